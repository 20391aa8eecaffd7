/*
 * Search screen that shows activity_search under a custom search toolbar. Its panels and search
 * bar are bound to fields by SearchActivity_ViewBinding, and the only behavior here is that
 * tapping the cancel text closes the screen the same way a back press does.
 */
package com.pelvobex.arce.main.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvobex.arce.R;
import com.pelvobex.arce.base.ToolbarActivity;
import com.pelvobex.arce.view.SearchBarView;

public class SearchActivity extends ToolbarActivity {

    @BindView(R.id.rl_chat)
    RelativeLayout mRlChat;

    @BindView(R.id.rl_app)
    RelativeLayout mRlApp;

    @BindView(R.id.rl_rc)
    RelativeLayout mRlRc;

    @BindView(R.id.search_view)
    SearchBarView mSearchView;

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }

    @OnClick(R.id.tv_search_cancel)
    public void onViewClicked(View view) {
        // Only tv_search_cancel is routed to this method, so any other id falls through without
        // effect.
        switch (view.getId()) {
            case R.id.tv_search_cancel:
                this.onBackPressed();
                break;
        }
    }

    @Override
    protected int getToolbarLayoutRes() {
        return R.layout.search_toolbar_layout;
    }
}
