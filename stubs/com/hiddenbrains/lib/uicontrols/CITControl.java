/* Stand-in for the screen framework's control (not served by any registry): a view of a screen, named by its id. */
package com.hiddenbrains.lib.uicontrols;

import java.util.ArrayList;

public class CITControl {
    private Object controlAsObject;
    private final String strIdText;
    private final int intId;
    private String dataSourceId;
    /** The list row this control belongs to, or null outside lists. */
    public final ArrayList<Object> rowData;

    public CITControl(Object controlAsObject, String strIdText, int intId, ArrayList<Object> rowData) {
        this.controlAsObject = controlAsObject;
        this.strIdText = strIdText;
        this.intId = intId;
        this.rowData = rowData;
    }

    public Object getControlAsObject() {
        return controlAsObject;
    }

    public void setControlAsObject(Object controlAsObject) {
        this.controlAsObject = controlAsObject;
    }

    public String getStrIdText() {
        return strIdText;
    }

    public int getIntId() {
        return intId;
    }

    public void setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
    }
}
