package com.pelvobex.arce.api;

import io.reactivex.Observable;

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

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import b.i.a.c_2;
import b.i.a.d_2;

import java.util.List;

/**
 * 网络接口定义
 */
@c_2(serviceName = "ServiceWrapper")
public interface ArceService {
    /**
     * 登录的时候调用此接口
     */
    @POST("system/login")
    @FormUrlEncoded
    @d_2
    Observable<HttpResult<UserInfo>> login(@Field("username") String username, @Field("password") String password, @Field("imageCode") String imageCode);

    /**
     * 退出登录
     */
    @POST("system/logout")
    @d_2
    Observable<HttpResult<Object>> logout();

    /**
     * 刷新聊天记录
     */
    @PUT("api/app/chat")
    @d_2
    Observable<HttpResult<List<ChatRefreshInfo>>> refreshChat();

    /**
     * 查询通知
     */
    @GET("api/app/announcement/query")
    @d_2
    Observable<HttpResult<NoticeInfo>> queryNotices(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 修改通知
     */
    @PUT("api/app/announcement/{id}")
    @d_2
    Observable<HttpResult<NoticeInfo.Notice>> updateNotice(@Path("id") String id);

    /**
     * 发布通知/公告
     */
    @POST("api/app/announcement")
    @d_2
    Observable<HttpResult<String>> publishAnnouncement(@Body PublishRequestInfo body);

    /**
     * 机构及人员列表
     */
    @POST("system/org/queryOrgOrUser")
    @d_2
    Observable<HttpResult<OrganizationInfo>> queryOrgOrUser(@Body OrganizationRequestBean body);

    /**
     * 修改密码
     */
    @PUT("system/user/updatePwd")
    @d_2
    Observable<HttpResult<Object>> updatePassword(@Body UpdatePwdDTO body);

    /**
     * 查询名片接口
     */
    @PUT("api/app/name-card/{userId}")
    @d_2
    Observable<HttpResult<VisitingCardInfo>> getVisitingCard(@Path("userId") String userId);

    /**
     * 添加公告附件
     */
    @Multipart
    @POST("api/app/announcement/attachment/batch-upload")
    @d_2
    Observable<HttpResult<Object>> uploadAnnouncementAttachments(@Part("relativeId") RequestBody relativeId, @Part List<MultipartBody.Part> files);

    /**
     * 判断应用是不是最新版本
     */
    @POST("/app/checkUpdateApp")
    @FormUrlEncoded
    @d_2
    Observable<HttpResult<UpdateInfo>> checkUpdateApp(@Field("clientVersion") int currentVersionCode);

    /**
     * 下载公告附件
     */
    @POST("api/app/announcement/attachment/download")
    @d_2
    Observable<HttpResult<Object>> downloadAnnouncementAttachment();

    /**
     * 查询未读通知数量
     */
    @GET("api/app/announcement/unread/count")
    @d_2
    Observable<HttpResult<Integer>> getUnreadCount(@Query("powerId") String powerId);

    /**
     * 首页查询通知
     */
    @GET("api/app/announcement/homepage/{count}")
    @d_2
    Observable<HttpResult<List<NoticeInfo.Notice>>> getHomepageNotices(@Path("count") int count);

    /**
     * 获取通讯录
     */
    @GET("/system/user/getInitAddressBook")
    @d_2
    Observable<HttpResult<List<AddressUserInfo>>> getInitAddressBook();

    /**
     * 上传聊天的附件
     */
    @Multipart
    @POST("api/app/chat/attachment")
    @d_2
    Observable<HttpResult<ChatMessageInfo>> uploadChatAttachment(@Part MultipartBody.Part file, @Query("receiverId") String receiverId, @Query("messageType") int messageType, @Query("audioDuration")String audioDuration);

    /**
     * 查询机构分级列表
     */
    @GET("system/org/findTree")
    @d_2
    Observable<HttpResult<List<RangeTree>>> getOrgTree();


    /**
     * 发送文本消息
     */
    @POST("api/app/chat/text")
    @FormUrlEncoded
    @d_2
    Observable<HttpResult<ChatMessageInfo>> sendTextMessage(@Field("receiverId") String receiverId, @Field("textContent") String textContent);
}
