/*
 * Builds the home screen as one vertical RecyclerView whose adapter lists chat users, with headers
 * holding a four-column app grid, a flipping notice strip and a message title. The first time the
 * fragment is shown it sizes the top padding and builds these views in setupViews, which also
 * starts the chat user load, then fetches notices. Each later showing re-fetches the unread badge
 * count. EventBus handlers refresh notices, chat users and the badge, and the views they write to
 * exist only after setupViews. Toolbar clicks open a popup menu, the QR scanner or search.
 */
package com.pelvobex.arce.main.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import scan.qrcode.event.QrScanResultEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvobex.arce.AppConfig;
import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.bean.ApplicationInfo;
import com.pelvobex.arce.bean.NoticeInfo;
import com.pelvobex.arce.bean.dao.ChatUserInfo;
import com.pelvobex.arce.event.ChatUserListHolder;
import com.pelvobex.arce.event.NoticeListHolder;
import com.pelvobex.arce.event.NoticeMarker;
import com.pelvobex.arce.event.TimeoutMarker;
import com.pelvobex.arce.feature.ChatUserRepository;
import com.pelvobex.arce.feature.ListPopupHelper;
import com.pelvobex.arce.feature.ListPopupHelper.PopupItem;
import com.pelvobex.arce.imageui.activity.MyTravelActivity;
import com.pelvobex.arce.main.fragment.adapter.HomeMessageListAdapter;
import com.pelvobex.arce.main.notice.NoticeListActivity;
import com.pelvobex.arce.main.search.SearchActivity;
import com.pelvobex.arce.view.NoticeFlipperView;
import com.pelvobex.arce.web.WebActivity;
import com.pelvobex.core.bean.HttpResult;
import com.pelvobex.core.callback.ErrorCallback;
import com.pelvobex.core.callback.ErrorDispatcher;
import com.pelvobex.core.fragment.LazyFragment;
import com.pelvobex.core.ui.FixedHeightRecyclerView;
import com.pelvobex.core.util.DeviceUtils;
import com.pelvobex.core.util.ToastUtils;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends LazyFragment<ArceApplication> {
    /**
     * Bound by HomeFragment_ViewBinding, along with padding and the toolbar click targets.
     */
    @BindView(R.id.content)
    RecyclerView content;
    @BindView(R.id.padding)
    View padding;
    private AppAdapter appAdapter;
    /**
     * Added as the first header of messageAdapter, so the app grid scrolls with the message list.
     */
    private FixedHeightRecyclerView appGridView;
    private HomeMessageListAdapter messageAdapter;
    private NoticeFlipperView noticeFlipper;
    /**
     * Filled in setupViews with six entries in a fixed order; the position given to the popup
     * listener in onViewClicked indexes this order.
     */
    private List<ListPopupHelper.PopupItem> popMenuItems = new ArrayList<>();
    /**
     * Passed as the last argument of getNotices.
     */
    private int pageSize = 3;

    private void loadNotices() {
        app.getApiRequests()
                .getNotices(new ErrorCallback<HttpResult<List<NoticeInfo.Notice>>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(HttpResult<List<NoticeInfo.Notice>> data) {
                        // A null result or an empty list leaves the flipper showing what it
                        // already had.
                        if (data == null) {
                            return;
                        }
                        if (data.data != null && data.data.size() > 0) {
                            noticeFlipper.setData(data.data);
                        }
                    }

                    @Override
                    public void onFailure(int code, HttpResult<List<NoticeInfo.Notice>> data, Throwable tr) {

                    }

                    @Override
                    @CallSuper
                    public void onError(int code, HttpResult data, Throwable tr) {
                        // Hands the code, body and throwable, together with this callback, to
                        // ErrorDispatcher.
                        ErrorDispatcher.dispatchError(this, code, data, tr);
                    }
                }, pageSize);
    }

    /**
     * Called at the end of setupViews, after messageAdapter exists, because onLoaded writes into
     * it.
     */
    private void loadChatUsers() {
        app.getAppComponent()
                .getChatManager()
                .getUserRepository()
                .loadUsers(new ChatUserRepository.UserLoadListener() {
                    @Override
                    public void onLoaded(ChatUserRepository repository) {
                        // The repository's cached list replaces the adapter data; an empty list
                        // brings up the messageEmpty view from setupViews.
                        List<ChatUserInfo> items = repository.getCachedUsers();
                        messageAdapter.replaceData(items);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        ToastUtils.showShortToast(getContext(), e.getMessage());
                    }
                });
    }

    private void setupViews() {
        appGridView = new FixedHeightRecyclerView(getActivity());
        // Four columns: the nine AppAdapter entries fill rows of 4, 4 and 1.
        appGridView.setLayoutManagerWrapper(new FixedHeightRecyclerView.GridLayoutManagerWrapper(getContext(), 4));
        LinearLayout.LayoutParams appGridViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        appGridViewParams.topMargin = getResources().getDimensionPixelSize(R.dimen.home_app_list_margin_top);
        appGridView.setLayoutParams(appGridViewParams);
        appGridView.addItemDecoration(new FixedHeightRecyclerView.GridSpaceItemDecoration(4, getResources().getDimensionPixelSize(R.dimen.home_app_list_margin_left_right), getResources().getDimensionPixelSize(R.dimen.home_app_list_margin_left_right)));
        appAdapter = new AppAdapter();
        appGridView.setAdapter(appAdapter);
        appAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AppAdapter appAdapter = (AppAdapter) adapter;
                ApplicationInfo info = appAdapter.getItem(position);
                // TextUtils.isEmpty covers both null and "", so an entry without a URL does
                // nothing when tapped.
                if (!TextUtils.isEmpty(info.url)) {
                    // The tour entry opens a native screen, the others open in the web view
                    if (info.url.contains("content")) {

                        MyTravelActivity.start(getActivity());
                    } else {

                        // An entry such as H5_BASE_URL + "map" ends up here, and its name and URL
                        // are passed to WebActivity.
                        WebActivity.start(app, info.name, info.url);
                    }
                }
            }
        });
        int margin = getResources().getDimensionPixelSize(R.dimen.home_notice_margin_left_right);
        noticeFlipper = new NoticeFlipperView(getContext());
        LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        noticeParams.topMargin = getResources().getDimensionPixelSize(R.dimen.home_notice_margin_top);
        noticeParams.leftMargin = margin;
        noticeParams.rightMargin = margin;
        noticeFlipper.setLayoutParams(noticeParams);
        noticeFlipper.setBackgroundResource(R.drawable.shape_rectangle_white_radius_3);
        // A tap anywhere on the strip opens the full notice list, whichever notice is showing.
        noticeFlipper.setOnClickListener(v -> NoticeListActivity.start(getActivity()));

        View title = LayoutInflater.from(getContext()).inflate(R.layout.home_message_title, null);

        View footer = new View(getContext());
        // The blank footer is as tall as the message title, leaving space under the last message
        // row.
        footer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.home_message_list_title_height)));

        View messageEmpty = LayoutInflater.from(getContext()).inflate(R.layout.home_message_list_empty, null);
        LinearLayout.LayoutParams messageEmptyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.home_message_list_empty_height));
        int emptyMargin = getResources().getDimensionPixelSize(R.dimen.home_message_list_empty_margin_left_right);
        messageEmptyParams.setMarginStart(emptyMargin);
        messageEmptyParams.setMarginEnd(emptyMargin);
        messageEmpty.setLayoutParams(messageEmptyParams);

        messageAdapter = new HomeMessageListAdapter(app);
        // Headers appear in the order they are added: app grid, then notice strip, then title.
        messageAdapter.addHeaderView(appGridView);

        messageAdapter.addHeaderView(noticeFlipper);
        messageAdapter.addHeaderView(title);
        messageAdapter.addFooterView(footer);

        messageAdapter.setEmptyView(messageEmpty);

        // With both flags true, headers and footer stay visible beside the empty view, so the grid
        // and notices still show when there are no chat users.
        messageAdapter.setHeaderFooterEmpty(true, true);

        content.setLayoutManager(new LinearLayoutManager(getContext()));
        content.setAdapter(messageAdapter);

        PopupItem chat = new PopupItem(R.drawable.pop_chat, getString(R.string.pop_chat));
        PopupItem schedule = new PopupItem(R.drawable.pop_schedule, getString(R.string.pop_schedule));
        PopupItem task = new PopupItem(R.drawable.pop_task, getString(R.string.pop_task));
        PopupItem signIn = new PopupItem(R.drawable.pop_sign_in, getString(R.string.pop_sign_in));
        PopupItem instruct = new PopupItem(R.drawable.pop_instruct, getString(R.string.pop_instruct));
        PopupItem report = new PopupItem(R.drawable.pop_report, getString(R.string.pop_report));

        popMenuItems.add(chat);
        popMenuItems.add(schedule);
        popMenuItems.add(task);
        popMenuItems.add(signIn);
        popMenuItems.add(instruct);
        popMenuItems.add(report);

        loadChatUsers();
    }

    private void loadUnreadCount() {
        app.getApiRequests()
                .getUnreadCount(new ErrorCallback<HttpResult<Integer>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(HttpResult<Integer> data) {
                        // The server's count becomes the badge count, and applyBadge then shows
                        // it.
                        Integer totalCount = data.data;
                        app
                                .getAppComponent()
                                .getBadgeManager()
                                .setBadgeCount(totalCount)
                                .applyBadge();
                    }

                    @Override
                    public void onFailure(int code, HttpResult<Integer> data, Throwable tr) {

                    }

                    @Override
                    @CallSuper
                    public void onError(int code, HttpResult data, Throwable tr) {
                        ErrorDispatcher.dispatchError(this, code, data, tr);
                    }
                }, "");
    }

    @Override
    protected void onFirstVisible() {
        // Sizes padding to the status bar height, so the content starts below the status bar.
        padding.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getStatusBarHeight(app)));
        // setupViews must come before loadNotices, whose success callback writes into
        // noticeFlipper.
        setupViews();
        loadNotices();
    }

    @Override
    protected void onVisible() {
        // Runs each time the fragment is shown, so the badge count is fetched again on every
        // return.
        loadUnreadCount();
    }

    @Override
    protected void onInvisible() {

    }

    /**
     * Sticky, so a NoticeMarker posted before this fragment registered is still delivered on
     * registration and triggers a fresh server load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void handlerPublishNoticeSuccess(NoticeMarker marker) {
        loadNotices();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerQRScanResult(QrScanResultEvent event) {
        if (event != null) {
            String qr = event.result;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerRefreshHomeMessageList(ChatUserListHolder holder) {

        // A null list is ignored, while an empty one clears the messages and shows the empty view.
        List<ChatUserInfo> items = holder.items;
        if (items != null) {
            messageAdapter.replaceData(items);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void handlerUpdateHomeNoticeList(NoticeListHolder holder) {
        List<NoticeInfo.Notice> notices = holder.getNotices();
        if (notices != null && notices.size() > 0) {
            noticeFlipper.setData(notices);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void handlerUpdateNoticeUnReadCount(TimeoutMarker marker) {
        if (marker != null) {
            // Reapplies the count the badge manager already holds, without asking the server.
            app.getAppComponent().getBadgeManager().applyBadge();
        }
    }

    @OnClick({R.id.add, R.id.scan_qr, R.id.search_view})
    public void onViewClicked(View view) {
        // The three ids are the click targets wired in HomeFragment_ViewBinding; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.add:


                ListPopupHelper.showListPopup(getActivity(), view, popMenuItems, (popupView, position) -> {

                });
                break;
            case R.id.scan_qr:
                startActivity(new Intent(getActivity(), CaptureActivity.class));
                break;
            case R.id.search_view:
                SearchActivity.start(getActivity());

                break;
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.home_fragment;
    }

    /**
     * Holds nine fixed home apps with ids 0 to 8, each pointing to H5_BASE_URL plus a path; the
     * click listener in setupViews picks a native screen or WebActivity from that URL.
     */
    public class AppAdapter extends BaseQuickAdapter<ApplicationInfo, AppAdapter.ApplicationViewHolder> {

        public AppAdapter() {
            super(R.layout.home_app_list_item);

            // getString needs the fragment attached to a context; this adapter is only built from
            // setupViews.
            List<ApplicationInfo> apps = new ArrayList<>();
            apps.add(new ApplicationInfo(0, R.drawable.app_house, getString(R.string.app_house), AppConfig.H5_BASE_URL + "house"));
            apps.add(new ApplicationInfo(1, R.drawable.app_population, getString(R.string.app_population), AppConfig.H5_BASE_URL + "people"));
            apps.add(new ApplicationInfo(2, R.drawable.app_prevention, getString(R.string.app_prevention), AppConfig.H5_BASE_URL + "prevention"));
            apps.add(new ApplicationInfo(3, R.drawable.app_visit, getString(R.string.app_visit), AppConfig.H5_BASE_URL + "patrol"));
            apps.add(new ApplicationInfo(4, R.drawable.app_health, getString(R.string.app_health), AppConfig.H5_BASE_URL + "declare"));
            apps.add(new ApplicationInfo(5, R.drawable.app_event, getString(R.string.app_event),AppConfig.H5_BASE_URL + "event"));
            apps.add(new ApplicationInfo(6, R.drawable.app_analyse, getString(R.string.app_analyse), AppConfig.H5_BASE_URL + "analyse"));
            apps.add(new ApplicationInfo(7, R.drawable.app_map, getString(R.string.app_map), AppConfig.H5_BASE_URL + "map"));
            apps.add(new ApplicationInfo(8, R.drawable.app_tour, getString(R.string.app_tour), AppConfig.H5_BASE_URL + "content"));

            replaceData(apps);
        }

        @Override
        protected void convert(ApplicationViewHolder holder, ApplicationInfo info) {
            // Image and name come from the holder's bound fields, not lookups by id.
            holder.image.setImageResource(info.imageResId);
            holder.name.setText(info.name);
        }

        class ApplicationViewHolder extends BaseViewHolder {
            @BindView(R.id.image)
            ImageView image;
            @BindView(R.id.name)
            TextView name;

            public ApplicationViewHolder(View view) {
                super(view);
                // Fills image and name through the matching ApplicationViewHolder binding class.
                ButterKnife.bind(this, view);
            }
        }
    }
}
