/*
 * Holds four state layouts (empty, loading, error and network error) from one inflated layout.
 * Each show method makes one of them visible and sets the other three to GONE. ButterKnife fills
 * the layout fields in the constructor, before any StatusView method is called. One retry listener
 * is shared by the retry buttons found in the empty, error and network-error layouts. The empty
 * state's retry button can also be shown or hidden on its own.
 */
package com.pelvobex.core.ui.brvahrecyclerview.recyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvobex.core.ResourceIds;

/**
 * 多种状态的状态页面view
 */
public class MultipleStatusEmptyView extends RelativeLayout  implements StatusView{
    /**
     * These fields are not private because MultipleStatusEmptyView_ViewBinding assigns them
     * directly.
     */
    @BindView(ResourceIds.Id.empty_layout) RelativeLayout emptyLayout;                //空状态的布局
    @BindView(ResourceIds.Id.error_layout) RelativeLayout errorLayout;                //错误状态的布局
    @BindView(ResourceIds.Id.loading_layout) RelativeLayout loadingLayout;            //正在加载的布局
    @BindView(ResourceIds.Id.network_error_layout) RelativeLayout networkErrorLayout; //网络出错的布局

    /**
     * This only records the last value given to setShowEmptyRetry. None of this class's show
     * methods read it.
     */
    public boolean showEmptyRetry = true;

    public MultipleStatusEmptyView(Context context) {
        this(context, null);
    }

    public MultipleStatusEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot false and then calling addView adds the layout root as a
        // child. ButterKnife.bind then looks up the four layouts inside that root.
        View rootView = LayoutInflater.from(context).inflate(ResourceIds.Layout.multiple_status_empty_view,this,false);
        addView(rootView);
        ButterKnife.bind(this,rootView);
    }

    @Override
    public void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

        // A null or empty message leaves the label's current text as it is. showDefaultError
        // relies on this by passing null.
        if(!TextUtils.isEmpty(msg)){
            TextView errorView = errorLayout.findViewById(ResourceIds.Id.error_view_tv);
            errorView.setText(msg);
        }
    }

    @Override
    public void showDefaultError() {
        showError(null);
    }

    @Override
    public void showNetworkError() {
        networkErrorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void setRetryListener(OnClickListener retryListener) {
        // A null listener returns early, so listeners already on the buttons are kept.
        if (retryListener == null) return;
        TextView btn = emptyLayout.findViewById(ResourceIds.Id.empty_retry_view);
        // Each button is looked up and null-checked separately, so a layout without one of them
        // still gets the others wired.
        if(btn != null)
            btn.setOnClickListener(retryListener);
        View networkRetryBtn = networkErrorLayout.findViewById(ResourceIds.Id.no_network_retry_view);
        if(networkRetryBtn != null)
            networkRetryBtn.setOnClickListener(retryListener);
        View errorRetryBtn = errorLayout.findViewById(ResourceIds.Id.error_retry_view);
        if(errorRetryBtn != null)
            errorRetryBtn.setOnClickListener(retryListener);
    }

    @Override
    public void setShowEmptyRetry(boolean showEmptyRetry) {
        this.showEmptyRetry = showEmptyRetry;
        // Only the button's visibility changes, not its listener. If the button is missing, only
        // the field is updated.
        TextView btn = emptyLayout.findViewById(ResourceIds.Id.empty_retry_view);
        if(btn != null){
            if (this.showEmptyRetry) btn.setVisibility(View.VISIBLE);
            else btn.setVisibility(View.GONE);
        }
    }
}
