/*
 * Polls the server for new chat messages while a user is logged in and saves them through the chat
 * manager. requestChatRefresh builds a chain that calls refreshChats once per subscription. The
 * chain retries after a failure and repeats after a success, each time waiting out what remains of
 * the ten-second interval since the last request, and it ends once the session has no user or no
 * access token. The chain's subscription lives in a shared CompositeDisposable: an UnreadMarker
 * event replaces the container and restarts polling after three seconds, and a DeliveryMarker
 * event disposes it. onStartCommand starts polling directly the first time and goes through the
 * restart path after that.
 */
package com.pelvobex.arce.chat;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.bean.ChatRefreshInfo;
import com.pelvobex.arce.bean.UserInfo;
import com.pelvobex.arce.bean.dao.ChatMessageInfo;
import com.pelvobex.arce.bean.dao.ChatUserInfo;
import com.pelvobex.arce.event.DeliveryMarker;
import com.pelvobex.arce.event.UnreadMarker;
import com.pelvobex.core.bean.HttpResult;
import com.pelvobex.core.callback.ErrorCallback;
import com.pelvobex.core.callback.ErrorDispatcher;
import com.pelvobex.core.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatService extends Service {

    /**
     * Set after the first onStartCommand, so later start commands go through the restart handler,
     * which disposes the running chain first, instead of building a second chain beside it.
     */
    public boolean started = false;

    /**
     * Start time of the latest request, written when the chain is built and again on every
     * subscription, including each retry and repeat; the retry and repeat delays subtract the time
     * elapsed since this value from the interval.
     */
    private long lastRefreshTime;

    /**
     * Target spacing in milliseconds between the starts of consecutive requests.
     */
    private long refreshIntervalMillis = 10 * 1000;

    /**
     * Holds the current polling chain and any pending delayed start; replaced on start events and
     * disposed on stop events and in onDestroy.
     */
    private CompositeDisposable disposable;

    private ArceApplication app;

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public synchronized void handlerStartChatServiceLoop(UnreadMarker marker) {
        // Disposing first cancels the running chain and any pending delayed start, so repeated
        // UnreadMarker events or start commands leave only one chain from this path.
        disposable.dispose();
        disposable = new CompositeDisposable();
        LogUtil.debug("dispose ");

        // The delayed start is kept in the container too, so a stop or a later start within the
        // delay cancels it.
        disposable.add(Observable.just(1).delay(3, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                LogUtil.debug("start loop");
                requestChatRefresh();
            }
        }));

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public synchronized void handlerStopChatServiceLoop(DeliveryMarker marker) {
        // A disposed CompositeDisposable disposes anything added to it later, so polling resumes
        // only after the start handler installs a fresh container.
        disposable.dispose();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The container is created before registering with EventBus, so a marker event delivered
        // right after registration finds it in place.
        disposable = new CompositeDisposable();
        app = (ArceApplication) getApplication();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops marker events from installing a new chain after teardown.
        EventBus.getDefault().unregister(this);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!started) {
            requestChatRefresh();
            started = true;
        } else {
            handlerStartChatServiceLoop(new UnreadMarker());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public static void startChatService(Context context) {
        Intent intent = new Intent(context, ChatService.class);
        // onStartCommand does not read the intent, so the action string has no effect on what it
        // does.
        intent.setAction("start_action");
        context.startService(intent);
    }


    private void requestChatRefresh() {
        lastRefreshTime = System.currentTimeMillis();
        // Bridges the callback API to an Observable: a success emits the list and completes, and a
        // failure signals an error; the isDisposed checks keep a callback that arrives after
        // cancellation from emitting.
        Observable.create(new ObservableOnSubscribe<List<ChatRefreshInfo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<ChatRefreshInfo>> emitter) throws Exception {
                lastRefreshTime = System.currentTimeMillis();
                app.getApiRequests().refreshChats(new ErrorCallback<HttpResult<List<ChatRefreshInfo>>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(HttpResult<List<ChatRefreshInfo>> result) {
                        LogUtil.debug(result);
                        if (!emitter.isDisposed()) {
                            emitter.onNext(result.data);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, HttpResult errBody, Throwable error) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(error);
                        }
                    }

                    @Override
                    @CallSuper
                    public void onError(int errCode, HttpResult errBody, Throwable error) {
                        ErrorDispatcher.dispatchError(this, errCode, errBody, error);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                // retry after the remaining interval while a user is logged in
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> errors) throws Exception {
                        return errors.flatMap(new Function<Object, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Object error) throws Exception {
                                if (app.getAppComponent().getUserSession().getUserInfo() == null || TextUtils.isEmpty(app.getAppComponent().getUserSession().getAccessToken())) {
                                    return Observable.error(new Exception());
                                } else {
                                    long delay = refreshIntervalMillis - (System.currentTimeMillis() - lastRefreshTime);
                                    LogUtil.debug("test -", errors, error, lastRefreshTime, System.currentTimeMillis() - lastRefreshTime, delay);
                                    return Observable.timer(delay, TimeUnit.MILLISECONDS);
                                }

                            }
                        });
                    }
                }).repeatWhen(new Function<Observable<Object>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Observable<Object> completions) throws Exception {
                return completions.flatMap(new Function<Object, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Object completion) throws Exception {
                        if (app.getAppComponent().getUserSession().getUserInfo() == null || TextUtils.isEmpty(app.getAppComponent().getUserSession().getAccessToken())) {
                            return Observable.error(new Exception("请登录"));
                        } else {
                            long delay = refreshIntervalMillis - (System.currentTimeMillis() - lastRefreshTime);
                            LogUtil.debug("test -", completions, completion, lastRefreshTime, System.currentTimeMillis() - lastRefreshTime, delay);
                            return Observable.timer(delay, TimeUnit.MILLISECONDS);
                        }
                    }
                });
            }
        })
                .flatMap(new Function<List<ChatRefreshInfo>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(List<ChatRefreshInfo> chatRefreshInfos) throws Exception {
                        LogUtil.debug("test -", chatRefreshInfos);
                        UserInfo userInfo = app.getAppComponent().getUserSession().getUserInfo();
                        List<ChatMessageInfo> chatMessageInfos = new ArrayList<>();
                        List<ChatUserInfo> chatUserInfos = new ArrayList<>();
                        //遍历添加消息
                        for (int i = 0; i < chatRefreshInfos.size(); i++) {
                            ChatRefreshInfo chatRefreshInfo = chatRefreshInfos.get(i);
                            List<ChatMessageInfo> chatMessageInfoList = chatRefreshInfo.messageList;
                            // Entries with a null message list are skipped.
                            if (chatMessageInfoList != null) {
                                //倒序遍历，并修改状态
                                for (int j = chatMessageInfoList.size() - 1; j >= 0; j--) {
                                    ChatMessageInfo chatMessageInfo = chatRefreshInfo.messageList.get(j);
                                    //接收时目标用户默认为当前登录用户
                                    chatMessageInfo.chatUserId = chatMessageInfo.sendId = chatRefreshInfo.senderId;
                                    chatMessageInfo.sendName = chatRefreshInfo.senderName;
                                    chatMessageInfo.userId = userInfo.userDTO.id;
                                    chatMessageInfo.receiverId = userInfo.userDTO.id;
                                    chatMessageInfo.receiverName = userInfo.userDTO.name;
                                    chatMessageInfo.messageState = ChatMessageInfo.MESSAGE_STATE_NORMAL;
                                    // Scales the server timestamp by 1000 to milliseconds, e.g.
                                    // 1234 becomes 1234000.
                                    chatMessageInfo.createTimestamp = chatMessageInfo.createTimestamp * 1000;
                                    // Called once per message, so a sender with three messages
                                    // adds three entries; chatUserInfos stays index-aligned with
                                    // chatMessageInfos.
                                    ChatUserInfo chatUserInfo = app.getAppComponent().getChatManager().getUserRepository().getOrCreateUser(chatMessageInfo, chatRefreshInfo.senderName);
                                    chatMessageInfos.add(chatMessageInfo);
                                    chatUserInfos.add(chatUserInfo);
                                }
                            }
                        }
                        // The Boolean from syncMessages is the chain's only item per request, and
                        // onNext ignores it.
                        return app.getAppComponent().getChatManager().syncMessages(chatMessageInfos, chatUserInfos);
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription to the current container lets the marker
                        // handlers and onDestroy cancel the whole chain, including pending timers.
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends polling for good; it resumes only after another
                        // UnreadMarker event or start command.
                        e.printStackTrace();
                        LogUtil.debug("test - error ", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
