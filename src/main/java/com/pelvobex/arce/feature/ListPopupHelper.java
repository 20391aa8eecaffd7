/*
 * Shows a drop-down list of icon-and-title rows anchored to a view, and dims the activity window
 * while the popup is open. showListPopup inflates a RecyclerView and fills it through PopupAdapter
 * with PopupItem entries. It routes the adapter's click callback to the caller's listener and then
 * dismisses the popup. The window alpha is set to 0.4 when the popup shows and back to 1.0 by the
 * dismiss listener, so both steps change the same activity window attributes.
 */
package com.pelvobex.arce.feature;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvobex.arce.R;
import com.pelvobex.core.util.DeviceUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 公共弹出列表管理
 */

public class ListPopupHelper {

    public static void showListPopup(Activity activity, View view, List<PopupItem> items, OnPopupItemClickListener listener) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.common_list_popup_window_layout, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_popup_window);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.line);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        PopupAdapter mAdapter = new PopupAdapter(items);
        recyclerView.setAdapter(mAdapter);

        // The width is fixed at 120 dp converted to pixels, and the height wraps the list; the
        // final true makes the popup focusable.
        PopupWindow popupWindow = new PopupWindow(contentView, DeviceUtils.dp2px(activity, 120.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // The popup sits below the anchor, aligned to its end edge, with no horizontal offset and
        // a 10 dp vertical offset.
        PopupWindowCompat.showAsDropDown(popupWindow, view, DeviceUtils.dp2px(activity, 0.0F), DeviceUtils.dp2px(activity, 10.0F), Gravity.END);
        // Restores full opacity each time the popup closes, by a row tap or any other way.
        popupWindow.setOnDismissListener(() -> setWindowAlpha(activity, 1.0f));
        // The popup is dismissed only when a listener was given; with a null listener a tap leaves
        // it open.
        mAdapter.setOnItemClickListener((view1, position) -> {
            if (listener != null) {
                listener.onItemClick(view1, position);
                popupWindow.dismiss();
            }
        });

        // Dims the activity after the popup is shown; the dismiss listener set above undoes this.
        setWindowAlpha(activity, 0.4f);
    }

    private static void setWindowAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    public interface OnPopupItemClickListener {
        void onItemClick(View view, int position);
    }

    static class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.PopupViewHolder> {
        private List<PopupItem> items;
        private OnPopupItemClickListener listener;

        public PopupAdapter(List<PopupItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // A null list gives an empty popup instead of a crash.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull PopupViewHolder viewHolder, final int position) {
            // Any exception while binding, such as a position outside the list, is printed and
            // swallowed, and the row keeps whatever was bound before it.
            try {
                final PopupItem data = items.get(position);
                viewHolder.titleView.setText(data.title);
                viewHolder.iconView.setImageResource(data.iconId);
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener field is read at click time, so a listener set after
                        // binding still takes effect.
                        if (listener != null) {
                            listener.onItemClick(view, position);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @NonNull
        @Override
        public PopupViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated with no parent, so the inflater does not apply the item root's layout
            // params.
            View view = View.inflate(viewGroup.getContext(), R.layout.common_popup_window_item_layout, null);
            return new PopupViewHolder(view);
        }

        public void setOnItemClickListener(OnPopupItemClickListener onItemClickListener) {
            this.listener = onItemClickListener;
        }

        class PopupViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rootView;
            TextView titleView;
            ImageView iconView;

            public PopupViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_str);
                rootView = itemView.findViewById(R.id.rl_root);
                iconView = itemView.findViewById(R.id.iv_icon);
            }
        }
    }

    /**
     * Serializable, so items can be put into a Bundle or Intent.
     */
    public static class PopupItem implements Serializable {
        public PopupItem(int iconId, String title) {
            this.iconId = iconId;
            this.title = title;
        }

        /**
         * Drawable resource id passed to setImageResource when the row is bound.
         */
        public int iconId; //显示的图片
        public String title;
    }
}
