/*
 * Dialog anchored to the bottom of the screen that lists the names of SelectableItems under an
 * optional title. onCreate inflates the layout, binds its views with ButterKnife and sets up the
 * list. It then stretches the window to full width at the bottom. Tapping a row reports its
 * position and item to the listener and dismisses the dialog, and dismiss then releases the
 * bindings.
 */
package com.pelvobex.arce.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelvobex.arce.R;

import java.util.List;

public class BottomListSelectDialog extends Dialog {

    private String title;
    private Context context;
    private List<?extends SelectableItem> items;
    private OnItemSelectedListener listener;
    private boolean showTitle;
    Unbinder unbinder;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    public BottomListSelectDialog(@NonNull Context context, List<? extends SelectableItem> items, boolean showTitle, String title,
                                  OnItemSelectedListener listener) {
        // The bottom_select_dialog style is applied to the dialog window.
        super(context, R.style.bottom_select_dialog);
        this.context = context;
        this.items = items;
        this.showTitle = showTitle;
        this.title = title;
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        try {
            // unbind throws when bindings are already cleared, and unbinder is null if the dialog
            // was never created; the catch keeps repeated or early dismiss calls from crashing.
            unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_select_dialog);
        unbinder = ButterKnife.bind(this);

        listView.setAdapter(new ItemAdapter(context, items));
        // The listener must be non-null; the item comes from the adapter at the tapped position.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            listener.onItemSelected(position, ((ItemAdapter) parent.getAdapter()).getItem(position));
            dismiss();
        });

        if (showTitle) {
            rlTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            rlTitle.setVisibility(View.GONE);
        }

        // 设置窗口大小和位置
        Window dialogWindow = getWindow();
        // Full width and content height, with the window pinned to the bottom edge.
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        params.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽高可设置具体大小
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(params);
    }

    public interface SelectableItem {
        String getName();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, SelectableItem selectItem);
    }

  public static class ItemAdapter extends BaseAdapter {

      private List<? extends SelectableItem> items;
      private Context context;

      public ItemAdapter(Context context, List<? extends SelectableItem> items) {
          this.context = context;
          this.items = items;
      }

      @Override public int getCount() {
        // A null list shows as zero rows, so getView is never asked for a row of a null list.
        return items == null ? 0 : items.size();
      }

      @Override public long getItemId(int position) {
        return position;
      }

      @Override public SelectableItem getItem(int position) {
        return items == null ? null : items.get(position);
      }

      @Override public View getView(int position, View convertView, ViewGroup parent) {
          ViewHolder viewHolder;
          // A fresh row is inflated only when no recycled view is offered; otherwise the holder
          // stored in its tag is reused.
          if (convertView==null){
              viewHolder = new ViewHolder();
              convertView = LayoutInflater.from(context).inflate(R.layout.text_item,null);
              viewHolder.textView = convertView.findViewById(R.id.tv);
              convertView.setTag(viewHolder);
          }else{
              viewHolder = (ViewHolder) convertView.getTag();
          }
          viewHolder.textView.setText(items.get(position).getName());
          return convertView;
      }
  }

  public static class ViewHolder {
        public TextView textView;
    }
}
