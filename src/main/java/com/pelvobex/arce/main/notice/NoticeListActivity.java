/*
 * Shows a paged, refreshable list of notices and, after each successful page load, posts up to the
 * first three notices of that page on EventBus. A RecyclerController drives the loading: its
 * callback requests the next page from the API with the controller as the receiver, and its
 * success hook builds the summary after the controller has handled the page. A RetryMarker event
 * restarts loading as an initial load. Each row shows a read or unread marker and the notice's
 * text fields, and opens the notice detail screen when tapped.
 */
package com.pelvobex.arce.main.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvobex.arce.R;
import com.pelvobex.arce.base.ToolbarActivity;
import com.pelvobex.arce.bean.NoticeInfo;
import com.pelvobex.arce.bean.NoticeInfo.Notice;
import com.pelvobex.arce.event.NoticeListHolder;
import com.pelvobex.arce.event.RetryMarker;
import com.pelvobex.core.bean.HttpResult;
import com.pelvobex.core.bean.PageInfo;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.RecyclerController;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.UIRecyclerStatusView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公告列表
 */
public class NoticeListActivity extends ToolbarActivity {

    @BindView(R.id.ui_recycler_status_view)
    UIRecyclerStatusView mUiRecyclerStatusView;
    /**
     * Created in initViews. The load callback and the RetryMarker handler both read it, so it must
     * be set before either of them runs.
     */
    private RecyclerController statusController;

    @Override
    protected boolean usesEventBus() {
        // Opts this screen into the base class's EventBus support, which handleUpdateReadStatus
        // relies on.
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.notice_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        // Runs after setContentView so that the layout holding mUiRecyclerStatusView already
        // exists.
        initViews();
    }

    private void initViews() {
        NoticeAdapter adapter = new NoticeAdapter();
        statusController = new RecyclerController<NoticeInfo>(mUiRecyclerStatusView, new RecyclerController.LoadCallback() {
            @Override
            public void loadPage(PageInfo pageInfo, boolean isInit) {
                // The page number comes from pageInfo.getNextPage(), and statusController is
                // passed in as the receiver of the response.
                app.getApiRequests().getNoticePage(statusController, pageInfo.getNextPage(), pageInfo.pageSize);
            }
        }) {
            @Override
            public void onRequestSuccess(HttpResult<NoticeInfo> value) {
                // The super call runs first, so the controller handles the page before the summary
                // is posted.
                super.onRequestSuccess(value);
                if (value.data != null) {
                    List<Notice> content = value.data.content;
                    if (content != null && content.size() > 0) {
                        List<Notice> firstNotices = content;
                        // For example, a page of 5 notices posts notices 0 to 2 and a page of 2
                        // posts both, while a null or empty page posts nothing. subList returns a
                        // view backed by content, not a copy.
                        if (content.size() >= 3) {     //只取三条
                            firstNotices = content.subList(0, 3);
                        }
                        // Posted after every successful page, including pages fetched by
                        // load-more, not only after the first one.
                        EventBus.getDefault().post(new NoticeListHolder(firstNotices));

                    }
                }
            }
        };
        mUiRecyclerStatusView.setAdapterAndLayoutManager(adapter, new LinearLayoutManager(app));
        mUiRecyclerStatusView.setRefreshEnabled(true);
        mUiRecyclerStatusView.setLoadMoreEnable(true);
        // Starts the first load, with true marking it as the initial load.
        statusController.loadData(true);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NoticeListActivity.class);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateReadStatus(RetryMarker marker) {
        // Runs on the main thread. Any RetryMarker restarts the list as an initial load.
        statusController.loadData(true);
    }

    /**
     * Binds each Notice to list_item_layout_notice.
     */
    private class NoticeAdapter extends BaseQuickAdapter<Notice, BaseViewHolder> {

        public NoticeAdapter() {
            super(R.layout.list_item_layout_notice);
        }

        @Override
        protected void convert(BaseViewHolder holder, Notice data) {
            // Any exception while binding is printed, and the row is left only partly bound.
            try {

                // Both markers are set on every bind because row views are recycled, so exactly
                // one of them is visible.
                if (data.unread) {
                    holder.setVisible(R.id.iv_unread, true);
                    holder.setVisible(R.id.iv_read, false);
                } else {
                    holder.setVisible(R.id.iv_unread, false);
                    holder.setVisible(R.id.iv_read, true);
                }

                holder.setText(R.id.tv_notice_time, data.publishTime)
                        .setText(R.id.tv_notice_unit, data.authorDepartment)
                        .setText(R.id.tv_notice_title, data.title)
                        .setText(R.id.tv_notice_content, data.content);

                LinearLayout layout = holder.getView(R.id.ll_notice_item_bg);
                // The listener is replaced on each bind, so it always captures this row's data.id.
                layout.setOnClickListener(v -> NoticeDetailActivity.start(NoticeListActivity.this, data.id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
