/*
 * Wraps each ArceService call in a callback-driven request for Android screens. Every public
 * method gets an Observable of HttpResult from the service, calls the callback's onStart on the
 * caller's thread, then subscribes with the work on the io scheduler and delivery on the main
 * thread. The observer sorts each emission by isSuccess into onSuccess or onError with the server
 * code. It turns any stream error into onError with code 0 and no result. The only shared state is
 * the service passed to the constructor, and every method returns void, so a caller gets no handle
 * to cancel a request once it starts.
 */
package com.pelvobex.arce.api2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.pelvobex.arce.api.ArceService;
import com.pelvobex.arce.bean.AddressUserInfo;
import com.pelvobex.arce.bean.ChatRefreshInfo;
import com.pelvobex.arce.bean.NoticeInfo;
import com.pelvobex.arce.bean.OrganizationInfo;
import com.pelvobex.arce.bean.OrganizationRequestBean;
import com.pelvobex.arce.bean.PublishRequestInfo;
import com.pelvobex.arce.bean.RangeTree;
import com.pelvobex.arce.bean.UpdatePwdDTO;
import com.pelvobex.arce.bean.UserInfo;
import com.pelvobex.arce.bean.VisitingCardInfo;
import com.pelvobex.arce.bean.dao.ChatMessageInfo;
import com.pelvobex.core.bean.HttpResult;
import com.pelvobex.core.bean.UpdateInfo;
import com.pelvobex.core.callback.ResultCallback;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.List;

/**
 * Methods do not depend on each other. Calling several at once starts several subscriptions, and
 * their callbacks reach the main thread in whatever order the responses finish.
 */
public class ApiRequests {
    /**
     * Every method uses this field before anything else, so a null service makes each method throw
     * NullPointerException on the calling thread before callback.onStart runs.
     */
    private ArceService service;

    /**
     * The service is stored as given and never replaced, so one instance stays bound to one
     * ArceService for its lifetime.
     */
    public ApiRequests(ArceService service) {
        this.service = service;
    }

