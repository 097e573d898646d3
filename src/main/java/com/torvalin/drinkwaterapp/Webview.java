/*
 * Builds the web page screen and keeps its view for later showings. When the framework reports the
 * main view's load event, it reads the page key saved in the session, finds the string resource
 * named after that key and loads its address into the WebView. onCreateView supplies the view.
 * isControlLoadEventConfigured tells the framework which control's load event this screen handles.
 * onLoad passes that event on to handleMainViewLoadevent only while the control is visible.
 */
package com.torvalin.drinkwaterapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.configureit.citapp.BaseFragment;
import com.hiddenbrains.lib.utils.common.ConfigTags;

import java.util.ArrayList;

/**
 * Web page screen: shows the page named by session "webview" (privacy, terms, feedback, about or
 * credit), whose address is the string resource webview_<key>. Back returns to the opening screen.
 */
public class Webview extends BaseFragment
{
    View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A view kept from an earlier showing is reused, but it is first detached from its old
        // parent, because a View that still has a parent cannot be added to another.
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.webview, container, false);
            setV(mainView);
        } else {
            ViewGroup parentView = (ViewGroup) mainView.getParent();
            if (parentView != null) {
                parentView.removeView(mainView);
            }
        }
        return mainView;
    }

    @Override
    public boolean isControlLoadEventConfigured(String source){
        return "MAIN_VIEW_webview".equalsIgnoreCase(source);
    }

    @Override
    public void onLoad(String controlName, int controlId, ArrayList<Object> inputparam){
        super.onLoad(controlName, controlId, inputparam);
        // Load events for a control that is not visible are ignored, so a hidden main view loads
        // no page.
        if (((View) findControlByID(controlName).getControlAsObject()).getVisibility() == View.VISIBLE) {
            setInputParams(inputparam);
            if (controlId == R.id.MAIN_VIEW_webview) {
                handleMainViewLoadevent();
            }
        }
    }

    public void handleMainViewLoadevent()
    {
        String page = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview");
        // getIdentifier returns 0 when no string named webview_<key> exists, for example for an
        // empty or unknown key; the check below then leaves the WebView blank instead of failing
        // in getString.
        int url = getResources().getIdentifier("webview_" + page, "string", requireContext().getPackageName());
        WebView webView = (WebView) findControlByID("WEB_VIEW").getControlAsObject();
        // Links open inside this screen, not in another app.
        webView.setWebViewClient(new WebViewClient());
        if (url != 0) {
            webView.loadUrl(getString(url));
        }
    }
}
