package com.vallevan.freeplayer.http;

import com.vallevan.freeplayer.base.BaseBean;
import com.vallevan.freeplayer.bean.AddBean;
import com.vallevan.freeplayer.bean.BannerBean;
import com.vallevan.freeplayer.bean.CodeBean;
import com.vallevan.freeplayer.bean.CollectBean;
import com.vallevan.freeplayer.bean.DelCollectTagBean;
import com.vallevan.freeplayer.bean.EditPasswordBean;
import com.vallevan.freeplayer.bean.EditUserBean;
import com.vallevan.freeplayer.bean.ExcitingMomentsBean;
import com.vallevan.freeplayer.bean.ForGetBean;
import com.vallevan.freeplayer.bean.HeadBean;
import com.vallevan.freeplayer.bean.HotMatchBean;
import com.vallevan.freeplayer.bean.HotMatchManyBean;
import com.vallevan.freeplayer.bean.LoginData;
import com.vallevan.freeplayer.bean.LoginOutBean;
import com.vallevan.freeplayer.bean.MatchListBean;
import com.vallevan.freeplayer.bean.MatchRecommendBean;
import com.vallevan.freeplayer.bean.MatchSearchListBean;
import com.vallevan.freeplayer.bean.MyChatBean;
import com.vallevan.freeplayer.bean.PlayBean;
import com.vallevan.freeplayer.bean.PushCommentBean;
import com.vallevan.freeplayer.bean.RecommendBean;
import com.vallevan.freeplayer.bean.RecordBean;
import com.vallevan.freeplayer.bean.SubcribeBean;
import com.vallevan.freeplayer.bean.UserInfoBean;
import com.vallevan.freeplayer.bean.VideoBean;
import com.vallevan.freeplayer.bean.WatchChatBean;
import com.vallevan.freeplayer.bean.WatchMatchVideoListBean;
import com.vallevan.freeplayer.bean.WatchUserCollectBean;
import com.vallevan.freeplayer.bean.WatchUserTagBean;
import com.vallevan.freeplayer.bean.editWatchUserTagBean;
import com.vallevan.freeplayer.bean.watchMatchCategoryBean;
import com.vallevan.freeplayer.xutils.ConfigProvider;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class API {
    /**
     * Read once from ConfigProvider under the key "imgurl" when API is first loaded. Because it is
     * static final, a later change to that configuration value is not seen until the process
     * restarts.
     */
    public static final String BASE_URL = ConfigProvider.getConfigUrl("imgurl");

    /**
     * 实际的接口地址
     */
    public interface WAZApi {


        /**
         * 注册
         *
         * @param url
         * @param mobile
         * @param password
         * @param code
         * @return
         */
        @POST()
        @FormUrlEncoded
        Observable<BaseBean> register(@Url String url, @Field("mobile") String mobile,
                                      @Field("password") String password, @Field("code") String code);

        /**
         * 登录
         *
         * @param url
         * @param mobile
         * @param password
         * @param code
         * @param type
         * @param regId
         * @return
         */
        @POST()
        @FormUrlEncoded
        Observable<BaseBean<LoginData>> login(@Url String url, @Field("mobile") String mobile,
                                              @Field("password") String password, @Field("code") String code,
                                              @Field("type") String type, @Field("regId") String regId);

        /**
         * 获取验证码
         *
         * @param url
         * @param mobile 手机号
         * @return
         */
        @POST()
        @FormUrlEncoded
        Observable<CodeBean> code(@Url String url, @Field("mobile") String mobile);

        /**
         * 忘记密码
         *
         * @param url
         * @param token       token
         * @param newPassword 新密码
         * @param code        验证码
         * @param mobile      手机号
         * @return
         */
        @POST()
        @FormUrlEncoded
        Observable<ForGetBean> forgotPassword(@Url String url, @Field("token") String token, @Field("newpassword") String newPassword,
                                              @Field("code") String code, @Field("mobile") String mobile);

        /**
         * 编辑密码
         *
         * @param url
         * @param token
         * @param oldPassword 旧密码
         * @param newPassword 新密码
         * @return
         */
        @POST()
        @FormUrlEncoded
        Observable<EditPasswordBean> editPassword(@Url String url, @Field("token") String token, @Field("oldpassword") String oldPassword,
                                                  @Field("newpassword") String newPassword);

        /**
         * 上传头像
         *
         * @param url
         * @param requestBody
         * @return
         */
        @POST()
        Observable<HeadBean> getHeadFile(@Url String url, @Body RequestBody requestBody);

        /**
         * 编辑个人信息
         *
         * @param url
         * @param token     token
         * @param username  用户名
         * @param gender    性别
         * @param birthday  生日
         * @param remark    个人简介
         * @param photo     头像
         * @return
         */
        @POST()
        @FormUrlEncoded
        Observable<EditUserBean> editUserInfo(@Url String url, @Field("token") String token, @Field("username") String username,
                                              @Field("gender") String gender, @Field("birthday") String birthday, @Field("remark") String remark,
                                              @Field("photo") String photo);

        /**
         * 个人信息
         *
         * @param url
         * @param token       token
         * @return
         */
        @POST()
        @FormUrlEncoded
        Observable<UserInfoBean> userInfo(@Url String url, @Field("token") String token);

        /**
         * 赛事列表
         *
         * @param url
         * @param token
         * @return
         */
        @POST()
        @FormUrlEncoded
        Observable<MatchListBean> matchList(@Url String url, @Field("token") String token);

        /**
         * 登出
         * @param url
         * @param token
         * @param platform
         * @param regId
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<LoginOutBean> loginout(@Url String url, @Field("token") String token,@Field("platform") int platform,
                                          @Field("regId") String regId);

        /**
         * 注销账号
         * @param url
         * @param token
         * @param platform
         * @param regId
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<LoginOutBean> logoff(@Url String url, @Field("token") String token,@Field("platform") int platform,
                                          @Field("regId") String regId);

        /**
         * 编辑个人标签
         * @param url
         * @param token
         * @param tagName
         * @param tagId
         * @return
         */
        @POST()
        @FormUrlEncoded
        Observable<editWatchUserTagBean> editWatchUserTag(@Url String url, @Field("token") String token,
                                                          @Field("tagName") String tagName, @Field("tagId") String tagId);


        /**
         * 搜索赛事
         * @param url
         * @param token
         * @param key_code
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<MatchSearchListBean> matchSearchList(@Url String url, @Field("token") String token, @Field("keycode") String key_code);


        /**
         * 预约
         * @param url
         * @param token
         * @param matchid
         * @param videoid
         * @param type
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<PlayBean> makeAppointment(@Url String url, @Field("token") String token, @Field("matchid") String matchid,
                                             @Field("videoid") String videoid, @Field("type") String type);


        /**
         * 收藏
         * @param url
         * @param token
         * @param matchvideoid
         * @param tagid
         * @param type
         * @return
         */
        @POST()
        @FormUrlEncoded
        Observable<CollectBean> collect(@Url String url, @Field("token") String token, @Field("matchvideoid") String matchvideoid,
                                        @Field("tagid") String tagid, @Field("type") String type);

        /**
         * 赛事视频
         * @param url
         * @param token
         * @param matchid
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<VideoBean> watchMatchVideo(@Url String url, @Field("token") String token, @Field("matchid") String matchid);

        /**
         * 评论
         * @param url
         * @param token
         * @param matchvideoid
         * @param matchid
         * @param content
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<PushCommentBean> pushComment(@Url String url, @Field("token") String token, @Field("matchvideoid") String matchvideoid,
                                                @Field("matchid") String matchid, @Field("content") String content);

        /**
         * 观看记录
         * @param url
         * @param token
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<RecordBean> watchUserRecord(@Url String url, @Field("token") String token);

        /**
         * 推荐
         * @param url
         * @param token
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<RecommendBean> recommend(@Url String url, @Field("token") String token);

        /**
         * 轮播图
         * @param url
         * @param token
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<BannerBean> getBanner(@Url String url, @Field("token") String token);

        /**
         * 精彩推荐
         * @param url
         * @param token
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<MatchRecommendBean> matchRecommend(@Url String url, @Field("token") String token);

        /**
         * 精彩瞬间
         * @param url
         * @param token
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<ExcitingMomentsBean> excitingMoments(@Url String url, @Field("token") String token);

        /**
         * 热门赛事
         * @param url
         * @param token
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<HotMatchBean> hotMatch(@Url String url, @Field("token") String token);

        /**
         * 上报推送注册id
         * @param url
         * @param token
         * @param systemType
         * @param appType
         * @param regId
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<AddBean> add(@Url String url, @Field("token") String token, @Field("systemType") int systemType,
                                @Field("appType") int appType, @Field("regId") String regId);

        /**
         * 猜你喜欢
         * @param url
         * @param token
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<RecommendBean> assumeYouLike(@Url String url, @Field("token") String token);

        /**
         * 赛事分类列表
         * @param url
         * @param token
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<watchMatchCategoryBean> watchMatchCategory(@Url String url, @Field("token") String token);

        /**
         * 赛事预告
         * @param url
         * @param token
         * @param matchcategoryid
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<HotMatchManyBean> heraldMatchMany(@Url String url, @Field("token") String token, @Field("matchcategoryid") String matchcategoryid);

        /**
         * 分类热门赛事
         * @param url
         * @param token
         * @param matchcategoryid
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<HotMatchManyBean> hotMatchMany(@Url String url, @Field("token") String token, @Field("matchcategoryid") String matchcategoryid);

        /**
         * 查询视频列表
         * @param url
         * @param token
         * @param type
         * @param matchid
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<WatchMatchVideoListBean> watchMatchVideoList(@Url String url, @Field("token") String token, @Field("type") String type,
                                                                @Field("matchid") String matchid);

        /**
         * 获取评论列表
         * @param url
         * @param token
         * @param matchid
         * @param matchvideoid
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<WatchChatBean> watchMatchChat(@Url String url, @Field("token") String token, @Field("matchid") String matchid,
                                                 @Field("matchvideoid") String matchvideoid);

        /**
         * 收藏集锦
         * @param url
         * @param token
         * @param tagid
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<WatchUserCollectBean> watchUserCollect(@Url String url, @Field("token") String token, @Field("tagid") String tagid);

        /**
         * 预约列表
         * @param url
         * @param token
         * @param type
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<SubcribeBean> watchUserSubcribe(@Url String url, @Field("token") String token, @Field("type") String type);

        /**
         * 获取个人标签
         * @param url
         * @param token
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<WatchUserTagBean> watchUserTag(@Url String url, @Field("token") String token);

        /**
         * 添加个人标签
         * @param url
         * @param token
         * @param tagName
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<EditUserBean> addwatchUserTag(@Url String url, @Field("token") String token, @Field("tagName") String tagName);

        /**
         * 删除个人标签
         * @param url
         * @param token
         * @param id
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<DelCollectTagBean> DelCollectTag(@Url String url, @Field("token") String token, @Field("id") String id);

        /**
         * 删除评论
         * @param url
         * @param token
         * @param id
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<PushCommentBean> delChat(@Url String url, @Field("token") String token, @Field("id") String id);

        /**
         * 评论记录
         * @param url
         * @param token
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<MyChatBean> myChat(@Url String url, @Field("token") String token);

        /**
         * 记录观看的视频
         * @param url
         * @param token
         * @param matchid
         * @param matchvideoid
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<PushCommentBean> addRecord(@Url String url, @Field("token") String token, @Field("matchid") String matchid,
                                              @Field("matchvideoid") String matchvideoid);

        /**
         * 查询相关视频
         * @param url
         * @param token
         * @param matchid
         * @return
         */
        @POST("")
        @FormUrlEncoded
        Observable<WatchMatchVideoListBean> relevantVideo(@Url String url, @Field("token") String token, @Field("matchid") String matchid);

    }
}
