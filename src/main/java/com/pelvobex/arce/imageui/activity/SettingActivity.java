/*
 * Settings menu built from five MimeItemView rows. Four rows open other screens (about, question,
 * address, my info), and the cache row asks for confirmation before resetting its own label. The
 * address chosen in AddressActivity comes back as a StringValueHolder event and is written into
 * the address row's right text, so this screen must be registered with EventBus while
 * AddressActivity posts.
 */
package com.pelvobex.arce.imageui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.pelvobex.arce.R;
import com.pelvobex.arce.base.ToolbarActivity;
import com.pelvobex.arce.event.StringValueHolder;
import com.pelvobex.arce.media.NoticeDialog;
import com.pelvobex.arce.view.MimeItemView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class SettingActivity extends ToolbarActivity {
    @BindView(R.id.miv_about)
    MimeItemView mivAbout;
    @BindView(R.id.miv_question)
    MimeItemView mivQuestion;
    @BindView(R.id.miv_cache)
    MimeItemView mivCache;
    @BindView(R.id.miv_address)
    MimeItemView mivAddress;
    @BindView(R.id.miv_my)
    MimeItemView mivMy;

    /**
     * Listeners are set only after setContentView, so the bound rows are already non-null here.
     */
    private void initViews() {
        mivAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.start(SettingActivity.this);
            }
        });
        mivQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionActivity.start(SettingActivity.this);
            }
        });
        mivCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
            }
        });
        mivAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressActivity.start(SettingActivity.this);
            }
        });
        mivMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyActivity.start(SettingActivity.this);
            }
        });
    }


    /**
     * 弹出清除缓存确认框，确认后将缓存显示为0Kb
     */
    private void clearCache() {
        // The trailing string is the dialog text. Nothing changes unless the user confirms.
        NoticeDialog.show(this, new NoticeDialog.NoticeCallback() {
            @Override
            public void onConfirm() {
                mivCache.setRightText("0Kb");
            }

            @Override
            public void onCancel() {

            }
        },"清除缓存");
    }

    /**
     * Receives the address text posted by AddressActivity. MAIN thread mode delivers it on the UI
     * thread, so the row can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerCityEvent(StringValueHolder valueHolder) {
        // Any StringValueHolder posted while this screen is registered lands here, not just
        // address events.
        mivAddress.setRightText(valueHolder.getValue());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView comes before initViews because the listeners are attached to views from
        // this layout.
        setContentView(R.layout.activity_setting);
        initViews();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /**
     * Returns true to ToolbarActivity's usesEventBus hook. handlerCityEvent only gets events while
     * this instance is registered with EventBus.
     */
    @Override
    protected boolean usesEventBus() {
        return true;
    }
}
