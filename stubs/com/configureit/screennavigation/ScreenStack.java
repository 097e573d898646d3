/* Part of the screen framework stand-in (not served by any registry): screens shown one over the other in a container, each in its own box. */
package com.configureit.screennavigation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

class ScreenStack {
    private final FragmentManager manager;
    private final ViewGroup container;
    private final ArrayList<Fragment> screens = new ArrayList<>();
    private final ArrayList<View> boxes = new ArrayList<>();

    ScreenStack(FragmentManager manager, ViewGroup container) {
        this.manager = manager;
        this.container = container;
    }

    /** Shows the screen over the current one, which pauses and stays to come back to. */
    void push(Fragment screen) {
        FrameLayout box = new FrameLayout(container.getContext());
        box.setId(View.generateViewId());
        container.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FragmentTransaction transaction = manager.beginTransaction().add(box.getId(), screen);
        if (!screens.isEmpty()) {
            transaction.setMaxLifecycle(top(), Lifecycle.State.STARTED);
            boxes.get(boxes.size() - 1).setVisibility(View.GONE);
        }
        transaction.commit();
        screens.add(screen);
        boxes.add(box);
    }

    /** Removes the top screen and brings back the one below it. */
    void pop() {
        Fragment screen = screens.remove(screens.size() - 1);
        View box = boxes.remove(boxes.size() - 1);
        FragmentTransaction transaction = manager.beginTransaction().remove(screen);
        if (!screens.isEmpty()) {
            transaction.setMaxLifecycle(top(), Lifecycle.State.RESUMED);
            boxes.get(boxes.size() - 1).setVisibility(View.VISIBLE);
        }
        transaction.runOnCommit(() -> container.removeView(box)).commit();
    }

    Fragment top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    int size() {
        return screens.size();
    }
}
