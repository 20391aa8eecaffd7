/*
 * Shows a fixed list of app categories under a search header, inside a recycler view that also
 * shows load state. Setup waits until onFirstVisible calls initAppTypeList. That method builds an
 * AppTypeAdapter and gives it to a RecyclerController, whose load callback fills the adapter with
 * seven local entries, and then asks the controller for a first load. AppTypeAdapter draws each
 * entry's icon through Glide using the shared glideOptions, sets its name, and opens
 * AddAppListActivity on a row tap.
 */
package com.pelvobex.arce.main.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.bean.AppTypeInfo;
import com.pelvobex.arce.main.app.AddAppListActivity;
import com.pelvobex.core.bean.PageInfo;
import com.pelvobex.core.fragment.LazyFragment;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.RecyclerController;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.UIRecyclerStatusView;

import java.util.ArrayList;

public class AppFragment extends LazyFragment<ArceApplication> {

    /**
     * Filled by AppFragment_ViewBinding; it holds the adapter, the layout manager and the load
     * state views.
     */
    @BindView(R.id.ui_recycler_status_view)
    UIRecyclerStatusView mUiRecyclerStatusView;
    private RequestOptions glideOptions = new RequestOptions();
    private RecyclerController statusHelper;

    private void initAppTypeList() {
        // Both drawables are the same default head, shown while the icon loads and if it fails;
        // convert reads glideOptions on every bind.
        glideOptions = glideOptions.error(R.drawable.user_default_head).placeholder(R.drawable.user_default_head);
        AppTypeAdapter adapter = new AppTypeAdapter(getActivity());
        // Header rows sit above the data rows, so the search view stays first whatever loadPage
        // supplies.
        adapter.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.header_search_view, null));

        // loadPage ignores pageInfo and refresh and replaces the adapter data with the same seven
        // entries, so a repeated load does not duplicate rows.
        statusHelper = new RecyclerController<>(mUiRecyclerStatusView, new RecyclerController.LoadCallback() {
            @Override
            public void loadPage(PageInfo pageInfo, final boolean refresh) {
                // The app types are a fixed local list
                ArrayList<AppTypeInfo.AppType> appTypes = new ArrayList<AppTypeInfo.AppType>() {
                    {
                        add(new AppTypeInfo.AppType(R.drawable.yiliao,"防疫"));
                        add(new AppTypeInfo.AppType(R.drawable.anjian,"纪委"));
                        add(new AppTypeInfo.AppType(R.drawable.jianshe,"住建"));
                        add(new AppTypeInfo.AppType(R.drawable.huanbao,"环保"));
                        add(new AppTypeInfo.AppType(R.drawable.dangjianxinxi,"党建"));
                        add(new AppTypeInfo.AppType(R.drawable.zhongzhi,"综治"));
                        add(new AppTypeInfo.AppType(R.drawable.diannao,"行政办公"));
                    }
                };
                adapter.replaceData(appTypes);
            }

            @Override
            protected void onComplete() {
                super.onComplete();

            }
        });
        // With refresh and load-more switched off, the loadData(true) call below is what fills the
        // list.
        mUiRecyclerStatusView.setAdapterAndLayoutManager(adapter,
                new LinearLayoutManager(app));
        mUiRecyclerStatusView.setRefreshEnabled(false);
        mUiRecyclerStatusView.setLoadMoreEnable(false);
        // Passing true requests a first, refresh-style load, which runs loadPage above.
        statusHelper.loadData(true);
    }


    @Override
    protected void onFirstVisible() {
        initAppTypeList();
    }


    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }


    @Override
    public int getContentLayoutId() {
        return R.layout.app_fragment;
    }

    private class AppTypeAdapter extends BaseQuickAdapter<AppTypeInfo.AppType, BaseViewHolder> {
        private Context context;

        public AppTypeAdapter(Context context) {
            super(R.layout.list_item_layout_app_market);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, AppTypeInfo.AppType appType) {
            // An exception while binding is printed and not rethrown, so a row can be left with
            // only some views set.
            try {
                // appType.iconResId carries the drawable id given to AppType. Glide treats an Integer
                // model as a resource id.
                Glide.with(context)
                        .load(Integer.valueOf(appType.iconResId))
                        .apply(glideOptions)
                        .into((ImageView) helper.getView(R.id.iv_app_market_icon));
                helper.setText(R.id.tv_app_market_name, appType.name);
                // The listener does not read appType, so all seven categories open the same
                // AddAppListActivity screen.
                helper.getView(R.id.rl_to_app_list_page).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddAppListActivity.start(getActivity());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
