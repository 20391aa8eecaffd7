/*
 * A bottom sheet dialog that lists menu items. onCreate builds a ListView whose adapter shows each
 * item's name and its icon, loaded through ImageLoader. A tap calls the listener with the position
 * and that same item, then closes the dialog. onCreate also sets the window to full width, content
 * height, at the bottom.
 */
package com.pelvobex.arce.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.arce.R;
import com.pelvobex.arce.media.ImageLoader;

import java.util.List;

/**
 * Full-width dialog at the bottom that lists the page's menu items, icon and name. A tap reports
 * the index and the item, then closes the dialog.
 */
public class WebBottomDialog extends Dialog {

    private final Activity activity;
    private final List<DialogItem> items;
    private final OnItemClickListener listener;

    public WebBottomDialog(Activity activity, List<DialogItem> items, OnItemClickListener listener) {
        // The dialog's look comes from the bottom_select_dialog style; this code sets only the
        // window size and position.
        super(activity, R.style.bottom_select_dialog);
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_bottom_dialog);
        ListView listView = findViewById(R.id.web_dialog_list);
        // The adapter and the click handler share one items list, so a position always refers to
        // the same item in both.
        listView.setAdapter(new ArrayAdapter<DialogItem>(activity, R.layout.web_bottom_dialog_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused, and both name and icon are set again every time, so a
                // reused row never shows the previous item's values.
                if (convertView == null) {
                    convertView = activity.getLayoutInflater().inflate(R.layout.web_bottom_dialog_item, parent, false);
                }
                DialogItem item = getItem(position);
                ((TextView) convertView.findViewById(R.id.web_item_name)).setText(item.getName());
                // loadAny takes whatever getIcon returns, which is why getIcon is typed as Object.
                ImageLoader.from(activity).loadAny(item.getIcon())
                        .into((ImageView) convertView.findViewById(R.id.web_item_icon));
                return convertView;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The listener runs before dismiss and must not be null, or the tap throws a
            // NullPointerException.
            listener.onItemClick(position, items.get(position));
            dismiss();
        });

        // The window attributes are set after setContentView inside onCreate, so they apply when
        // the dialog is first shown.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(params);
    }

    public interface DialogItem {
        Object getIcon();

        String getName();
    }

    public interface OnItemClickListener {
        void onItemClick(int index, DialogItem item);
    }
}
