/*
 * Fragment screen that inflates its layout only once and keeps that view. Later onCreateView calls
 * hand back the same view after detaching it from its old parent.
 */
package com.torvalin.drinkwaterapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.configureit.screennavigation.CITCoreFragment;

public class CitExtBrowserScreen extends CITCoreFragment {

    final String TAG = this.getClass().getName();

    View mainView;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The cached view is read before super.onCreateView runs, and a non-null result is treated
        // as already inflated.
        mainView = getV();
        super.onCreateView(inflater,container, savedInstanceState);

        if (null == mainView) {
                        // attachToRoot is false, so the container is used only for layout
                        // parameters, and the fragment framework attaches the returned view
                        // itself.
                        mainView = inflater.inflate(R.layout.cit_ext_browser_screen, container, false);

            setV(mainView);
        } else {
            // A view can have only one parent. Returning it while it is still attached would make
            // adding it throw IllegalStateException, so it is removed first.
            ViewGroup parent = (ViewGroup) mainView.getParent();
         	if (null != parent) parent.removeView(mainView);  
        }

        return mainView;
	}
	    
	}
