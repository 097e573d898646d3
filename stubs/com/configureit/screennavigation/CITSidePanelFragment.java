/* Part of the screen framework stand-in (not served by any registry): the side-panel frame, layout cit_side_panel with the sidepanel screen as its left panel and a screen in the centre. */
package com.configureit.screennavigation;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class CITSidePanelFragment extends CITCoreFragment {
    private static final String CENTER = "cit_center";
    private static final String OPEN = "cit_open";
    private ScreenStack center;

    static CITSidePanelFragment with(String centerLayout, boolean open) {
        Bundle args = new Bundle();
        args.putString(CITCoreActivity.LAYOUT, "cit_side_panel");
        args.putString(CENTER, centerLayout);
        args.putBoolean(OPEN, open);
        CITSidePanelFragment frame = new CITSidePanelFragment();
        frame.setArguments(args);
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (center != null) {
            return;
        }
        CITCoreActivity activity = getCitCoreActivity();
        center = new ScreenStack(getChildFragmentManager(), (ViewGroup) findControlByID("CENTER_PANEL").getControlAsObject());
        getChildFragmentManager().beginTransaction()
                .add(findControlByID("LEFT_PANEL").getIntId(), activity.getFragmentFromLayout("sidepanel")).commit();
        center.push(activity.getFragmentFromLayout(requireArguments().getString(CENTER)));
        if (requireArguments().getBoolean(OPEN)) {
            openPanel();
        }
    }

    CITCoreFragment centerScreen() {
        return center == null ? null : (CITCoreFragment) center.top();
    }

    void showCenter(String layout) {
        center.push(getCitCoreActivity().getFragmentFromLayout(layout));
        closePanel();
    }

    boolean popCenter() {
        if (center == null || center.size() < 2) {
            return false;
        }
        center.pop();
        return true;
    }

    void openPanel() {
        drawer().openDrawer(GravityCompat.START, false);
    }

    /** Closes the left panel; false when it was not open. */
    boolean closePanel() {
        if (getView() == null || !drawer().isDrawerOpen(GravityCompat.START)) {
            return false;
        }
        drawer().closeDrawer(GravityCompat.START, false);
        return true;
    }

    private DrawerLayout drawer() {
        return (DrawerLayout) getView();
    }
}
