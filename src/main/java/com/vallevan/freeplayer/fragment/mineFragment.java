/*
 * Shows the signed-in user's profile page and routes its entries to other screens. Each onResume
 * asks the presenter for user info. showSuccess ignores the OVERDUE code and otherwise stores the
 * bean. When info is present, setData fills in the avatar, name and mobile and saves the mobile
 * and a password-set flag to preferences. The title bar's right button opens settings, and the
 * logout button calls the presenter.
 */
package com.vallevan.freeplayer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.base.BaseFragment;
import com.vallevan.freeplayer.bean.HeadBean;
import com.vallevan.freeplayer.bean.UserInfoBean;
import com.vallevan.freeplayer.databinding.FragmentMineBinding;
import com.vallevan.freeplayer.presenter.user.IUserInfo;
import com.vallevan.freeplayer.presenter.user.UserInfoPresenter;
import com.vallevan.freeplayer.ui.MessageNoticeActivity;
import com.vallevan.freeplayer.ui.MyAppointActivity;
import com.vallevan.freeplayer.ui.MycollectActivity;
import com.vallevan.freeplayer.ui.SettingActivity;
import com.vallevan.freeplayer.ui.UserInfoActivity;
import com.vallevan.freeplayer.ui.comment.CommentActivity;
import com.vallevan.freeplayer.ui.record.MyrecordActivity;
import com.vallevan.freeplayer.xutils.ConstantsUtil;
import com.vallevan.freeplayer.xutils.GlideUtils;
import com.vallevan.freeplayer.xutils.SpUtil;

/**
 * 我的
 */
public class mineFragment extends BaseFragment<UserInfoPresenter> implements View.OnClickListener, IUserInfo {
    private static final String TAG = "mineFragment";
    FragmentMineBinding mineBinding;
    private UserInfoBean infoBean;
    Intent intent;

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setClickListener binds the layout's click attributes to onClick below.
        mineBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine, container, false);
        mineBinding.setClickListener(this);
        return mineBinding.getRoot();
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarView(mineBinding.statusBarView).init();
        mineBinding.tbMainBarClick.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onRightClick(TitleBar titleBar) {
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Empty because user info is requested in onResume instead.
     */
    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Each layout entry opens its own screen; the outline button starts no screen and only
        // calls presenter.loginout.
        switch (v.getId()) {
            case R.id.rl_setInfo:
                intent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.laout_mine_collect:
                //我的收藏
                intent = new Intent(getActivity(), MycollectActivity.class);
                startActivity(intent);
                break;
            case R.id.laout_record:
                //观看记录
                intent = new Intent(getActivity(), MyrecordActivity.class);
                startActivity(intent);
                break;
            case R.id.laout_appoint:
                //我的预定
                intent = new Intent(getActivity(), MyAppointActivity.class);
                startActivity(intent);
                break;
            case R.id.laout_comment:
                //我的评论
                intent = new Intent(getActivity(), CommentActivity.class);
                startActivity(intent);
                break;
            case R.id.laout_notice:
                //消息通知记录
                intent = new Intent(getActivity(), MessageNoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.outline_btn:
                presenter.loginout();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting here fetches again whenever the page returns to the foreground, for example
        // after closing UserInfoActivity, so changes show without rebuilding the fragment.
        presenter.userInfo();
    }

    /**
     * Left empty: this page takes no action on a HeadBean result.
     */
    @Override
    public void showHeadSuccess(HeadBean headBean) {

    }

    @Override
    public void showSuccess(UserInfoBean bean, int code) {
        switch (code){
            // An OVERDUE code returns before any field is touched, so the values already shown
            // stay on screen.
            case ConstantsUtil.OVERDUE:
                return;
            default:
                break;
        }
        // A missing data or info branch throws inside the try and is printed, leaving the views
        // unchanged.
        try {
            infoBean = bean;
            if(bean.getData().getInfo()!=null){
                setData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFailed(String msg) {
        Log.e(TAG, "showFailed: " + msg);
    }

    /**
     * Reads every value from infoBean, so it runs only after showSuccess has stored the bean. The
     * "PASSWORD" key gets "1" when the account has a password and "" otherwise, e.g. a null or
     * empty password stores "".
     */
    private void setData() {
        //个人头像
        GlideUtils.loadPicWithError(getActivity(), infoBean.getData().getInfo().getPhoto(),
                mineBinding.ivPersonDataAvatar, R.drawable.avatar_placeholder_ic);
        //用户昵称
        mineBinding.tvMinePhone.setText(infoBean.getData().getInfo().getUsername());
        //用户账号
        mineBinding.tvMineName.setText(infoBean.getData().getInfo().getMobile());
        //存储用户手机号
        SpUtil.setString("PHONE",infoBean.getData().getInfo().getMobile());
        //存储是否已设置密码（不存密码本身）
        SpUtil.setString("PASSWORD", TextUtils.isEmpty(infoBean.getData().getInfo().getPassword()) ? "" : "1");
    }
}
