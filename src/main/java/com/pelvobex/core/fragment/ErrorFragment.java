/*
 * Fragment showing the error_view layout. Clicking its retry view posts a Home NavigationEvent on
 * the default EventBus for whichever subscriber handles navigation.
 */
package com.pelvobex.core.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.pelvobex.core.CoreApplication;
import com.pelvobex.core.R;
import com.pelvobex.core.R2;
import com.pelvobex.core.event.NavigationEvent;

import org.greenrobot.eventbus.EventBus;

public class ErrorFragment<A extends CoreApplication> extends AFragment<A> {

    @Override
    protected void initView(View view, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.error_view;
    }

    @OnClick(R2.id.error_retry_view)
    public void onViewClicked(View view) {
        // Posting needs no registration, so isEventBusEnabled keeps its false default here.
        EventBus.getDefault().post(new NavigationEvent(NavigationEvent.Destination.Home));
    }
}
