/* Stand-in for the screen framework's base screen of an app (not served by any registry). */
package com.configureit.citapp;

import com.configureit.screennavigation.CITCoreFragment;

public class BaseFragment extends CITCoreFragment {
}
