/*
 * Base fragment that inflates a layout, binds its annotated views, optionally registers with the
 * default EventBus, and exposes the host activity and application typed to A. The lifecycle drives
 * it in order. onAttach casts the host, and onCreate registers with the bus when isEventBusEnabled
 * returns true. onCreateView inflates getLayoutId, binds the views and then calls initView.
 * onDestroyView releases the bindings, and onDestroy unregisters from the bus. Subclasses supply
 * only the layout id and initView.
 */
package com.pelvobex.core.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelvobex.core.CoreApplication;
import com.pelvobex.core.activity.BaseActivity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import org.greenrobot.eventbus.EventBus;

public abstract class AFragment<A extends CoreApplication> extends Fragment
        implements LifecycleOwner {

    protected BaseActivity<A> activity;
    protected A app;
    /**
     * Holds the view bindings from onCreateView until onDestroyView unbinds them.
     */
    Unbinder unbinder;

    /**
     * Returns a converter for an Rx stream's as() call that disposes the subscription on the
     * lifecycle end event matching the point where this fragment subscribed.
     */
    protected <T> AutoDisposeConverter<T> bindLifecycle() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this));
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other activity type throws ClassCastException here.
        activity = (BaseActivity<A>) context;
        app = (A) activity.getApplication();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration and unregistration use the same predicate, so an override should return the
        // same value in both onCreate and onDestroy.
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding happens before initView so the subclass finds its bound fields already filled.
        unbinder = ButterKnife.bind(this, view);
        initView(view, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    /**
     * 初始化各个view
     */
    protected abstract void initView(View view, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * 返回layout id
     */
    @LayoutRes
    protected abstract int getLayoutId();
}
