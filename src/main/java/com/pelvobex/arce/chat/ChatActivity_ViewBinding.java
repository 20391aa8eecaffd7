/*
 * Connects a ChatActivity to the views of its layout: the constructor looks up each view by id,
 * stores most of them in the activity's fields, and sends clicks on six views to the activity's
 * one onViewClicked handler through debouncing listeners. The views that get listeners are also
 * kept in this object's own fields so that unbind can detach those listeners later. unbind is
 * meant to run once after construction; a second call throws because the target has already been
 * cleared.
 */
package com.pelvobex.arce.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;
import com.pelvobex.arce.view.audio.AudioRecorderButton;
import com.pelvobex.core.ui.FixedHeightRecyclerView;

public class ChatActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private ChatActivity target;

    /**
     * Clickable views are held here only so unbind can remove their listeners; back, user info,
     * switch type and emoji have no activity field, so these are the only references kept to them.
     */
    private View sendBtnView;

    private View plusBtnView;

    private View backView;

    private View userInfoView;

    private View switchTypeView;

    private View emojiView;

    @UiThread
    public ChatActivity_ViewBinding(ChatActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole activity
        // layout; the content view must already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatActivity_ViewBinding(final ChatActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the field in its message, if the id is missing from
        // the layout or the view has a different type, so removing one of these ids from the
        // layout breaks binding at construction.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'recyclerView'", RecyclerView.class);
        target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
        target.voice = Utils.findRequiredViewAsType(source, R.id.voice, "field 'voice'", AudioRecorderButton.class);
        view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onViewClicked'");
        target.sendBtn = view;
        sendBtnView = view;
        // The debouncing listener suppresses repeated clicks in quick succession, so a fast double
        // tap reaches onViewClicked once; all six listeners share that handler, which tells them
        // apart by the view it is passed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.plus_btn, "field 'plusBtn' and method 'onViewClicked'");
        target.plusBtn = view;
        plusBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.plusList = Utils.findRequiredViewAsType(source, R.id.plus_list, "field 'plusList'", FixedHeightRecyclerView.class);
        // From here on, the views are bound only for their clicks and are not exposed as activity
        // fields.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_info, "method 'onViewClicked'");
        userInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_type, "method 'onViewClicked'");
        switchTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.emoji, "method 'onViewClicked'");
        emojiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the activity drop its view references once its views are gone.
        target.title = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.input = null;
        target.voice = null;
        target.sendBtn = null;
        target.plusBtn = null;
        target.plusList = null;

        // Removing each listener breaks the link from the view to the anonymous listener, which
        // holds the activity.
        sendBtnView.setOnClickListener(null);
        sendBtnView = null;
        plusBtnView.setOnClickListener(null);
        plusBtnView = null;
        backView.setOnClickListener(null);
        backView = null;
        userInfoView.setOnClickListener(null);
        userInfoView = null;
        switchTypeView.setOnClickListener(null);
        switchTypeView = null;
        emojiView.setOnClickListener(null);
        emojiView = null;
    }
}
