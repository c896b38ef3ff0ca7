/*
 * Settings menu that links to the user info, about, privacy policy and account security screens,
 * shows a version string from ConfigProvider, and runs sign-out. Sign-out runs only after the
 * SignOutDialog confirm callback calls presenter.SignOut(). The showSuccess and showFailed
 * callbacks are empty, so a sign-out result makes no change on this screen. All navigation reuses
 * the one intent field.
 */
package com.vallevan.freeplayer.ui;

import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.gyf.immersionbar.ImmersionBar;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.base.BaseActivity;
import com.vallevan.freeplayer.bean.UserInfoBean;
import com.vallevan.freeplayer.databinding.ActivitySettingBinding;
import com.vallevan.freeplayer.presenter.sign.ISignOutInfo;
import com.vallevan.freeplayer.presenter.sign.SignOutInfoPresenter;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.Header;
import com.vallevan.freeplayer.xutils.SignOutDialog;

public class SettingActivity extends BaseActivity<SignOutInfoPresenter> implements View.OnClickListener, ISignOutInfo {
    ActivitySettingBinding binding;
    private Intent intent;
    private SignOutDialog outDialog;
    @Override
    protected SignOutInfoPresenter createPresenter() {
        return new SignOutInfoPresenter(this);
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        ImmersionBar.with(this)
                .statusBarView(binding.statusBarView)
                .init();
        binding.setClickListener(this);
        header=new Header(this, "Default");
        header.setTitle("设置");
        // The version text is the "appversion" entry of ConfigProvider, appended after the label.
        binding.version.setText("版本："+ ConfigProvider.getConfigUrl("appversion"));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showSuccess(UserInfoBean bean, int type) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.laout_set_user:
                intent=new Intent(this, UserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.laout_user_about:
                intent=new Intent(this, MboutWeActivity.class);
                startActivity(intent);
                break;
            case R.id.laout_user_privacy:
                intent=new Intent(this, PolicyActivity.class);
                // PolicyActivity reads these two extras back as the page address and the header
                // title.
                intent.putExtra("LinkUrl", ConfigProvider.getConfigUrl("privacy"));
                intent.putExtra("title","隐私政策");
                startActivity(intent);
                break;
            case R.id.laout_user_safe:
                intent=new Intent(this, PasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.sign_out:
                // The dialog is created on the first tap and reused. The listener below is set
                // again on each tap, replacing the previous one.
                if (outDialog==null){
                    outDialog=new SignOutDialog(this);
                }
                outDialog.setClickListener(new SignOutDialog.ClickListener() {
                    @Override
                    public void determine() {
                        presenter.SignOut();
                    }
                });
                outDialog.show();

                break;
        }
    }

    @Override
    public void showFailed(String msg) {

    }
}
