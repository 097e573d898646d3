/*
 * Stand-in for the screen framework's image pager (not served by any registry): one page per item
 * with the item's image and, when a caption layout is given, that layout showing the item's values.
 * A data file and its key may be set in the layout (attributes hbData and keyToDataSource).
 */
package com.hiddenbrains.lib.uicontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.configureit.screennavigation.CITCoreFragment;

import java.util.ArrayList;
import java.util.Map;

public class HBViewPager extends ViewPager {
    private final CommonHbControlDetails details;
    private final String keyToDataSource;
    private ArrayList<Object> data = new ArrayList<>();
    private int selectedPosition;
    private int captionViewResourceId;
    private String detailData = "image";

    public HBViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        details = new CommonHbControlDetails(attribute(attrs, "hbData"));
        keyToDataSource = attribute(attrs, "keyToDataSource");
    }

    private static String attribute(AttributeSet attrs, String name) {
        String value = attrs == null ? null : attrs.getAttributeValue(null, name);
        return value == null ? "" : value;
    }

    public void setData(ArrayList<Object> data) {
        this.data = data;
        setAdapter(new Pages());
        setCurrentItem(selectedPosition, false);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setHbCaptionViewResourceId(int layoutId) {
        captionViewResourceId = layoutId;
    }

    public void setHbDetailData(String key) {
        detailData = key;
    }

    public CommonHbControlDetails getCommonHbControlDetails() {
        return details;
    }

    public String getKeyToDataSource() {
        return keyToDataSource;
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Map<?, ?> item = (Map<?, ?>) data.get(position);
            Context context = container.getContext();
            FrameLayout page = new FrameLayout(context);
            ImageView image = new ImageView(context);
            image.setImageResource(context.getResources().getIdentifier(String.valueOf(item.get(detailData)), "drawable", context.getPackageName()));
            page.addView(image);
            if (captionViewResourceId != 0) {
                View caption = LayoutInflater.from(context).inflate(captionViewResourceId, page, false);
                CITCoreFragment.showValues(caption, item);
                page.addView(caption);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public static class CommonHbControlDetails {
        private final String hbData;

        CommonHbControlDetails(String hbData) {
            this.hbData = hbData;
        }

        public String getHbData() {
            return hbData;
        }
    }
}
