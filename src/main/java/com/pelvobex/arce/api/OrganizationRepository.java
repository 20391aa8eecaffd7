/*
 * Calls the organization/user query of ArceService and turns the response into one flat list of
 * display items. loadOrganizationTree runs the request and a mapping step on the IO scheduler. The
 * mapping copies organizations, then users, into OrganizationAndUser records and wraps each one as
 * an organization or user item. The result is delivered on the Android main thread. The callback
 * gets onStart at once, then onSuccess or onError.
 */
package com.pelvobex.arce.api;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.pelvobex.arce.bean.OrganizationAndUser;
import com.pelvobex.arce.bean.OrganizationInfo;
import com.pelvobex.arce.bean.OrganizationMultipleItem;
import com.pelvobex.arce.bean.OrganizationRequestBean;
import com.pelvobex.core.CoreApplication;
import com.pelvobex.core.bean.HttpResult;
import com.pelvobex.core.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织仓库
 */
public class OrganizationRepository {
    private ArceService service;
    private CoreApplication application;

    public OrganizationRepository(CoreApplication application, ArceService service) {
        this.service = service;
        this.application = application;
    }

    /**
     * 加载组织/用户列表
     */
    public void loadOrganizationTree(final ResultCallback<HttpResult<List<OrganizationMultipleItem>>> callback,
                                     OrganizationRequestBean body) {
        // onStart is called on the caller's thread before the request is built, so it always comes
        // before any result callback.
        if (callback != null) {
            callback.onStart();
        }

        // Nothing is sent until subscribe at the end of the chain runs, and subscribeOn moves both
        // the network call and this mapping onto the IO scheduler.
        service
                .queryOrgOrUser(body)
                .map(new Function<HttpResult<OrganizationInfo>, HttpResult<List<OrganizationMultipleItem>>>() {
                    @Override
                    public HttpResult<List<OrganizationMultipleItem>> apply(HttpResult<OrganizationInfo> organizationHttpResult) throws Exception {
                        // A new result is built even on failure, with the server's code and
                        // message copied over so the callback can read them; data stays unset
                        // unless the server reported success.
                        HttpResult<List<OrganizationMultipleItem>> multipleItemHttpResult = new HttpResult<>();
                        List<OrganizationMultipleItem> multipleItems = new ArrayList<>();
                        List<OrganizationAndUser> organizationAndUsers = new ArrayList<>();
                        multipleItemHttpResult.code = organizationHttpResult.code;
                        multipleItemHttpResult.message = organizationHttpResult.message;
                        // On success with null data, or with both lists empty or null, data
                        // becomes an empty list, not null.
                        if (organizationHttpResult.isSuccess()) {
                            if (organizationHttpResult.data != null) {
                                if (organizationHttpResult.data.orgs != null && organizationHttpResult.data.orgs.size() > 0) {
                                    List<OrganizationInfo.Organization> orgs = organizationHttpResult.data.orgs;
                                    for (int i = 0; i < orgs.size(); i++) {
                                        OrganizationInfo.Organization organization = orgs.get(i);
                                        OrganizationAndUser organizationAndUser = new OrganizationAndUser();
                                        organizationAndUser.id = organization.id;
                                        organizationAndUser.parentId = organization.parentId;
                                        organizationAndUser.name = organization.name;
                                        organizationAndUser.children = organization.children;
                                        organizationAndUser.description = organization.description;
                                        organizationAndUser.address = organization.address;
                                        organizationAndUser.deptNo = organization.deptNo;
                                        organizationAndUser.linkman = organization.linkman;
                                        organizationAndUser.mobile = organization.mobile;
                                        organizationAndUser.sort = organization.sort;
                                        organizationAndUser.createTime = organization.createTime;
                                        organizationAndUser.updateTime = organization.updateTime;
                                        // Organization records are never flagged as first or last
                                        // user rows.
                                        organizationAndUser.isFirstUserData = false;
                                        organizationAndUser.isLastUserData = false;
                                        // Only the final organization is flagged; with three
                                        // organizations the flags read false, false, true.
                                        if (i == orgs.size() - 1) {
                                            organizationAndUser.isLastOrgData = true;
                                        } else {
                                            organizationAndUser.isLastOrgData = false;
                                        }
                                        // 0 表示机构
                                        organizationAndUser.type = 0;
                                        organizationAndUsers.add(organizationAndUser);
                                    }
                                }

                                if (organizationHttpResult.data.users != null && organizationHttpResult.data.users.size() > 0) {
                                    List<OrganizationInfo.User> users = organizationHttpResult.data.users;
                                    for (int i = 0; i < users.size(); i++) {
                                        OrganizationAndUser organizationAndUser = new OrganizationAndUser();
                                        OrganizationInfo.User user = users.get(i);
                                        organizationAndUser.id = user.id;
                                        organizationAndUser.userName = user.userName;
                                        organizationAndUser.password = user.password;
                                        organizationAndUser.name = user.name;
                                        organizationAndUser.idCard = user.idCard;
                                        organizationAndUser.mailbox = user.mailbox;
                                        organizationAndUser.job = user.job;
                                        organizationAndUser.userType = user.userType;
                                        organizationAndUser.namePy = user.namePy;
                                        organizationAndUser.gender = user.gender;
                                        organizationAndUser.organizationId = user.organizationId;
                                        organizationAndUser.organizationName = user.organizationName;
                                        organizationAndUser.mobile = user.mobile;
                                        organizationAndUser.status = user.status;
                                        organizationAndUser.createTime = user.createTime;
                                        organizationAndUser.updateTime = user.updateTime;
                                        // 1 表示人员
                                        organizationAndUser.type = 1;
                                        // User records never carry the last-organization flag.
                                        organizationAndUser.isLastOrgData = false;
                                        // The first and last flags are set independently. With
                                        // users a, b, c, only a is first and only c is last, and a
                                        // single user is both first and last.
                                        if (i == 0) {
                                            organizationAndUser.isFirstUserData = true;
                                        } else {
                                            organizationAndUser.isFirstUserData = false;
                                        }
                                        if (i == users.size() - 1) {
                                            organizationAndUser.isLastUserData = true;
                                        } else {
                                            organizationAndUser.isLastUserData = false;
                                        }
                                        organizationAndUsers.add(organizationAndUser);
                                    }
                                }
                            }
                            // A second pass wraps each record, choosing the item type from the
                            // type field set above. Organizations were added before users, so the
                            // items are all organizations, then all users, each group in server
                            // order.
                            for (int i = 0; i < organizationAndUsers.size(); i++) {
                                OrganizationAndUser organizationAndUser = organizationAndUsers.get(i);
                                if (organizationAndUser.type == 0) {
                                    multipleItems.add(new OrganizationMultipleItem(OrganizationMultipleItem.TYPE_ORGANIZATION, organizationAndUser));
                                } else {
                                    multipleItems.add(new OrganizationMultipleItem(OrganizationMultipleItem.TYPE_USER, organizationAndUser));
                                }
                            }
                            multipleItemHttpResult.data = multipleItems;
                        }
                        return multipleItemHttpResult;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<OrganizationMultipleItem>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResult<List<OrganizationMultipleItem>> httpResult) {
                        // A server failure goes to onError with the mapped result, whose data is
                        // unset, and a Throwable naming the code. A null result goes to onError
                        // with code 0.
                        if (callback != null) {
                            if (httpResult != null) {
                                if (httpResult.isSuccess()) {
                                    callback.onSuccess(httpResult);
                                } else {
                                    callback.onError(
                                            httpResult.code, httpResult,
                                            new Throwable("server error, error code is " + httpResult.code));
                                }
                            } else {
                                callback
                                        .onError(0, null, new Throwable("unknown server error,please check if server is alive !"));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(0, null, e);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
