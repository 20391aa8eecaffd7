/*
 * Turns lifecycle, hide/show and user-visible-hint changes into three callbacks: onFirstVisible
 * once per created view, then onVisible and onInvisible on each real change. Every path ends in
 * dispatchVisibility, which drops repeated states through the visible flag and refuses to show
 * while a LazyFragment parent is not visible. viewCreated makes hint changes wait until initView
 * has run. firstLoad is reset in onDestroyView and decides when onFirstVisible fires.
 */
package com.pelvobex.core.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelvobex.core.CoreApplication;

/**
 * 仅仅一个可见性的抽象，实际多作为基类。以达到在第一次获取目标Fragment可见时做某些操作
 */
public abstract class LazyFragment<A extends CoreApplication> extends AFragment<A> {

    //================================================================
    //          VISIBILITY
    //================================================================

    protected View contentView = null;

    /**
     * Fragment的视图是否已经创建
     */
    protected boolean viewCreated = false;

    /**
     * 首次可见的标志变量
     */
    protected boolean firstLoad = true;

    /**
     * 可见标识，默认不可见
     */
    protected boolean visible = false;

    private boolean isParentInvisible() {
        Fragment parent = getParentFragment();
        // Only a LazyFragment parent is checked; any other parent, or no parent, counts as
        // visible.
        if (parent instanceof LazyFragment) {
            LazyFragment fragment = (LazyFragment) parent;
            return !fragment.isCurrentlyVisible();
        }
        return false;
    }

    /**
     * 是否已经显示
     * @return 当前是否可见
     */
    private boolean isCurrentlyVisible() {
        return visible;
    }

    @Override
    protected void initView(View view, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before dispatching so later setUserVisibleHint calls are acted on; a hint set
        // earlier is only stored by super and read just below.
        viewCreated = true;
        // 初始化的时候去forceLoad
        if (!isHidden() && getUserVisibleHint()){
            // As the first show for this view, this fires onFirstVisible and then onVisible.
            dispatchVisibility(true);
        }
    }

    //================================================================
    //          DELEGATE overrides
    //================================================================
    public abstract int getContentLayoutId();

    @Override
    protected int getLayoutId() {
        // Subclasses supply their layout through getContentLayoutId instead of overriding
        // getLayoutId.
        return getContentLayoutId();
    }

    /**
     * This override and the other lifecycle overrides below only call super and add no behavior.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting firstLoad means a recreated view gets onFirstVisible again; visible is left
        // unchanged.
        viewCreated = false;
        firstLoad = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchVisibility(false);
        } else {
            dispatchVisibility(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (visible && getUserVisibleHint()){
            // Only a fragment that is currently visible reports onInvisible on pause; onResume
            // shows it again.
            dispatchVisibility(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 首次可见由initView分发，这里用firstLoad避免onFirstVisible被重复触发
        if(!firstLoad && !isHidden() && !visible && getUserVisibleHint()){
            dispatchVisibility(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(viewCreated){
            if(isVisibleToUser && !visible){
                dispatchVisibility(true);
            }else if(!isVisibleToUser && visible){
                dispatchVisibility(false);
            }
        }
    }

    /**
     * 分发可见性变化
     * @param show 是否可见
     */
    private void dispatchVisibility(boolean show) {
        // A child shown while its parent is hidden stays not visible and keeps firstLoad true, so
        // onFirstVisible waits for a later dispatch.
        if (show && isParentInvisible()){
            return;
        }
        if (visible == show){
            return;
        }
        if(show){
            // onFirstVisible runs before onVisible, and visible is set only after both return, so
            // code that reads visible inside these callbacks still sees false.
            if(firstLoad){
                firstLoad = false;
                onFirstVisible();
            }
            onVisible();
        }else{
            onInvisible();
        }
        visible = show;
    }


    /**
     * 首次可见
     */
    protected abstract void onFirstVisible();
    /**
     * 不可见
     */
    protected abstract void onInvisible();
    /**
     * 可见
     */
    protected abstract void onVisible();

}
