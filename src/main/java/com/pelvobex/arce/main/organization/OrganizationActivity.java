/*
 * Browses an organization tree one level at a time, or searches it, listing organizations and
 * users in one list. The type extra picks the mode: organization mode adds a breadcrumb header and
 * loads the given organization at once, while search mode waits for input and raises the keyboard.
 * Typing is debounced through a Handler. Each change cancels pending messages and schedules either
 * a search or, when the text is empty, a reload 500 ms later, and both rewrite requestBean before
 * the RecyclerController reloads. The breadcrumb is a list of names in the preference store:
 * tapping an organization appends its name and starts a new instance of this screen, and a back
 * press removes the last name.
 */
package com.pelvobex.arce.main.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvobex.arce.R;
import com.pelvobex.arce.base.ToolbarActivity;
import com.pelvobex.arce.bean.OrganizationAndUser;
import com.pelvobex.arce.bean.OrganizationMultipleItem;
import com.pelvobex.arce.bean.OrganizationRequestBean;
import com.pelvobex.arce.view.SearchBarView;
import com.pelvobex.arce.visiting.VisitingCardActivity;
import com.pelvobex.core.bean.HttpResult;
import com.pelvobex.core.bean.PageInfo;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.RecyclerController;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.UIRecyclerStatusView;
import com.pelvobex.core.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织机构
 */
public class OrganizationActivity extends ToolbarActivity {

    @BindView(R.id.ui_recycler_status_view)
    UIRecyclerStatusView mUiRecyclerStatusView;
    @BindView(R.id.search_bar)
    SearchBarView mSearchBar;
    private OrganizationAdapter adapter;
    private RecyclerController recyclerController;
    /**
     * Shared request state. The load callback sends it on every load, and the handler changes key
     * and orgId first. A search sets orgId to "", and an organization reload sets key to "", so
     * only one of the two filters is in effect at a time.
     */
    private OrganizationRequestBean requestBean;
    private static final int MSG_SEARCH = 1;
    private static final int MSG_RELOAD_ORGANIZATION = 2;

    /**
     * Read from the launching intent in onCreate. type is compared with TYPE_SEARCH and
     * TYPE_ORGANIZATION.
     */
    private String organizationId, organizationTitle, type;
    public static final String TYPE_SEARCH = "search";
    public static final String TYPE_ORGANIZATION = "organization";
    public static final String EXTRA_ORGANIZATION_TYPE = "organization_type";
    public static final String EXTRA_ORGANIZATION_ID = "organization_id";
    public static final String EXTRA_ORGANIZATION_TITLE = "organization_title";
    private View headerView;