    //登录
    public void login(final ResultCallback callback, String username, String password, String imageCode) {
        // The observable is fetched before onStart. If service.login throws, the exception reaches
        // the caller directly and the callback sees nothing at all.
        Observable<HttpResult<UserInfo>> observable = service.login(username, password, imageCode);
        // onStart runs synchronously on the caller's thread. observeOn posts later signals to the
        // main thread, so onStart comes before onSuccess or onError for this request.
        if (callback != null) callback.onStart();
        // subscribeOn moves the subscription, and with it the upstream work, onto the io
        // scheduler. observeOn then hands each signal to the Android main thread, so every
        // callback method other than onStart runs there and may touch views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<UserInfo>>() {
                    // The Disposable is discarded. Once subscribed, the request runs until the
                    // observable ends, and the anonymous observer keeps a reference to the
                    // callback until then.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Each emission takes one of three paths: null gives no callback, isSuccess
                    // true gives onSuccess with the whole HttpResult rather than its payload, and
                    // false gives onError. Example: a result whose isSuccess is false and whose
                    // code is 500 yields onError(500, result, a Throwable with message "server
                    // error, error code is 500").
                    @Override
                    public void onNext(HttpResult<UserInfo> result) {
                        // A null result produces no callback at all, so after onStart the caller
                        // hears neither success nor error for this emission.
                        if (result != null) {
                            if (result.isSuccess()) {
                                if (callback != null) callback.onSuccess(result);
                            } else {
                                // The code is passed twice, as the int argument and inside result.
                                // The Throwable is built here only to carry a message, so its
                                // stack trace points at this observer rather than at any real
                                // failure.
                                if (callback != null) callback.onError(result.code, result, new Throwable("server error, error code is " + result.code));
                            }
                        }
                    }

                    // Errors signalled by the stream arrive here instead of onNext, including
                    // exceptions thrown by the upstream work on the io scheduler. The null result
                    // argument is how callers tell this case from a reply the server rejected,
                    // which always carries its HttpResult.
                    @Override
                    public void onError(Throwable e) {
                        // The callback is told first and the stack trace is printed afterwards, so
                        // a callback that throws here skips the printing.
                        if (callback != null) callback.onError(0, null, e);
                        e.printStackTrace();
                    }

                    // Completion triggers no callback. If the observable completes without
                    // emitting, the caller sees onStart and nothing else. If it emitted more than
                    // once, each emission would reach the callback separately.
                    @Override
                    public void onComplete() {

                    }
                });
    }


    //登出。
    public void logout(final ResultCallback callback) {
        // logout takes no arguments. Its payload type is Object, so the outcome is carried mainly
        // by which callback fires rather than by the body.
        Observable<HttpResult<Object>> observable = service.logout();
        // As in login, onStart follows the service call, so an exception thrown while building the
        // logout observable bypasses the callback entirely.
        if (callback != null) callback.onStart();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Object> result) {
                        // A null result is silent, isSuccess picks onSuccess, and anything else
                        // goes to onError with result.code, exactly as in login.
                        if (result != null) {
                            if (result.isSuccess()) {
                                if (callback != null) callback.onSuccess(result);
                            } else {
                                if (callback != null) callback.onError(result.code, result, new Throwable("server error, error code is " + result.code));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Code 0 with a null result marks a stream failure, as opposed to a server
                        // reply whose isSuccess was false.
                        if (callback != null) callback.onError(0, null, e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Reads one notice by its id. Unlike getNotices and getNoticePage, no paging or count argument
     * is involved.
     */
    public void getNotice(final ResultCallback callback, String noticeId) {
        // noticeId is passed to updateNotice as given. Success delivers a single NoticeInfo.Notice
        // rather than a list.
        Observable<HttpResult<NoticeInfo.Notice>> observable = service.updateNotice(noticeId);
        if (callback != null) callback.onStart();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<NoticeInfo.Notice>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<NoticeInfo.Notice> result) {
                        // ResultCallback is referenced here without type arguments, so nothing in
                        // this class ties the payload type to the callback. The receiver must know
                        // to expect HttpResult<NoticeInfo.Notice>.
                        if (result != null) {
                            if (result.isSuccess()) {
                                if (callback != null) callback.onSuccess(result);
                            } else {
                                if (callback != null) callback.onError(result.code, result, new Throwable("server error, error code is " + result.code));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed stream reports code 0 and no result here too, so the caller
                        // cannot learn which noticeId failed from the arguments alone.
                        if (callback != null) callback.onError(0, null, e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //同步通讯录列表。
    public void getAddressList(final ResultCallback callback) {
        // The whole address book arrives in one response. There is no paging argument, so the list
        // size is bounded only by what the service returns.
        Observable<HttpResult<List<AddressUserInfo>>> observable = service.getInitAddressBook();
        if (callback != null) callback.onStart();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<AddressUserInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<List<AddressUserInfo>> addressUserInfoHttpResult) {
                        if (addressUserInfoHttpResult != null) {
                            if (addressUserInfoHttpResult.isSuccess()) {
                                // The wrapper is handed over, not the list. An empty list still
                                // counts as success whenever isSuccess is true, so the callback
                                // must handle zero entries itself.
                                if (callback != null) callback.onSuccess(addressUserInfoHttpResult);
                            } else {
                                if (callback != null) callback.onError(addressUserInfoHttpResult.code, addressUserInfoHttpResult, new Throwable("server error, error code is " + addressUserInfoHttpResult.code));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport or parsing failure leaves the caller's existing address data
                        // untouched, because this class stores nothing and only reports the error.
                        if (callback != null) callback.onError(0, null, e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //    同步缺失的消息
    public void syncData(final ResultCallback callback) {

        // Same flow as login with an HttpResult of ChatRefreshInfo. Nothing from the result is read here.
        Observable<HttpResult<List<ChatRefreshInfo>>> observable = service.refreshChat();
        // onStart fires before the refresh subscription. The same refreshChat call is also reached
        // through refreshChats, and both hand over the List<ChatRefreshInfo> wrapper unchanged.
        if (callback != null) callback.onStart();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<ChatRefreshInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<List<ChatRefreshInfo>> result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                // Merging the refreshed items into local chat storage, if it
                                // happens, is left to the callback. This method keeps no copy of
                                // them.
                                if (callback != null) callback.onSuccess(result);
                            } else {
                                if (callback != null) callback.onError(result.code, result, new Throwable("server error, error code is " + result.code));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) callback.onError(0, null, e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //    修改密码。
    public void updatePassword(final ResultCallback callback, UpdatePwdDTO updatePwdDTO) {

        // updatePwdDTO is forwarded untouched and nothing in this method inspects it, so any field
        // checks must happen before calling.
        Observable<HttpResult<Object>> observable = service.updatePassword(updatePwdDTO);
        if (callback != null) callback.onStart();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Object> result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                // The payload is typed Object, so callers learn the outcome mostly
                                // from whether onSuccess or onError fires.
                                if (callback != null) callback.onSuccess(result);
                            } else {
                                // A rejected change arrives here with the server's code and the
                                // full result, so the callback can read any message the HttpResult
                                // carries.
                                if (callback != null) callback.onError(result.code, result, new Throwable("server error, error code is " + result.code));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) callback.onError(0, null, e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //    查看名片
    public void getVisitingCard(final ResultCallback callback, String id) {

        // id is passed to getVisitingCard exactly as given, with no check for null or empty.
        Observable<HttpResult<VisitingCardInfo>> observable = service.getVisitingCard(id);
        if (callback != null) callback.onStart();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<VisitingCardInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<VisitingCardInfo> result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                // On success the callback gets HttpResult<VisitingCardInfo>. The
                                // card itself is the payload inside it, not a separate argument.
                                if (callback != null) callback.onSuccess(result);
                            } else {
                                if (callback != null) callback.onError(result.code, result, new Throwable("server error, error code is " + result.code));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) callback.onError(0, null, e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //选择范围
    public void getRangeTree(final ResultCallback callback) {

        // The method is named for range selection but calls getOrgTree. The response is a list of
        // RangeTree roots, delivered whole with no paging.
        Observable<HttpResult<List<RangeTree>>> observable = service.getOrgTree();
        if (callback != null) callback.onStart();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<RangeTree>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<List<RangeTree>> result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                // An empty tree list is still a success if isSuccess is true, so
                                // the callback must cope with nothing to display.
                                if (callback != null) callback.onSuccess(result);
                            } else {
                                if (callback != null) callback.onError(result.code, result, new Throwable("server error, error code is " + result.code));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) callback.onError(0, null, e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    //公告发布。
    public void publish(final ResultCallback callback, PublishRequestInfo requestInfo) {
        // requestInfo goes to publishAnnouncement unchanged. The success payload is a String that
        // this method never reads, so the caller must take it from the HttpResult.
        Observable<HttpResult<String>> observable = service.publishAnnouncement(requestInfo);
        if (callback != null) callback.onStart();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<String> result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                // The HttpResult<String> reaches the callback as is. Any follow-up
                                // step, such as sending attachments with upload, has to be started
                                // from the callback.
                                if (callback != null) callback.onSuccess(result);
                            } else {
                                if (callback != null) callback.onError(result.code, result, new Throwable("server error, error code is " + result.code));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) callback.onError(0, null, e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //版本更新
    public void checkUpdate(final ResultCallback callback, int versionCode) {
        // versionCode is sent as an int exactly as given. This class makes no comparison against
        // the installed version, so any update decision comes from the UpdateInfo in the result.
        Observable<HttpResult<UpdateInfo>> observable = service.checkUpdateApp(versionCode);
        if (callback != null) callback.onStart();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<UpdateInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<UpdateInfo> result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                // Success hands over HttpResult<UpdateInfo>. Whether an update is
                                // needed is read from that object by the callback, not decided
                                // here.
                                if (callback != null) callback.onSuccess(result);
                            } else {
                                if (callback != null) callback.onError(result.code, result, new Throwable("server error, error code is " + result.code));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) callback.onError(0, null, e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 公告通知
    public void getNoticePage(final ResultCallback callback, int pageNumber, int pageSize) {
        // pageNumber and pageSize are sent unchanged with no range check. Whether numbering starts
        // at 0 or 1, and what a size of 0 or a negative value does, are decided by the service.
        Observable<HttpResult<NoticeInfo>> observable = service.queryNotices(pageNumber, pageSize);
        if (callback != null) callback.onStart();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<NoticeInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<NoticeInfo> result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                // The whole NoticeInfo page object is delivered. getNotices, by
                                // contrast, receives a plain List<NoticeInfo.Notice>.
                                if (callback != null) callback.onSuccess(result);
                            } else {
                                if (callback != null) callback.onError(result.code, result, new Throwable("server error, error code is " + result.code));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) callback.onError(0, null, e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //查询公告列表
    public void getNotices(final ResultCallback callback, int topNum){
        // topNum is forwarded to getHomepageNotices as is. No bound is applied, so a zero or
        // negative value reaches the service unchanged.
        Observable<HttpResult<List<NoticeInfo.Notice>>> observable = service.getHomepageNotices(topNum);
        if (callback != null) callback.onStart();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<NoticeInfo.Notice>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<List<NoticeInfo.Notice>> result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                // The list inside may be shorter than topNum or empty. The
                                // callback gets it wrapped and must check its size.
                                if (callback != null) callback.onSuccess(result);
                            } else {
                                if (callback != null) callback.onError(result.code, result, new Throwable("server error, error code is " + result.code));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) callback.onError(0, null, e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //    获取IM未读数量
    public void getUnreadCount(final ResultCallback callback, String powerId) {
        // powerId is sent as given. The count arrives boxed as an Integer inside the result, so
        // callers that unbox it should expect a possible null body.
        Observable<HttpResult<Integer>> observable = service.getUnreadCount(powerId);
        // onStart is signalled only after the service hands back the observable for powerId.
        if (callback != null) callback.onStart();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Integer>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Integer> result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                // The HttpResult<Integer> is passed through without unboxing, so
                                // this method itself cannot fail on a null count.
                                if (callback != null) callback.onSuccess(result);
                            } else {
                                if (callback != null) callback.onError(result.code, result, new Throwable("server error, error code is " + result.code));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) callback.onError(0, null, e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //    搜索机构或人员
    public void getOrganization(final ResultCallback callback, OrganizationRequestBean requestBean) {
        // requestBean is forwarded to queryOrgOrUser unchanged, and the search criteria it holds
        // are applied by the service, not here.
        Observable<HttpResult<OrganizationInfo>> observable = service.queryOrgOrUser(requestBean);
        if (callback != null) callback.onStart();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<OrganizationInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<OrganizationInfo> result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                // One OrganizationInfo is delivered for the whole search rather
                                // than a list, so matches of both kinds come inside that single
                                // object.
                                if (callback != null) callback.onSuccess(result);
                            } else {
                                if (callback != null) callback.onError(result.code, result, new Throwable("server error, error code is " + result.code));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) callback.onError(0, null, e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    //    多文件上传
    public void upload(final ResultCallback callback, RequestBody relativeId, List<MultipartBody.Part> files) {
        // relativeId and all files go in a single request, so the callback reports once for the
        // whole batch, not per file. An empty files list is still sent.
        Observable<HttpResult<Object>> observable = service.uploadAnnouncementAttachments(relativeId,files);
        // onStart fires once for the batch, before any file is sent.
        if (callback != null) callback.onStart();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Object> result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                // One success covers every file in the request, so a caller cannot
                                // tell from this callback which part the server accepted.
                                if (callback != null) callback.onSuccess(result);
                            } else {
                                // A server rejection also covers the whole batch and reports one
                                // code for all files.
                                if (callback != null) callback.onError(result.code, result, new Throwable("server error, error code is " + result.code));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) callback.onError(0, null, e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    public void sendTextMessage(final ResultCallback callback, String receiverId,String content) {
        // receiverId and content pass straight to sendTextMessage. Success delivers the
        // ChatMessageInfo the service returns.
        Observable<HttpResult<ChatMessageInfo>> observable = service.sendTextMessage(receiverId,content);
        // onStart is called before the send begins, so a screen can show a pending state for the
        // message.
        if (callback != null) callback.onStart();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<ChatMessageInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<ChatMessageInfo> result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                // The callback receives the HttpResult wrapping the returned
                                // ChatMessageInfo and must take the message out of it to display.
                                if (callback != null) callback.onSuccess(result);
                            } else {
                                if (callback != null) callback.onError(result.code, result, new Throwable("server error, error code is " + result.code));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed send reports code 0 and no result. This class does not retry,
                        // so any resend must be started by the caller.
                        if (callback != null) callback.onError(0, null, e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //    同步获取IM消息
    public void refreshChats(final ResultCallback callback){
        // This method uses the same refreshChat service call as syncData with identical handling,
        // so for the same response either method yields the same callbacks.
        Observable<HttpResult<List<ChatRefreshInfo>>> observable = service.refreshChat();
        if (callback != null) callback.onStart();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<ChatRefreshInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<List<ChatRefreshInfo>> result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                // The List<ChatRefreshInfo> arrives wrapped. An empty list with
                                // isSuccess true still reaches onSuccess.
                                if (callback != null) callback.onSuccess(result);
                            } else {
                                if (callback != null) callback.onError(result.code, result, new Throwable("server error, error code is " + result.code));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) callback.onError(0, null, e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //    发送消息
    public void sendChatMessage(final ResultCallback callback, MultipartBody.Part file, String receiverId, int messageType, String audioDuration) {
        // file, receiverId, messageType and audioDuration are forwarded as given in one upload. Success delivers
        // the ChatMessageInfo from uploadChatAttachment.
        Observable<HttpResult<ChatMessageInfo>> observable = service.uploadChatAttachment(file,receiverId, messageType, audioDuration);
        // onStart runs before the attachment upload is subscribed, on the caller's thread.
        if (callback != null) callback.onStart();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<ChatMessageInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<ChatMessageInfo> result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                // One ChatMessageInfo comes back for the single file, and the
                                // callback receives it inside the HttpResult.
                                if (callback != null) callback.onSuccess(result);
                            } else {
                                if (callback != null) callback.onError(result.code, result, new Throwable("server error, error code is " + result.code));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream failure, for example one raised while the file part is sent on
                        // the io scheduler, arrives as code 0 with a null result.
                        if (callback != null) callback.onError(0, null, e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
