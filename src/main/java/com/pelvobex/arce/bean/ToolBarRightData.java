/*
 * Titled list of entries for a WebBottomDialog; data starts as an empty list, not null.
 */
package com.pelvobex.arce.bean;

import com.pelvobex.arce.view.WebBottomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ToolBarRightData implements Serializable {

    public String title;
    public List<ToolBarRightItemData> data = new ArrayList<>();

    /**
     * A non-static inner class, so each entry holds a reference to its enclosing ToolBarRightData,
     * which Java serialization also writes out. The dialog reads icon through getIcon and title
     * through getName.
     */
    public class ToolBarRightItemData implements WebBottomDialog.DialogItem, Serializable {

        public String title;
        public String icon;
        public String callbackJsName;

        @Override
        public Object getIcon() {
            return icon;
        }

        @Override
        public String getName() {
            return title;
        }
    }
}
