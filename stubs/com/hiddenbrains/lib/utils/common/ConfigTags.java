/* Stand-in for the screen framework's tags (not served by any registry): only what the app calls. */
package com.hiddenbrains.lib.utils.common;

public class ConfigTags {
    public enum SOURCE_TYPE { SESSION, RESPONSE, DEVICE, IMAGE }

    public enum PROPERTY_TYPE { HIDDEN, VALUE, BG_COLOR, TEXT_COLOR, SELECTED, FONT }

    public enum CONTROL_EVENTS { LOAD, CLICK, DATASOURCE_LOADED }

    public enum SidePanelProperty { LEFT_PANEL_SHOW, CHANGE_CENTER_PANEL }
}