    /**
     * Built during activity construction, so messages are handled on the main thread. Returning
     * true marks each message as consumed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEARCH:
                    // The key is the text at the moment the message is delivered, not the text
                    // when it was scheduled.
                    String search = mSearchBar.getEditText().getText().toString();
                    requestBean.key = search;
                    requestBean.orgId = "";
                    recyclerController.loadData(true);
                    break;
                case MSG_RELOAD_ORGANIZATION:
                    // Clearing the text in organization mode reloads that organization's listing.
                    // Search mode has no organization to fall back to, so only the empty state
                    // is shown.
                    if (type.equals(TYPE_ORGANIZATION)) {
                        requestBean.key = "";
                        requestBean.orgId = organizationId;
                        recyclerController.loadData(true);
                    } else {
                        mUiRecyclerStatusView.showEmpty();
                    }
                    break;
            }
            return true;
        }
    });


    /**
     * Builds the breadcrumb text by joining the stored names with " > ", so ["Head", "Sales"]
     * becomes "Head > Sales". If no list is stored yet, it starts one that holds only this
     * screen's title.
     */
    private View createPathHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.header_organization_item, null);
        TextView tvOrganization = view.findViewById(R.id.tv_organization_name);
        List<String> path = app.getAppComponent().getPreferenceStore().getOrganizationTitles();
        if (path == null) {
            path = new ArrayList<>();
            path.add(organizationTitle);
        }
        // Saved even when unchanged, so that a list started here is available to the next level.
        app.getAppComponent().getPreferenceStore().saveOrganizationTitles(path);

        // An empty stored list leaves the header text blank.
        if (path.size() > 0) {
            for (int i = 0; i < path.size(); i++) {
                if (i != 0) {
                    tvOrganization.append(" > " + path.get(i));
                } else {
                    tvOrganization.append(path.get(i));
                }
            }
        }
        return view;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.organization_title);
    }

    @Override
    public void onBackPressed() {
        // After the screen finishes, the last breadcrumb name is removed. For example, ["A", "B"]
        // becomes ["A"]. This undoes the add made when the organization was tapped.
        super.onBackPressed();
        List<String> path = app.getAppComponent().getPreferenceStore().getOrganizationTitles();
        if (path != null && path.size() > 0) {
            path.remove(path.size() - 1);
        }
        app.getAppComponent().getPreferenceStore().saveOrganizationTitles(path);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization);
        Intent intent = getIntent();
        if (intent != null) {
            organizationId = intent.getStringExtra(EXTRA_ORGANIZATION_ID);
            organizationTitle = intent.getStringExtra(EXTRA_ORGANIZATION_TITLE);

            if (!TextUtils.isEmpty(organizationTitle)) {
                getToolbar().setTitle(organizationTitle);
            }
            type = intent.getStringExtra(EXTRA_ORGANIZATION_TYPE);
        }

        // Starts with the intent's orgId and no key, so the first organization-mode load lists
        // that organization.
        requestBean = new OrganizationRequestBean();
        requestBean.orgId = organizationId;
        requestBean.key = "";
        adapter = new OrganizationAdapter(this);
        recyclerController = new RecyclerController<List<OrganizationMultipleItem>>(mUiRecyclerStatusView, new RecyclerController.LoadCallback() {
            @Override
            public void loadPage(PageInfo pageInfo, boolean isInit) {
                // pageInfo is not used. Each load sends the whole current requestBean, and
                // recyclerController receives the result.
                app.getOrganizationRepository().loadOrganizationTree(recyclerController, requestBean);
            }
        }) {
            @Override
            public void onRequestSuccess(HttpResult<List<OrganizationMultipleItem>> value) {
                super.onRequestSuccess(value);
            }
        };
        // The header exists only in organization mode. setHeaderFooterEmpty(true, true) keeps it
        // on screen even when the list is empty.
        if (type.equals(TYPE_ORGANIZATION)) {
            headerView = createPathHeader();
            adapter.addHeaderView(headerView);
            adapter.setHeaderFooterEmpty(true, true);
        }
        mUiRecyclerStatusView.setAdapterAndLayoutManager(adapter, new LinearLayoutManager(this));
        // With no retry button and pull-to-refresh turned off, loads come only from the initial
        // load and from the handler.
        mUiRecyclerStatusView.statusEmptyView.setShowEmptyRetry(false);
        mUiRecyclerStatusView.setRefreshEnabled(false);
        // Only organization mode loads at once. Search mode shows nothing until the first edit of
        // the text.
        if (intent != null) {
            if (type.equals(TYPE_ORGANIZATION)) {
                recyclerController.loadData(true);
                mUiRecyclerStatusView.requestFocus();
            }
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {

                List<OrganizationMultipleItem> data = ((OrganizationAdapter) adapter1).getData();
                OrganizationMultipleItem orgItem = data.get(position);
                OrganizationAndUser bean = orgItem.getData();
                int itemType = orgItem.getItemType();
                //判断类型用户 机构
                if (bean != null) {
                    if (itemType == OrganizationMultipleItem.TYPE_USER) {
                        VisitingCardActivity.start(OrganizationActivity.this, bean.id);
                    } else {
                        List<String> path = app.getAppComponent().getPreferenceStore().getOrganizationTitles();
                        if (path == null) {
                            path = new ArrayList<>();
                        }
                        // The path holds names, not ids, one for each level opened; a back press
                        // removes it again.
                        path.add(bean.name);
                        app.getAppComponent().getPreferenceStore().saveOrganizationTitles(path);
                        // Each level opens as a separate instance on top of this one, so the back
                        // press leaves one level at a time.
                        start(OrganizationActivity.this, TYPE_ORGANIZATION, bean.name, bean.id);
                    }
                }
            }
        });


        mSearchBar.getEditText().addTextChangedListener(new SearchTextWatcher());
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (type.equals(TYPE_SEARCH)) {
                // In search mode the keyboard is raised each time the window regains focus.
                DeviceUtils.showKeyboard(mSearchBar.getEditText());
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Drops a debounced search or reload still pending, so none runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public static void start(Context context, String type, String title, String organizationId) {
        Intent intent = new Intent(context, OrganizationActivity.class);
        intent.putExtra(EXTRA_ORGANIZATION_TYPE, type);
        intent.putExtra(EXTRA_ORGANIZATION_TITLE, title);
        intent.putExtra(EXTRA_ORGANIZATION_ID, organizationId);
        context.startActivity(intent);
    }


    /**
     * 搜索框变化
     */
    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both messages are removed so that only the latest edit takes effect. When "a" and
            // "b" are typed quickly, "b" cancels the search scheduled by "a", and one search for
            // "ab" runs 500 ms after the last key.
            handler.removeMessages(MSG_SEARCH);
            handler.removeMessages(MSG_RELOAD_ORGANIZATION);
            // Empty text schedules a reload of the organization instead of a search. A later
            // keystroke cancels it the same way.
            if (s.length() <= 0) {
                handler.sendEmptyMessageDelayed(MSG_RELOAD_ORGANIZATION, 500);
                return;
            }
            handler.sendEmptyMessageDelayed(MSG_SEARCH, 500);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Maps the two item types to their layouts. super(null) starts the adapter with no data.
     */
    class OrganizationAdapter extends BaseMultiItemQuickAdapter<OrganizationMultipleItem, BaseViewHolder> {

        private Context context;
        private com.bumptech.glide.request.RequestOptions options;

        public OrganizationAdapter(Context context) {
            super(null);
            this.context = context;
            options = new com.bumptech.glide.request.RequestOptions()
                    .placeholder(R.drawable.chat_user_header_icon_default)
                    .error(R.drawable.chat_user_header_icon_default);
            addItemType(OrganizationMultipleItem.TYPE_ORGANIZATION, R.layout.list_item_layout_organization);
            addItemType(OrganizationMultipleItem.TYPE_USER, R.layout.list_item_layout_user);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrganizationMultipleItem item) {
            try {
                OrganizationAndUser bean = item.getData();
                int viewtype = helper.getItemViewType();
                switch (viewtype) {
                    case OrganizationMultipleItem.TYPE_ORGANIZATION:
                        helper.setText(R.id.tv_organization_name, bean.name);
                        if (bean.isLastOrgData) {
                            // INVISIBLE hides the divider under the last organization row but
                            // keeps its space.
                            helper.getView(R.id.divider).setVisibility(View.INVISIBLE);
                        } else {
                            helper.getView(R.id.divider).setVisibility(View.VISIBLE);
                        }
                        break;
                    case OrganizationMultipleItem.TYPE_USER:

                        // Only the first user row gets a 5 dp top margin. Other rows get plain
                        // parameters again, because a recycled view may still carry that margin.
                        if (bean.isFirstUserData) {
                            LinearLayout layout = helper.getView(R.id.ll_user_item_bg);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.topMargin = DeviceUtils.dp2px(context, 5);
                            layout.setLayoutParams(params);
                        } else {
                            helper.getView(R.id.ll_user_item_bg).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                        helper.setText(R.id.tv_user_name, bean.name)
                                .setText(R.id.tv_user_position, bean.job);

                        if (bean.isLastUserData) {
                            helper.getView(R.id.divider).setVisibility(View.INVISIBLE);
                        } else {
                            helper.getView(R.id.divider).setVisibility(View.VISIBLE);

                        }

                        // The avatar shows the last two characters of the name. A four-character
                        // name shows its last two, and names of two characters or fewer are shown
                        // whole.
                        String name = bean.name;
                        if (name.length() > 2) {
                            name = name.substring(name.length() - 2);
                        }

                        helper.setText(R.id.tv_name_icon, name);
                        break;
                }
            } catch (Exception e) {
                // A failed bind is printed, and the row stays partly bound.
                e.printStackTrace();
            }
        }
    }

}
