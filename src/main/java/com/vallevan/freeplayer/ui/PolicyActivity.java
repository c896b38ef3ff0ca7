/*
 * Shows a web page whose address and title come from the "LinkUrl" and "title" intent extras, as
 * sent by the settings screen for the privacy policy. initView reads the extras and sets the
 * header; initData configures the WebView, attaches clients for progress, geolocation, navigation
 * and certificate errors, then loads the address. initData needs binding and LinkUrl from
 * initView. The progress label sits over the page and shows only while loading is partly done.
 */
package com.vallevan.freeplayer.ui;

import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.gyf.immersionbar.ImmersionBar;
import com.vallevan.freeplayer.R;
import com.vallevan.freeplayer.base.BaseActivity;
import com.vallevan.freeplayer.base.BasePresenter;
import com.vallevan.freeplayer.databinding.ActivityPolicyBinding;
import com.vallevan.freeplayer.xutils.Header;

import java.lang.reflect.Method;
import java.util.Locale;

public class PolicyActivity extends BaseActivity {
    ActivityPolicyBinding binding;
    private String LinkUrl, Title;

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_policy);
        ImmersionBar.with(this)
                .statusBarView(binding.statusBarView)
                .init();
        header = new Header(this, "Default");
        // Extras put with putExtra(String, String) come back as String through
        // getSerializableExtra; a missing extra gives null.
        LinkUrl = (String) getIntent().getSerializableExtra("LinkUrl");
        Title = (String) getIntent().getSerializableExtra("title");
        header.setTitle(Title);
    }

    @Override
    protected void initData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings settings = binding.webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // Secure pages load no insecure content.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Calls the same static setter through reflection, with a null receiver because the method
        // is static; any exception is swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> clazz = Class.forName("android.webkit.WebView");
                Method method = clazz.getMethod("setWebContentsDebuggingEnabled",
                        boolean.class);
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(null, true);
                }
            } catch (Exception e) {
            }
        }
        binding.webview.setFocusable(true);
        binding.webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        binding.webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Locale.CHINA fixes the digit format, so progress 45 shows as "45%".
                binding.progressTV.setText(String.format(Locale.CHINA, "%d%%", newProgress));
                // The label is hidden at 0 and at 100 and shown in between, so 45 shows it and 100
                // hides it once loading ends.
                binding.progressTV.setVisibility(((newProgress <= 0) || (newProgress >= 100)) ? View.GONE : View.VISIBLE);
            }

            // 定位权限
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // No origin is given the location without the user being asked, and the refusal
                // is not kept.
                callback.invoke(origin, false, false);
            }

        });
        binding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links load inside this same WebView and the call reports them
                // handled; any other scheme returns false, leaving the load to the WebView itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return false;
                }
            }

            //处理https请求
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops any page whose certificate fails from loading; no
                // prompt is shown.
                handler.cancel();
            }
        });
        binding.webview.loadUrl(LinkUrl);

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
