/*
 * Switches one container between content, loading, empty, error and no-network views, showing one
 * of them at a time. Each status view is inflated on its first show call, inserted at child index
 * 0 with one shared layout-params object, and kept for reuse. updateStatusVisibility then makes
 * the matching view VISIBLE and every other existing one INVISIBLE. Retry and empty listeners are
 * attached only when a view is inflated, so they must be set before the first call that builds the
 * view they belong to.
 */
package com.pelvobex.core.ui.brvahrecyclerview.uistatus;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.core.CoreApplication;
import com.pelvobex.core.ResourceIds;

/**********************************************************
 ** Function： 多状态视图
 **********************************************************/
public class MultipleStatusView extends RelativeLayout {
    /**
     * Status codes stored in viewStatus and returned by getViewStatus; each show method sets its
     * code before building any view.
     */
    public static final int STATUS_CONTENT = 0x00;
    public static final int STATUS_LOADING = 0x01;
    public static final int STATUS_EMPTY = 0x02;
    public static final int STATUS_ERROR = 0x03;
    public static final int STATUS_NO_NETWORK = 0x04;

    private static final int NO_RESOURCE = -1;
    /**
     * Created on first use and shared by every status view added to this container.
     */
    private ViewGroup.LayoutParams statusViewLayoutParams;

    protected View contentView;
    private View loadingView;

    private View errorView;

    private View emptyView;
    private View emptyRetryView;

    private View noNetworkView;

    private View errorRetryView;
    private View noNetworkRetryView;

    private int loadingLayoutId;
    private int errorLayoutId;
    private int emptyLayoutId;
    private int noNetworkLayoutId;
    private int contentLayoutId;
    private int emptyTextId;

    private LayoutInflater inflater;

    private OnClickListener retryListener;

    private OnClickListener emptyListener;

