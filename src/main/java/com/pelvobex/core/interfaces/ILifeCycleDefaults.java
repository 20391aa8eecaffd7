/*
 * Holds one static method per lifecycle event, each taking an ILifeCycle and its owner and
 * carrying the same event annotation as the matching ILifeCycle method.
 */
package com.pelvobex.core.interfaces;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Every method body is empty, so routing an event here has no effect; the class is final and has
 * only static members.
 */
public final class ILifeCycleDefaults {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public static void onCreate(ILifeCycle lifeCycle, LifecycleOwner owner){

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public static void onStart(ILifeCycle lifeCycle, LifecycleOwner owner){

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public static void onResume(ILifeCycle lifeCycle, LifecycleOwner owner){

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public static void onPause(ILifeCycle lifeCycle, LifecycleOwner owner){

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public static void onStop(ILifeCycle lifeCycle, LifecycleOwner owner){

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void onDestroy(ILifeCycle lifeCycle, LifecycleOwner owner){

    }
}
