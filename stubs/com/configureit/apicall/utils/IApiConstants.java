/* Stand-in for the screen framework's API constants (not served by any registry): only what the app calls. */
package com.configureit.apicall.utils;

public interface IApiConstants {
    enum ProgressBarType { NONE, PROGRESS_HUD }
}
