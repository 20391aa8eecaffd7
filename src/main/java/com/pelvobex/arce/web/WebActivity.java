/*
 * Hosts a WebFragment that shows either a URL or an inline HTML string below a custom toolbar. The
 * start helpers put the title, the URL or HTML, and optionally an animation type into the Intent.
 * onCreate reads them, binds the toolbar views, adds the fragment and registers with EventBus, so
 * that title changes sent from the page arrive in handlerJsSetWebTitle. setRightMenu turns a JSON
 * menu description into a right-hand toolbar icon or text, and taps on it run JavaScript callbacks
 * in the page. The back key and the return button first step back in web history and finish only
 * when there is none. finish plays the matching exit animation and, when this activity is the task
 * root, asks the app to navigate home or to login.
 */
package com.pelvobex.arce.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.pelvobex.arce.R;
import com.pelvobex.arce.base.ToolbarActivity;
import com.pelvobex.arce.bean.ToolBarRightData;
import com.pelvobex.arce.event.StringWrapper;
import com.pelvobex.arce.media.ImageLoader;
import com.pelvobex.arce.view.WebBottomDialog;
import com.pelvobex.core.util.Serializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebActivity extends ToolbarActivity {

    /**
     * Intent extra key whose value is one of the ANIM_TYPE constants below.
     */
    public static final String ANIM_TYPE = "anim_type";

    /**
     * Value used when the extra is absent, meaning no custom transition.
     */
    public static final int ANIM_TYPE_NONE = -1;

    public static final int ANIM_TYPE_BOTTOM_IN = 1;

    @BindView(R.id.return_btn)
    ImageView returnBtn;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.right_more_icon)
    ImageView rightMoreIcon;
    @BindView(R.id.right_more_text)
    TextView rightMoreText;
    @BindView(R.id.title)
    TextView titleView;

    private String url;
    private String html;
    private String title;

    private WebFragment webFragment;
    private FragmentManager fragmentManager;
    /**
     * Entries from the most recent setRightMenu call. A single entry runs its callback directly,
     * while several open a bottom dialog.
     */
    private List<WebBottomDialog.DialogItem> rightMenuItems = new ArrayList<>();
    /**
     * Read in onStart and checked again in finish, so that a bottom-in entry is paired with a
     * bottom-out exit.
     */
    private int animType;

    /**
     * Same as start, but also records which entry animation to use.
     */
    public static void startWithAnim(Context context, String title, String url, int type) {
        Intent intent = new Intent(context, WebActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        intent.putExtra(ANIM_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Puts no animation extra, so ANIM_TYPE_NONE applies.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    /**
     * Puts HTML and no URL, so showContentFragment falls through to the HTML branch.
     */
    public static void startWithHtml(Context context, String title, String html) {
        Intent intent = new Intent(context, WebActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("web_title", title);
        intent.putExtra("web_html", html);
        context.startActivity(intent);
    }

    /**
     * Called from onStart, so the transition is overridden every time the activity becomes
     * visible, not only the first time.
     */
    private void applyEnterAnimation() {
        animType = getIntent().getIntExtra(ANIM_TYPE, ANIM_TYPE_NONE);
        if (animType == ANIM_TYPE_BOTTOM_IN) {
            overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_default);
        }
    }

    private void updateTitle() {
        titleView.setText(title);
    }

    private void readIntentExtras() {
        title = getIntent().getStringExtra("web_title");
        url = getIntent().getStringExtra("web_url");
        html = getIntent().getStringExtra("web_html");
    }

    /**
     * A non-empty URL takes priority over HTML: when both extras are present, only the URL is
     * loaded.
     */
    private void showContentFragment() {
        // The fragment is created once per activity instance, and later calls replace the
        // container with that same instance.
        if (webFragment == null) {
            if (!TextUtils.isEmpty(url)) {
                webFragment = WebFragment.newInstanceWithUrl(url);
            } else {
                webFragment = WebFragment.newInstanceWithHtml(html);
            }
        }
        fragmentManager
                .beginTransaction()
                .replace(R.id.fragment_content, webFragment)
                .commit();
    }

    /**
     * Parses paramsJson with Gson into ToolBarRightData and rebuilds the right-hand menu from it.
     * Any exception is caught and printed, so a bad JSON string from the page does not crash the
     * activity.
     */
    public void setRightMenu(String paramsJson) {
        try {
            ToolBarRightData toolBarRightData = new Gson().fromJson(paramsJson, ToolBarRightData.class);
            // The list is cleared first, so a call that brings no entries removes the previous
            // menu.
            rightMenuItems.clear();
            if (toolBarRightData != null && toolBarRightData.data != null) {
                for (int i = 0; i < toolBarRightData.data.size(); i++) {
                    rightMenuItems.add(toolBarRightData.data.get(i));
                }
            }
            // Visibility rule: with no entries both views are hidden, with entries but no title
            // the icon is shown, and with a title the text is shown instead.
            if (toolBarRightData != null && toolBarRightData.data != null && !toolBarRightData
                    .data.isEmpty()) {
                if (TextUtils.isEmpty(toolBarRightData.title)) {
                    rightMoreIcon.setVisibility(View.VISIBLE);
                    rightMoreText.setVisibility(View.INVISIBLE);
                } else {
                    rightMoreIcon.setVisibility(View.INVISIBLE);
                    rightMoreText.setVisibility(View.VISIBLE);
                    rightMoreText.setText(toolBarRightData.title);
                }
                // With exactly one entry and no title, the icon is replaced by that entry's own
                // icon, with the default more icon as placeholder and fallback. With several
                // entries the icon image is left as it is.
                if (toolBarRightData.data.size() == 1) {
                    WebBottomDialog.DialogItem dialogItem = toolBarRightData.data.get(0);
                    if (TextUtils.isEmpty(toolBarRightData.title)) {
                        RequestOptions iconOptions = new RequestOptions()
                                .placeholder(R.drawable.more_icon)
                                .error(R.drawable.more_icon)
                                .centerInside();
                        ImageLoader.from(app).loadAny(dialogItem.getIcon()).apply(iconOptions)
                                .into(rightMoreIcon);
                    }
                }
            } else {
                rightMoreIcon.setVisibility(View.INVISIBLE);
                rightMoreText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.close, R.id.return_btn, R.id.right_more_icon, R.id.right_more_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.return_btn:
                // goBackIfPossible performs the web back step when there is history. The activity closes
                // only when nothing was left to go back to.
                if (!webFragment.goBackIfPossible()) {
                    finish();
                }
                break;
            case R.id.right_more_icon:
            case R.id.right_more_text:
                // A single item's callbackJsName is called as a function with no arguments; for
                // example, a name of onMore runs onMore() in the page.
                if (this.rightMenuItems != null) {
                    if (this.rightMenuItems.size() == 1) {
                        ToolBarRightData.ToolBarRightItemData itemData = ((ToolBarRightData.ToolBarRightItemData) this.rightMenuItems
                                .get(0));
                        webFragment.executeScript(itemData.callbackJsName + "()");
                    } else if (this.rightMenuItems.size() > 1) {
                        try {
                            // The dialog gets a deep copy of the items, but its click handler
                            // indexes this activity's own list, so the index refers to the list as
                            // it was when the dialog opened.
                            new WebBottomDialog(this, Serializer.deepCopy(this.rightMenuItems), (index, item) -> {
                                WebActivity.this.webFragment.executeScript(((ToolBarRightData.ToolBarRightItemData) WebActivity.this.rightMenuItems
                                        .get(index)).callbackJsName + "()");
                            }).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (animType == ANIM_TYPE_BOTTOM_IN) {
            overridePendingTransition(0, R.anim.activity_bottom_out);
        }
        // When this activity is the root of its task, closing it would leave the task empty, so
        // the app is asked to open home or login instead.
        if(isTaskRoot()){
            app.navigateHomeOrLogin();
        }
    }

    /**
     * EventBus delivers this on the main thread, so titleView may be touched directly. The title
     * is also stored so that getTitleText returns the page's latest value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerJsSetWebTitle(StringWrapper stringWrapper) {
        title = stringWrapper.value;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Returns the Intent title or, after a page event, the title set by handlerJsSetWebTitle.
     */
    @Override
    protected String getTitleText() {
        return title;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that the fragment's web view receives results of activities started on its
        // behalf.
        this.webFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The order matters: the extras must be read before showContentFragment and updateTitle use
     * them, and ButterKnife.bind must run before updateTitle because it sets titleView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        setContentView(R.layout.web_fragment_activity_layout);
        ButterKnife.bind(this);

        fragmentManager = getSupportFragmentManager();
        showContentFragment();
        EventBus.getDefault().register(this);
        updateTitle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled on key down and always consumed here, so the default back
        // handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!webFragment.goBackIfPossible()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        applyEnterAnimation();
    }

    /**
     * The toolbar is always shown and uses the web-specific layout returned below.
     */
    @Override
    protected boolean isToolbarVisible() {
        return true;
    }

    @Override
    protected int getToolbarLayoutRes() {
        return R.layout.web_tool_bar_layout;
    }
}
