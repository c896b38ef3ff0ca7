/*
 * Loads and edits the user profile, uploads a head image and logs out. Fetch and upload results go
 * to the IUserInfo view. Edit and logout report only through toasts and activity changes. Every
 * call sends the stored cookies value, either as an argument or, for the upload, as a form field,
 * together with a URL looked up by key.
 */
package com.vallevan.freeplayer.presenter.user;

import android.content.Intent;

import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.base.BaseObserver;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.bean.EditUserBean;
import com.vallevan.freeplayer.bean.HeadBean;
import com.vallevan.freeplayer.bean.LoginOutBean;
import com.vallevan.freeplayer.bean.UserInfoBean;
import com.vallevan.freeplayer.ui.Login.LoginAcitivty;
import com.vallevan.freeplayer.xutils.ActivityUtil;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.SpUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserInfoPresenter extends BasePresenter<IUserInfo> {
    public UserInfoPresenter(IUserInfo view) {
        super(view);
    }

    public void userInfo() {
        // The reply's own code is passed beside the bean, so the view can branch on it.
        addDisposable(apiServer.userInfo(ConfigProvider.getConfigUrl("getUserInfo"), SpUtil.getString("cookies")), new BaseObserver<UserInfoBean>(baseView, false) {
            @Override
            public void onSuccess(UserInfoBean bean) {
                baseView.showSuccess(bean,bean.getCode());
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }

    public void editUserInfo(String username,String gender,String birthday,String remark,String photo) {
        // The five profile fields follow the cookies value in this order and are sent as given,
        // with no filtering of empty or null values.
        addDisposable(apiServer.editUserInfo(ConfigProvider.getConfigUrl("editUserInfo"), SpUtil.getString("cookies"),username,gender,birthday,remark,photo), new BaseObserver<EditUserBean>(baseView, false) {
            @Override
            public void onSuccess(EditUserBean bean) {
                ToastUtils.show(bean.getMsg());
                // On success the current activity is finished and the view gets no success
                // callback.
                ActivityUtil.getCurrentActivity().finish();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }
        });
    }
    public void getUpdateHead(String type,String web,File file) {
        // The multipart form holds three text fields and the file. The token travels in the form
        // body because getHeadFile takes no separate cookies argument.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("type", type);
        builder.addFormDataPart("website", web);
        builder.addFormDataPart("token", SpUtil.getString("cookies"));
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        builder.addFormDataPart("file", file.getName(), fileBody);
        MultipartBody body = builder.build();
        // The upload passes true to BaseObserver, like the tag fetch, and its result goes to
        // showHeadSuccess rather than showSuccess.
        addDisposable(apiServer.getHeadFile(ConfigProvider.getConfigUrl("file"), body), new BaseObserver<HeadBean>(baseView, true) {
            @Override
            public void onSuccess(HeadBean headBean) {
                baseView.showHeadSuccess(headBean);
            }

            @Override
            public void onError(String msg) {
                baseView.showFailed(msg);
            }
        });
    }
    public void loginout() {
        // Follows the same steps as SignOutInfoPresenter.SignOut with the same arguments, but it
        // uses the URL under loginout and does not finish MainActivity.mainActivity.
        addDisposable(apiServer.loginout(ConfigProvider.getConfigUrl("loginout"), SpUtil.getString("cookies"),10003, SpUtil.getString("JIGUANGID")), new BaseObserver<LoginOutBean>(baseView, false) {
            @Override
            public void onSuccess(LoginOutBean bean) {
                SpUtil.setBoolean("agree", false);
                ToastUtils.show( bean.getMsg());
                SpUtil.removeByKey("cookies");
                Intent intent = new Intent(ActivityUtil.getCurrentActivity(), LoginAcitivty.class);
                ActivityUtil.getCurrentActivity().startActivity(intent);
                // Only the current activity is finished here; other activities are not finished by
                // this call.
                ActivityUtil.getCurrentActivity().finish();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show( msg);
            }
        });
    }
}
