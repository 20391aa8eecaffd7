/*
 * Base activity that wraps every screen's content in a shared root layout with a toolbar and a
 * divider. Each setContentView overload rebuilds that root through initViews, puts the given
 * content into the common_container_content frame, and then hands the whole root to the
 * superclass. Subclasses shape the result through hook methods for layouts, title, right-hand
 * text, visibility and toolbar position. It can also hide the soft keyboard when a touch lands
 * outside the focused EditText.
 */
package com.pelvobex.arce.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.Toolbar;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.core.activity.BaseActivity;

/**
 * 带ToolBar的Activity
 */
public class ToolbarActivity extends BaseActivity<ArceApplication> {

    protected ViewGroup contentLayout;
    protected ViewGroup rootView;
    protected TextView rightText;
    private LayoutInflater layoutInflater;
    private Toolbar toolbar;
    private View divider;

    /**
     * Final, so every layout-resource path goes through the wrapping. Inflating with a null parent
     * means the layout params on the content's root element are not applied inside the frame.
     */
    @Override
    public final void setContentView(@LayoutRes int layoutResID) {
        initViews();
        View contentView = layoutInflater.inflate(layoutResID, null);
        // If inflation gives null, the frame stays empty, but the toolbar root is still installed.
        if (contentView != null) {
            FrameLayout frameLayout = rootView.findViewById(R.id.common_container_content);
            frameLayout.removeAllViews();
            frameLayout.addView(contentView);
        }
        super.setContentView(rootView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The params apply to the view inside the content frame, not to the root passed to super.
        initViews();
        if (view != null) {
            FrameLayout frameLayout = rootView.findViewById(R.id.common_container_content);
            frameLayout.removeAllViews();
            frameLayout.addView(view, params);
        }
        super.setContentView(rootView);
    }

    @Override
    public void setContentView(View view) {
        initViews();
        if (view != null) {
            FrameLayout frameLayout = rootView.findViewById(R.id.common_container_content);
            frameLayout.removeAllViews();
            frameLayout.addView(view);
        }
        super.setContentView(rootView);
    }

    /**
     * Runs on every setContentView call and inflates a fresh root, so toolbar, rightText and
     * divider always refer to the latest root. The hook methods are read here, so whatever a
     * subclass override depends on must be ready before setContentView is called.
     */
    private void initViews() {
        layoutInflater = LayoutInflater.from(this);
        rootView = (ViewGroup) layoutInflater.inflate(getRootLayoutRes(), null);
        contentLayout = rootView.findViewById(R.id.content_layout);
        // Inflated against contentLayout with attachToRoot false, so its layout params come from
        // that parent. It is then inserted at getToolbarIndex, which is the first child by
        // default.
        toolbar = (Toolbar) layoutInflater.inflate(getToolbarLayoutRes(), contentLayout, false);
        contentLayout.addView(toolbar, getToolbarIndex());
        // Searched only after the toolbar has been added, so ids inside the toolbar layout are
        // found too. divider is used below with no null check, so the chosen layouts must contain
        // common_divider, while rightText may be missing.
        divider = contentLayout.findViewById(R.id.common_divider);
        rightText = contentLayout.findViewById(R.id.right_text);
        if (isToolbarVisible()) {
            toolbar.setVisibility(View.VISIBLE);
            setupToolbar();
            setSupportActionBar(toolbar);
            // The navigation and right-text listeners are attached only when the toolbar is
            // visible.
            toolbar.setNavigationOnClickListener(v -> onNavigationClick());
            if (rightText != null) {
                rightText.setOnClickListener(v -> onRightTextClick(rightText));
            }
        } else {
            toolbar.setVisibility(View.GONE);
        }
        if (isDividerVisible()) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its window-relative
     * bounds; a null or non-EditText view gives false. The comparisons are strict, so a touch
     * exactly on an edge counts as outside. Example: an EditText at left 100, top 200, 300 wide
     * and 80 high has right 400 and bottom 280. A touch at (50, 250) is outside, so true; a touch
     * at (150, 250) is inside, so false.
     */
    public boolean isOutsideEditText(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public void setToolbarTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When disabled, which is the default, touches are dispatched unchanged.
        if (isTouchHideKeyboardEnabled()) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                // Only ACTION_DOWN can hide the keyboard; the rest of the gesture goes through the
                // branch below.
                if (isOutsideEditText(v, ev)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && v != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        // Making the root focusable and requesting focus on it takes focus away
                        // from the EditText after the keyboard is hidden.
                        rootView.setClickable(true);
                        rootView.setFocusable(true);
                        rootView.setFocusableInTouchMode(true);
                        rootView.requestFocusFromTouch();
                    }
                }
                return super.dispatchTouchEvent(ev);
            }
            // Other events go straight to the window and fall back to onTouchEvent. This is the
            // same path Activity.dispatchTouchEvent takes, without its ACTION_DOWN
            // user-interaction callback.
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
            return onTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public View getDivider() {
        return divider;
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * A subclass returns true to turn on keyboard hiding for touches outside the EditText.
     */
    protected boolean isTouchHideKeyboardEnabled() {
        return false;
    }

    @LayoutRes
    protected int getToolbarLayoutRes() {
        return R.layout.default_toolbar_view;
    }

    protected boolean isToolbarVisible() {
        return true;
    }

    protected boolean isDividerVisible() {
        return true;
    }

    protected int getRootLayoutRes() {
        return R.layout.common_toolbar_view;
    }

    /**
     * Child index of the toolbar inside contentLayout; 0 puts it above all other children.
     */
    protected int getToolbarIndex() {
        return 0;
    }

    /**
     * Called from initViews only when the toolbar is visible. The right text gets
     * getRightTextLabel, which is empty by default.
     */
    protected void setupToolbar() {
        if (rightText != null) {
            rightText.setText(getRightTextLabel());
        }
        toolbar.setTitle(getTitleText());
        toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_text_color));
    }

    protected String getTitleText() {
        return getString(R.string.app_name);
    }

    protected String getRightTextLabel() {
        return "";
    }

    /**
     * Hides the keyboard through the decor view's window token before onBackPressed runs.
     */
    protected void onNavigationClick() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        onBackPressed();
    }

    /**
     * Does nothing by default; receives rightText when it is tapped.
     */
    protected void onRightTextClick(View view) {
    }
}
