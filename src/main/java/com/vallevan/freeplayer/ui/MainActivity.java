/*
 * Hosts the app's home screen: a two-page ViewPager switched by a RadioGroup. ContentAdapter
 * creates each page's fragment on first request and keeps it in an activity field. initView also
 * checks the notification permission and may show a first-run overlay controlled by the "FIRST"
 * value in SpUtil. The back key is intercepted for a press-twice-to-exit flow, in which mHandler
 * clears the isExit flag 3000 ms after the first press.
 */
package com.vallevan.freeplayer.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.jpush.android.api.JPushInterface;

import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.base.BaseActivity;
import com.vallevan.freeplayer.base.BaseFragment;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.databinding.ActivityMainBinding;
import com.vallevan.freeplayer.fragment.arFragment;
import com.vallevan.freeplayer.fragment.mainFragment;
import com.vallevan.freeplayer.fragment.mineFragment;
import com.vallevan.freeplayer.xutils.ActivityUtil;
import com.vallevan.freeplayer.xutils.SpUtil;

/**
 * 源文件描述：APP首页
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    ActivityMainBinding mainBinding;
    /**
     * Static reference assigned in initView; it points to the most recently created MainActivity.
     */
    public static MainActivity mainActivity;
    private mainFragment mainFragment = null;//资讯模块
    private mineFragment mineFragment = null;//我的模块
    private arFragment arFragment = null;//VR模块
    /**
     * Set by the first back press and cleared either by mHandler after 3000 ms or by the exit path
     * itself.
     */
    private boolean isExit = false;


    @Override
    protected void initView() {
        mainBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        mainBinding.rgMain.setOnCheckedChangeListener(this);
        mainActivity = this;

        ContentAdapter contentAdapter = new ContentAdapter(getSupportFragmentManager());

        mainBinding.vpMain.setAdapter(contentAdapter);
        // With getCount() of 2, a limit of 2 keeps both pages' fragments alive while switching.
        mainBinding.vpMain.setOffscreenPageLimit(2);
        mainBinding.vpMain.setCurrentItem(0); //默认显示第一个Fragment
        // requestPermission is static and shows its dialog on ActivityUtil.getCurrentActivity(),
        // not necessarily this instance.
        requestPermission();

        // The overlay appears only when "FIRST" equals "WelcomeActivity"; while it shows,
        // mainNoLin is put in no-click mode.
        if (SpUtil.getString("FIRST").equals("WelcomeActivity")){
            mainBinding.mainNoLin.setNoClick(true);
            mainBinding.mainRelative.setVisibility(View.VISIBLE);
        }
        mainBinding.mainRoger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainBinding.mainRelative.setVisibility(View.GONE);
                mainBinding.mainNoLin.setNoClick(false);
                // Clearing "FIRST" makes the comparison above fail on later launches, so the
                // overlay shows at most once per "WelcomeActivity" value.
                SpUtil.setString("FIRST","");

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * 根据checkId设置当前显示界面
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {

        // rb_main_work maps to page 0 and rb_main_mine to page 1, matching
        // ContentAdapter.getItem's positions.
        int index;
        switch (checkId) {
            case R.id.rb_main_work:
                index = 0;
                break;
            case R.id.rb_main_mine:
                index = 1;
                break;
            default:
                index = -1;
                break;
        }
        mainBinding.vpMain.setCurrentItem(index, false); //false 表示不需要平滑过度
    }

    /**
     * getItem stores each fragment in the activity's fields, so each page's fragment is created at
     * most once per activity instance.
     */
    class ContentAdapter extends FragmentPagerAdapter {


        public ContentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * 根据位置获取到对应的Fragment
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment baseFragment = null;
            switch (position) {
                case 0:
                    if (mainFragment == null) {
                        mainFragment = new mainFragment();
                    }
                    baseFragment = mainFragment;
                    break;

                case 1:
                    if (mineFragment == null) {
                        mineFragment = new mineFragment();
                    }
                    baseFragment = mineFragment;
                    break;

            }

            return baseFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }


    }




    /**
     * 检查通知权限，未打开时提示前去设置
     */

    public static void requestPermission() {
        // A result of 0 means notifications are off. The non-cancelable dialog offers the app
        // notification settings, and JPush's own permission request is issued right after the
        // dialog is shown.
        if (JPushInterface.isNotificationEnabled(ActivityUtil.getCurrentActivity()) == 0) {
            //未打开通知权限
            new AlertDialog.Builder(ActivityUtil.getCurrentActivity()).setCancelable(false)
                    .setMessage("通知权限未打开，是否前去打开？")
                    .setPositiveButton("是", (dialogInterface, idx) -> {
                        JPushInterface.goToAppNotificationSettings(ActivityUtil.getCurrentActivity());
                    }).setNegativeButton("否", null).show();
            JPushInterface.requestPermission(ActivityUtil.getCurrentActivity());
        }

    }

    /**
     * Created during field initialization, so it uses the main thread's looper; any message,
     * whatever its what value, resets isExit.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for BACK consumes the key, so the default back handling never finishes
        // the activity.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ToQuitTheApp();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    public void ToQuitTheApp() {
        // Second press within the window: finish, bring up the home screen, then end the process
        // with System.exit(0).
        if (isExit) {
            isExit = false;
            finish();
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            System.exit(0);
        } else {
            isExit = true;
            Toast.makeText(this, "再按一次退出APP", Toast.LENGTH_SHORT)
                    .show();
            // After 3000 ms the flag is cleared, so two presses more than 3 s apart each only show
            // the toast.
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }

    }


}
