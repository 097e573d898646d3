package com.torvalin.drinkwaterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.configureit.screennavigation.CITCoreFragment;
import com.configureit.screennavigation.ParametersHandler;
import com.configureit.screennavigation.PrevPageParcelable;
import com.hiddenbrains.lib.uicontrols.HBViewPager;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * Tests the image detail screen and the external browser screen. item and list build the map and
 * list values the detail screen takes as its argument. open wraps them in a PrevPageParcelable
 * under cit_img_detail_data and shows the screen, and page and image build one pager page and read
 * its image's drawable id. The tests check the page count, the start position, the images and the
 * captions.
 */
public class ScreensTest extends AppTest {

    private static LinkedHashMap<String, Object> item(Object... keysAndValues) {
        LinkedHashMap<String, Object> item = new LinkedHashMap<>();
        // Arguments alternate key and value; an odd count throws at its last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            item.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return item;
    }

    private static ArrayList<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** Opens the image detail screen as the app would, with the list as its argument. */
    private HBViewPager open(CITCoreFragment screen, ArrayList<Object> argument) {
        // The screen must already have arguments: those from getFragmentFromLayout come with them,
        // and FileScreen is given an empty Bundle before open.
        screen.getArguments().putParcelable("cit_img_detail_data", new PrevPageParcelable(argument));
        activity.showScreen("imageview_detailview", screen);
        return view("pager_hb_imageview_detail");
    }

    private HBViewPager open(ArrayList<Object> argument) {
        return open(activity.getFragmentFromLayout("imageview_detailview"), argument);
    }

    private static ViewGroup page(HBViewPager pager, int position) {
        // instantiateItem builds the page's view directly, without scrolling the pager to it.
        return (ViewGroup) pager.getAdapter().instantiateItem(pager, position);
    }

    private static int image(ViewGroup page) {
        return shadowOf(((ImageView) page.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void imageDetailShowsEachItemWithItsCaptionFromThePosition() {
        launch();
        // With a data key, the list under data holds the items and hbDetailImageData names the key
        // with the image. Position 1 opens on the second item, and the caption layout's first text
        // shows l_language1.
        HBViewPager pager = open(list(item("data", list(item("img", "boy", "l_language1", "Boy"), item("img", "girl", "l_language1", "Girl")),
                "##imageview_captionview_id_position##", "1", "##hbCaptionViewResourceId##", R.layout.language_row, "hbDetailImageData", "img")));
        assertTrue(shown() instanceof ImageviewDetailview);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ViewGroup page = page(pager, 1);
        assertEquals(R.drawable.girl, image(page));
        assertEquals("Girl", ((TextView) ((ViewGroup) page.getChildAt(1)).getChildAt(0)).getText().toString());
    }

    @Test
    public void withoutDataTheListIsTheItemsAndCaptionNeedsAPosition() {
        launch();
        // Without data, the argument list itself is the items, and the pager starts at position 0.
        HBViewPager pager = open(list(item("image", "boy"), item("image", "girl")));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.boy, image(page(pager, 0)));
        pager = open(list(item("data", list(item("image", "check")), "##hbCaptionViewResourceId##", R.layout.language_row)));
        ViewGroup page = page(pager, 0);
        // A caption layout given without a position adds no caption, so the page holds only its
        // image.
        assertEquals(1, page.getChildCount());
        assertEquals(R.drawable.check, image(page));
    }

    /** Reads its pager's data file from the test instead of the app's assets. */
    public static class FileScreen extends ImageviewDetailview {
        @Override
        public ParametersHandler getParametersHandler() {
            return new ParametersHandler(requireContext()) {
                @Override
                public ArrayList<Object> getDataFileData(String file, String key) {
                    // Returns the one item only for file pages.json and key items; any other file
                    // or key gives null.
                    return "pages.json".equals(file) && "items".equals(key) ? list(item("image", "check")) : null;
                }
            };
        }
    }

    @Test
    public void dataFileOnThePagerReplacesTheArgumentItems() {
        launch();
        // What a layout's hbData="pages.json" keyToDataSource="items" gives the pager: under Robolectric
        // only compiled XML reaches a View's constructor, and the app's layouts set no data file.
        HBViewPager pager = new HBViewPager(activity, null);
        // The pager is given pages.json as its data file and items as its key, as if set from
        // layout attributes.
        ReflectionHelpers.setField(pager, "details", ReflectionHelpers.callConstructor(
                HBViewPager.CommonHbControlDetails.class, ClassParameter.from(String.class, "pages.json")));
        ReflectionHelpers.setField(pager, "keyToDataSource", "items");
        pager.setId(R.id.pager_hb_imageview_detail);
        FrameLayout root = new FrameLayout(activity);
        // The root carries the main view id the screen expects, and the pager carries the id that
        // open looks up.
        root.setId(R.id.MAIN_VIEW_imageview_detailview);
        root.addView(pager);
        FileScreen screen = new FileScreen();
        screen.setV(root);
        screen.setArguments(new Bundle());
        // open returns this same pager, and its single page comes from the data file, not from the
        // two argument items.
        assertSame(pager, open(screen, list(item("image", "boy"), item("image", "girl"))));
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(R.drawable.check, image(page(pager, 0)));
    }

    @Test
    public void browserScreenOpensAndReusesItsViewWhenOpenedAgain() {
        launch();
        // The same fragment instance is shown twice, so its kept view, and with it the WebView, is
        // reused.
        CITCoreFragment screen = activity.getFragmentFromLayout("cit_ext_browser_screen");
        activity.showScreen("cit_ext_browser_screen", screen);
        assertTrue(shown() instanceof CitExtBrowserScreen);
        WebView web = view("WEB_VIEW");
        activity.onBackPressed();
        // Back leaves the browser screen for Target, the screen reached after the splash when no
        // unit is saved.
        assertTrue(shown() instanceof Target);
        activity.showScreen("cit_ext_browser_screen", screen);
        assertSame(web, view("WEB_VIEW"));
    }
}
