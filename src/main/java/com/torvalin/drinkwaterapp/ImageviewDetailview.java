/*
 * Fragment screen that shows a pager of images, inflating its layout once and reusing the view on
 * later calls. On screen load it fills the pager from the arguments bundle. The bundle holds a
 * parcelable whose first list element is a map. That map's "data" list becomes the pager items,
 * and optional keys set the start position, caption layout and detail data. If the pager also
 * names a data file, the rows read from that file replace the items.
 */
package com.torvalin.drinkwaterapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.configureit.navigation.CITActivity;
import com.configureit.screennavigation.CITCoreFragment;
import com.configureit.screennavigation.PrevPageParcelable;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.uicontrols.HBViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ImageviewDetailview extends CITCoreFragment {

    final String TAG = this.getClass().getName();

    View mainView;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        mainView = getV();
        super.onCreateView(inflater,container, savedInstanceState);

        if (null == mainView) {
                        mainView = inflater.inflate(R.layout.imageview_detailview, container, false);

            setV(mainView);
        } else {
            ViewGroup parent = (ViewGroup) mainView.getParent();
         	if (null != parent) parent.removeView(mainView);  
        }

        return mainView;
	}
	
	@Override
	public void onScreenLoad() {
		super.onScreenLoad();
		
		// Data is loaded on every screen load, so returning to the screen rebuilds the pager's
		// items.
		loadData();
		
	}
	
	private void loadData() {

		// If the control or its pager object is missing, nothing is loaded and no error is raised.
		CITControl citControl = findControlByID("pager_hb_imageview_detail");
		HBViewPager hbViewPager;
		if (citControl != null) {

			hbViewPager = (HBViewPager) citControl.getControlAsObject();

			if (hbViewPager != null) {

				Bundle bundlePreScreen = getArguments();

				if (null != bundlePreScreen && bundlePreScreen.containsKey("cit_img_detail_data")) {

					PrevPageParcelable parcelable = bundlePreScreen.getParcelable("cit_img_detail_data");

					// Expects the parcelable to hold a non-empty list whose first element is a
					// string-keyed map. Any other shape throws ClassCastException or
					// IndexOutOfBoundsException.
					ArrayList<Object> mList = (ArrayList<Object>) parcelable.getObjectValue();
					LinkedHashMap<String, Object> mData = (LinkedHashMap<String, Object>) mList.get(0);

					if (null != mData && mData.containsKey("data")) {

						// mList is rebound to the nested list. Without a "data" key, the outer
						// list from the parcelable is passed to the pager as is.
						mList = (ArrayList<Object>) mData.get("data");

						if (mData.containsKey("##imageview_captionview_id_position##")) {
							// The position may be stored as any object and is parsed from its
							// string form, so 2 and "2" both give 2. A non-numeric value throws
							// NumberFormatException. The caption resource is set only when a
							// position is present.
							hbViewPager.setSelectedPosition(Integer.parseInt(String.valueOf(mData.get("##imageview_captionview_id_position##"))));
							if (mData.containsKey("##hbCaptionViewResourceId##") && !CITActivity.isEmpty(String.valueOf(mData.get("##hbCaptionViewResourceId##")))) {
								hbViewPager.setHbCaptionViewResourceId(Integer.valueOf(String.valueOf(mData.get("##hbCaptionViewResourceId##"))));
							}
						}

						if (mData.containsKey("hbDetailImageData")) {
							hbViewPager.setHbDetailData(String.valueOf(mData.get("hbDetailImageData")));
						}
					}

					// Runs whenever the bundle key exists, even if the map check above failed.
					hbViewPager.setData(mList);
				}

				// Runs after the bundle data is applied. A data file's list therefore overrides
				// those items, while a null result keeps them.
				if (!TextUtils.isEmpty(hbViewPager.getCommonHbControlDetails().getHbData())) {
					ArrayList<Object> mdData = getParametersHandler().getDataFileData(hbViewPager.getCommonHbControlDetails().getHbData(), hbViewPager.getKeyToDataSource());
					if (null != mdData) {
						hbViewPager.setData(mdData);
					}
				}

			}
		}

	}
	}
