/*
 * Splash screen that first fetches remote configuration and then routes the user. The OkHttp
 * callback runs off the main thread, so CommitHand only picks a target and posts a message.
 * handleMessage then changes screens on the thread that created the handler in onCreate. While the
 * "first" flag is unset, a what=2 message shows a privacy dialog. Its agree button sets the flag
 * and posts the same what=1 navigation message, and its cancel button leaves the app. The target
 * is MainActivity when a "cookies" token is stored, otherwise the login screen.
 */
package com.vallevan.freeplayer.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.ui.Login.LoginAcitivty;
import com.vallevan.freeplayer.xutils.ActivityUtil;
import com.vallevan.freeplayer.xutils.ConfigProvider;
import com.vallevan.freeplayer.xutils.SpUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WelcomeActivity extends AppCompatActivity implements Handler.Callback {

    private ImageView l_welcome;
    private final int TIMING=2000;
    private Handler handler;
    Class<?> clazz;
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appstart);
        handler=new Handler(this);

        getUrl();
    }

    public void getUrl() {

        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)//错误重连
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        // The config address comes from the R.string.config resource. The 15-second timeouts above
        // bound each connect, write and read before onFailure fires.
        Request request = new Request.Builder().url(getResources().getString(R.string.config)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommitHand(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response with any HTTP status is judged only by whether
                // ConfigProvider.initApiUrl accepts its body. A rejected body ends up with the
                // same result code as a network failure.
                if (ConfigProvider.initApiUrl(response.body().string())) {
                    CommitHand(0);
                } else {
                    CommitHand(1);
                }
            }
        });
    }

    /**
     * result is 0 when the config loaded and 1 when it did not. It travels as arg1 so that
     * handleMessage can warn on failure. This method runs on OkHttp's callback thread.
     */
    public void CommitHand(int result) {
        if (SpUtil.getBoolean("first")) {
            if (TextUtils.isEmpty(SpUtil.getString("cookies"))) {
                clazz = LoginAcitivty.class;
            } else {
                clazz = MainActivity.class;
            }
            if(handler!=null)
            {
                // Navigation waits 3000 ms after the config reply. For example, a reply at 1.2 s
                // opens the next screen at about 4.2 s. msg.obj carries the target class.
                handler.sendMessageDelayed(Message.obtain(handler, 1,result,0,clazz),3000);
            }
        } else {
            if(handler!=null)
            {
                // This branch does not set "first". Only the dialog's agree button does, so the
                // dialog appears on every launch until the user agrees.
                handler.sendEmptyMessage(2);
            }
           SpUtil.setString("FIRST", "WelcomeActivity");
        }
    }
    /**
     * A splash left before its wait ends opens nothing: the pending messages go, and a config
     * reply that comes later finds no handler.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Returning false lets the Handler's own handleMessage run afterwards, and that method
        // does nothing for a plain Handler.
        switch (msg.what) {
            case 2:{
                startDialog();
            }break;
            case 1:{
                // The agree button's message is built without arg1, which leaves it at 0. So the
                // wifi warning never follows the dialog, even when the config fetch failed.
                if (msg.arg1==1) {
                    ToastUtils.show("请在专用wifi下使用");
                }
                Class<?> startClazz=(Class<?>)msg.obj;
                startActivity(new Intent(WelcomeActivity.this, startClazz));
                // finish removes the splash so that Back from the next screen does not return
                // here.
                finish();
            }
            break;
        }
        return false;
    }

    private void startDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        // With cancelable set to false, Back and taps outside do not dismiss the dialog, so only
        // its two buttons close it.
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_intimate);
            window.setGravity(Gravity.CENTER);
            TextView tvContent = window.findViewById(R.id.tv_content);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);
            TextView tvAgree = window.findViewById(R.id.tv_agree);
            SpannableStringBuilder style = new SpannableStringBuilder();
            // The span ranges 99–105 and 106–112 set below are fixed character positions in this
            // text. Any edit to the wording means recounting them.
            style.append("(1) <<隐私政策>>中关于个人设备用户信息的收集和使用说明。\n" +
                    "(2) <<隐私政策>>中与第三方SDK类相关信息收集和使用说明。\n" +
                    "为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款");
            //设置文字的前景色
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(ActivityUtil.getCurrentActivity(), PolicyActivity.class);
                    intent.putExtra("LinkUrl", ConfigProvider.getConfigUrl("privacyAgreement"));
                    intent.putExtra("title", "隐私协议");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Link text takes main_meun_color with no underline, and the second span
                    // repeats the same styling.
                    ds.setColor(getResources().getColor(R.color.main_meun_color));
                    ds.setUnderlineText(false);
                }
            }, 99, 105, 0);
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(ActivityUtil.getCurrentActivity(), PolicyActivity.class);
                    intent.putExtra("LinkUrl", ConfigProvider.getConfigUrl("userAgreement"));
                    intent.putExtra("title", "用户协议");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.main_meun_color));
                    ds.setUnderlineText(false);
                }
            }, 106, 112, 0);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());//加这一句让setSpan生效
            tvContent.setText(style, TextView.BufferType.SPANNABLE);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining finishes the splash, brings up the home screen and ends the
                    // process with System.exit(0). Because "first" stays unset, the dialog comes
                    // back on the next launch.
                    alertDialog.cancel();
                    finish();
                    Intent home = new Intent(Intent.ACTION_MAIN);
                    home.addCategory(Intent.CATEGORY_HOME);
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(home);
                    System.exit(0);
                }
            });

            tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agreeing sets "first", so later launches take CommitHand's
                    // delayed-navigation branch and skip this dialog.
                    SpUtil.setBoolean("first", true);
                    alertDialog.cancel();
                    if (TextUtils.isEmpty(SpUtil.getString("cookies"))) {
                        clazz = LoginAcitivty.class;
                    } else {
                        clazz = MainActivity.class;
                    }
                    if(handler!=null)
                    {
                        // Same what=1 message and 3000 ms delay as the splash path, here counted
                        // from the tap on agree.
                        handler.sendMessageDelayed(Message.obtain(handler, 1,clazz),3000);
                    }
                }
            });
        }
    }

}