    private int viewStatus;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each status layout attribute falls back to a bundled layout, so loading, empty, error and
     * no-network views can be inflated without XML attributes. Only contentLayoutId may stay
     * NO_RESOURCE. The TypedArray is recycled right after reading, as the framework requires.
     */
    public MultipleStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.MultipleStatusView, defStyle, 0);

        emptyLayoutId = typedArray.getResourceId(ResourceIds.Styleable.MultipleStatusView_emptyView, ResourceIds.Layout.empty_view);
        errorLayoutId = typedArray.getResourceId(ResourceIds.Styleable.MultipleStatusView_errorView, ResourceIds.Layout.error_view);
        loadingLayoutId = typedArray.getResourceId(ResourceIds.Styleable.MultipleStatusView_loadingView, ResourceIds.Layout.loading_view);
        noNetworkLayoutId = typedArray.getResourceId(ResourceIds.Styleable.MultipleStatusView_noNetworkView, ResourceIds.Layout.no_network_view);
        contentLayoutId = typedArray.getResourceId(ResourceIds.Styleable.MultipleStatusView_contentView, NO_RESOURCE);
        emptyTextId = typedArray.getResourceId(ResourceIds.Styleable.MultipleStatusView_emptyText, ResourceIds.StringRes.empty_view_hint);
        typedArray.recycle();
    }

    /**
     * Hook for subclasses; a non-null result is cached by getStatusViewLayoutParams, so later
     * status views reuse the same object.
     */
    protected ViewGroup.LayoutParams createStatusViewLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private ViewGroup.LayoutParams getStatusViewLayoutParams(){
        if(statusViewLayoutParams==null){
            statusViewLayoutParams=createStatusViewLayoutParams();
        }
        return statusViewLayoutParams;
    }

    /**
     * Views not yet inflated are skipped. INVISIBLE rather than GONE is used, so hidden views keep
     * their place in layout. Example: after showLoading then showError, loadingView becomes
     * INVISIBLE and errorView VISIBLE, while a null contentView is simply ignored.
     */
    private void updateStatusVisibility(int status) {
        if (loadingView != null) {
            loadingView.setVisibility(status == STATUS_LOADING ? VISIBLE : INVISIBLE);
        }

        if (emptyView != null) {
            emptyView.setVisibility(status == STATUS_EMPTY ? VISIBLE : INVISIBLE);
        }

        if (errorView != null) {
            errorView.setVisibility(status == STATUS_ERROR ? VISIBLE : INVISIBLE);
        }

        if (noNetworkView != null) {
            noNetworkView.setVisibility(status == STATUS_NO_NETWORK ? VISIBLE : INVISIBLE);
        }

        if (contentView != null) {
            contentView.setVisibility(status == STATUS_CONTENT ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * 视图加载完成后展示内容
     */
    @Override
    protected void onFinishInflate() {
        // The inflater is set only here, so every show method depends on inflation having finished
        // before it is called.
        super.onFinishInflate();
        inflater = LayoutInflater.from(getContext());
        // No status views exist yet, so this only inflates and adds the content layout when one
        // was configured.
        showContent();
    }

    /**
     * 显示内容
     */
    public void showContent() {
        viewStatus = STATUS_CONTENT;
        if (contentView == null) {
            // Without a contentView attribute and without setContentView, contentView stays null
            // and the content state shows nothing of its own.
            if (contentLayoutId != NO_RESOURCE) {
                contentView = inflater.inflate(contentLayoutId, null);
                // Index 0 places the view beneath children already in the container; only
                // visibility decides which one is seen.
                addView(contentView, 0, getStatusViewLayoutParams());
            }
        }
        updateStatusVisibility(viewStatus);
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        viewStatus = STATUS_LOADING;
        if (loadingView == null) {
            loadingView = inflater.inflate(loadingLayoutId, null);
            addView(loadingView, 0, getStatusViewLayoutParams());
        }
        updateStatusVisibility(viewStatus);
    }

    /**
     * 显示空白
     */
    public void showEmpty() {
        viewStatus = STATUS_EMPTY;
        if (emptyView == null) {
            emptyView = inflater.inflate(emptyLayoutId, null);
            // The retry view and text view are looked up by id and may be absent from a custom
            // layout, hence the null checks.
            emptyRetryView = emptyView.findViewById(ResourceIds.Id.empty_retry_view);
            TextView tv = emptyView.findViewById(ResourceIds.Id.empty_view_tv);
            if (tv != null) {
                tv.setText(emptyTextId);
            }

            // An empty-specific listener wins over the general retry listener; neither is rebound
            // if set after this view exists.
            if (emptyListener != null && emptyRetryView != null) {
                emptyRetryView.setOnClickListener(emptyListener);
            } else {
                if (retryListener != null && emptyRetryView != null) {
                    emptyRetryView.setOnClickListener(retryListener);
                }
            }
            addView(emptyView, 0, getStatusViewLayoutParams());
        }
        updateStatusVisibility(viewStatus);
    }

    /**
     * 显示错误提示信息
     * @param message String
     */
    public void showError(String message) {
        viewStatus = STATUS_ERROR;
        if (errorView == null) {
            errorView = inflater.inflate(errorLayoutId, null);
            errorRetryView = errorView.findViewById(ResourceIds.Id.error_retry_view);
            if (retryListener != null && errorRetryView != null) {
                errorRetryView.setOnClickListener(retryListener);
            }
            addView(errorView, 0, getStatusViewLayoutParams());
        }

        // Unlike the listener, the message is applied on every call, so a reused error view shows
        // the latest text. A null or empty message falls back to the default error hint string.
        TextView errorMsgView = errorView.findViewById(ResourceIds.Id.error_view_tv);
        errorMsgView.setText(TextUtils.isEmpty(message) ? CoreApplication.getInstance().getString(ResourceIds.StringRes.error_view_hint) : message);
        updateStatusVisibility(viewStatus);
    }

    /**
     * 显示无网络视图
     */
    public void showNoNetwork() {
        viewStatus = STATUS_NO_NETWORK;
        if (noNetworkView == null) {
            noNetworkView = inflater.inflate(noNetworkLayoutId, null);
            noNetworkRetryView = noNetworkView.findViewById(ResourceIds.Id.no_network_retry_view);
            if (retryListener != null && noNetworkRetryView != null) {
                noNetworkRetryView.setOnClickListener(retryListener);
            }
            addView(noNetworkView, 0, getStatusViewLayoutParams());
        }
        updateStatusVisibility(viewStatus);
    }

    /**
     * 获得当前状态
     * @return int
     */
    public int getViewStatus() {
        return viewStatus;
    }

    /**
     * 设置视图的内容
     * @param contentView View
     */
    public void setContentView(View contentView) {
        // Only stores the reference: showContent will then neither inflate nor add anything, and
        // just sets this view's visibility.
        this.contentView = contentView;
    }

    public void setEmptyListener(OnClickListener listener) {
        this.emptyListener = listener;
    }

    /**
     * 设置视图重新加载的Listener
     * @param retryListener OnClickListener
     */
    public void setOnRetryClickListener(OnClickListener retryListener) {
        // Reaches error, no-network and, when no empty listener is set, empty views inflated after
        // this call; views already built keep their old listener.
        this.retryListener = retryListener;
    }
}
