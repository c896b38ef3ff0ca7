/*
 * Shows the About screen. It displays the installed versionName and, on a tap of the
 * password_change view, compares the remote config value "appversioncode" with the local app
 * version. When the remote one is higher, an UpdateAppUtils dialog opens with the download URL,
 * title and description, all read from ConfigProvider; otherwise a toast says the app is current.
 */
package com.vallevan.freeplayer.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.base.BaseActivity;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.databinding.ActivityMboutWeBinding;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.DeviceUtile;
import com.vallevan.freeplayer.xutils.FastClickUtils;
import com.vallevan.freeplayer.xutils.Header;

import model.UiConfig;

import update.UpdateAppUtils;

/**
 * 功能描述：关于我们
 */
public class MboutWeActivity extends BaseActivity implements View.OnClickListener{

   ActivityMboutWeBinding binding;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mbout_we);
        ImmersionBar.with(this).statusBarView(binding.statusBarView).init();
        binding.setClickListener(this);
        header = new Header(this, "Default");
        header.setTitle("关于我们");

        try {
            // Looks up this app's own package; on NameNotFoundException the stack trace is printed
            // and the version text keeps its layout default.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            binding.mboutTev.setText("当前版本："+packageInfo.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.password_change:
                // When isFastClick() returns false, the click is ignored and nothing else runs.
                if (!FastClickUtils.isFastClick())
                    return;
                // The config value must be a decimal integer string, or parseInt throws. Example:
                // remote 12 vs local 11 opens the update dialog, while 11 vs 11 only shows the
                // toast.
                if (Integer.parseInt(ConfigProvider.getConfigUrl("appversioncode")) > DeviceUtile.getAppVersion() ){
                    checkUpdate();
                }else {
                    ToastUtils.show("已经是最新版本~");
                }


            break;
        }

    }

    /**
     * Reads "appdownload", "appversion" and "appnewversiondes" from ConfigProvider when called, so
     * it shows whatever config is loaded at that moment.
     */
    public void checkUpdate(){
        UiConfig uiConfig = new UiConfig();
        uiConfig.setTitleTextColor(Color.parseColor("#344ed9"));
        uiConfig.setUiType("PLENTIFUL");
        uiConfig.setCancelBtnText("下次再说");
        uiConfig.setTitleTextSize(18);
        uiConfig.setUpdateBtnBgColor(Color.parseColor("#344ed9"));
        UpdateAppUtils
                .getInstance()
                .apkUrl(ConfigProvider.getConfigUrl("appdownload"))
                .updateTitle("发现新版本("+ConfigProvider.getConfigUrl("appversion")+")")
                .updateContent(ConfigProvider.getConfigUrl("appnewversiondes"))
                .uiConfig(uiConfig)
                .update();

    }

}
