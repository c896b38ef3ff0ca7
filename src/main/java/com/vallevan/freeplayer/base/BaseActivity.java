package com.vallevan.freeplayer.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.toast.ToastUtils;

import com.vallevan.freeplayer.xutils.Header;

import imageselector.ImageSelectorActivity;

/**
 * Base of the app's screens: onCreate makes the presenter, then initView (which sets the layout),
 * then initData (the loads).
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {
    /** The request code of the image picker opened by getImg. */
    public static final int REQUEST_IMAGE = 1025;

    /**
     * Null until onCreate, so onDestroy checks for it.
     */
    protected P presenter;
    protected Header header;

    protected abstract P createPresenter();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter comes first, so initView and initData can use it. initView must set the
        // layout before initData touches views.
        presenter = createPresenter();
        initView();
        initData();
    }

    /**
     * Relies on ToastUtils having been initialised in App.
     */
    public void Toast(String msg) {
        ToastUtils.show(msg);
    }

    /** Opens cls; with finishSelf this screen closes, so Back does not return to it. */
    public void startActivity(Class<?> cls, boolean finishSelf) {
        startActivity(new Intent(this, cls));
        if (finishSelf) {
            finish();
        }
    }

    /** Opens the image picker; the chosen paths come back to onActivityResult as "select_result". */
    public void getImg() {
        startActivityForResult(new Intent(this, ImageSelectorActivity.class), REQUEST_IMAGE);
    }

    @Override
    protected void onDestroy() {
        // Detaching drops pending replies, so no callback reaches a destroyed screen.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
