/*
 * Shows a fixed list of six apps, each row with an icon, name, description and a radio button set
 * from its flag. initViews wires a RecyclerController whose load callback builds the list in
 * memory and hands it to the adapter, then starts one load. The back icon and the confirm text
 * both leave the screen the same way, by going back and hiding the keyboard. No result is set for
 * the caller before leaving.
 */
package com.pelvobex.arce.main.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvobex.arce.R;
import com.pelvobex.arce.base.ToolbarActivity;
import com.pelvobex.arce.bean.AppInfo;
import com.pelvobex.core.bean.PageInfo;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.RecyclerController;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.UIRecyclerStatusView;
import com.pelvobex.core.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class AddAppListActivity extends ToolbarActivity {
    /**
     * Reassigned in onCreate so that user_default_head is both the placeholder and the error
     * image; convert applies it to every icon load.
     */
    private RequestOptions glideOptions = new RequestOptions();

    public static void start(Context context) {
        Intent intent = new Intent(context, AddAppListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getToolbarLayoutRes() {
        // Supplies the toolbar layout to ToolbarActivity; the ids iv_back and tv_app_confirm must
        // exist in this screen's views, since the binding requires them.
        return R.layout.add_app_toolbar_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_app_list);
        // Runs before initViews so the options are ready when the first rows bind.
        glideOptions = glideOptions.error(R.drawable.user_default_head).placeholder(R.drawable.user_default_head);

        initViews();
    }

    private void initViews() {
        final AppListAdapter adapter = new AppListAdapter(this);
        recyclerStatusHelper = new RecyclerController<>(mUiRecyclerStatusView, new RecyclerController.LoadCallback() {
            @Override
            public void loadPage(PageInfo pageInfo, boolean reset) {
                // pageInfo and reset are ignored: every call rebuilds the same six entries and
                // replaceData swaps out the old ones, so repeated loads never duplicate rows. Only
                // the first entry has flag true, so only its radio button starts checked.
                List<AppInfo.App> apps = new ArrayList<>();
                apps.add(new AppInfo.App(R.drawable.fangwuguanli, "房屋管理", "登记房屋信息，摸清居住环境", true));
                apps.add(new AppInfo.App(R.drawable.renkouguanli, "人口管理", "登记房屋信息，摸清居住环境", false));
                apps.add(new AppInfo.App(R.drawable.fangyidengji, "防疫登记", "登记房屋信息，摸清居住环境", false));
                apps.add(new AppInfo.App(R.drawable.tongjibaobiao, "统计报表", "登记房屋信息，摸清居住环境", false));
                apps.add(new AppInfo.App(R.drawable.shijianguanli, "事件管理", "登记房屋信息，摸清居住环境", false));
                apps.add(new AppInfo.App(R.drawable.xunchadengji, "巡查登记", "登记房屋信息，摸清居住环境", false));
                adapter.replaceData(apps);
            }

            @Override
            protected void onComplete() {
                super.onComplete();
            }
        });
        mUiRecyclerStatusView.setAdapterAndLayoutManager(adapter, new LinearLayoutManager(app));
        // Refresh and load-more are off because the list never changes. loadData(true) then triggers
        // the single loadPage call.
        mUiRecyclerStatusView.setRefreshEnabled(false);
        mUiRecyclerStatusView.setLoadMoreEnable(false);
        recyclerStatusHelper.loadData(true);
    }

    @OnClick({R.id.iv_back, R.id.tv_app_confirm})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Both ids take the same path; the keyboard is hidden after onBackPressed has been called.
        if (id == R.id.iv_back || id == R.id.tv_app_confirm) {
            onBackPressed();
            DeviceUtils.hideKeyboard(AddAppListActivity.this);
        }
    }

    /**
     * An inner class so convert can read the activity's glideOptions; context is the activity
     * passed in initViews and is what Glide loads with.
     */
    private class AppListAdapter extends BaseQuickAdapter<AppInfo.App, BaseViewHolder> {
        private Context context;

        public AppListAdapter(Context context) {
            super(R.layout.list_item_layout_app);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, AppInfo.App item) {
            try {
                // The icon is loaded by drawable resource id from item.iconResId. Any exception while
                // binding is only logged, and the rest of the row stays as it was.
                Glide.with(context)
                        .load(Integer.valueOf(item.iconResId))
                        .apply(glideOptions)
                        .into((ImageView) helper.getView(R.id.iv_app_icon));
                RadioButton radioButton = helper.getView(R.id.rb_app_flag);
                radioButton.setChecked(item.flag);

                helper.setText(R.id.tv_app_name, item.name)
                        .setText(R.id.tv_app_desc, item.desc);
            } catch (Exception pe) {
                pe.printStackTrace();
            }
        }
    }

    @BindView(R.id.ui_recycler_status_view)
    UIRecyclerStatusView mUiRecyclerStatusView;

    /**
     * Raw type; assigned in initViews and used there to start the one load.
     */
    private RecyclerController recyclerStatusHelper;
}
