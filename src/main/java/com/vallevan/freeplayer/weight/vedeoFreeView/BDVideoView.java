package com.vallevan.freeplayer.weight.vedeoFreeView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.cloudplayer.sdk.HuaweiCloudMultiPlayer;
import com.huawei.cloudplayer.sdk.HuaweiCloudPlayer;
import com.vallevan.freeplayer.listener.OnVideoControlListener;
import com.vallevan.freeplayer.listener.SimplePlayerCallback;
import com.vallevan.freeplayer.xutils.ConstantsUtil;

/**
 * The video area of the detail screen around a BDVideoPlayer. It holds the TextureViews the player
 * plays on (one for the single view, panorama and free view for the multi free-view, four for the
 * multi-angle view), shows those of ConstantsUtil.type, and carries a loading indicator, the
 * full-screen and lock buttons, and the picture controls BDVideoPlayer offers: zoom in and out
 * (for the multi-angle view they add and remove windows 2 to 4), camera rotation while a rotate
 * button is held, and, on the single view, dragging and pinching the picture.
 */
public class BDVideoView extends FrameLayout {
    private final BDVideoPlayer player = new BDVideoPlayer();
    private final TextureView single, pano, free, more1, more2, more3, more4;
    private final LinearLayout freeArea, moreArea;
    private final ProgressBar loading;
    private final TextView fullScreen, lockButton;
    private final LinearLayout controls;
    private OnVideoControlListener listener;
    private View visit;
    private int visitVisibility;
    private boolean lock;

    public BDVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        single = addTexture(this);
        freeArea = addRow(this);
        pano = addTexture(freeArea);
        free = addTexture(freeArea);
        moreArea = new LinearLayout(context);
        moreArea.setOrientation(LinearLayout.VERTICAL);
        addView(moreArea, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout top = addRow(moreArea);
        LinearLayout bottom = addRow(moreArea);
        more1 = addTexture(top);
        more2 = addTexture(top);
        more3 = addTexture(bottom);
        more4 = addTexture(bottom);
        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fullScreen = addButton("全屏", Gravity.BOTTOM | Gravity.END);
        fullScreen.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFullScreen();
            }
        });
        lockButton = addButton("锁定", Gravity.BOTTOM | Gravity.START);
        lockButton.setOnClickListener(v -> setLock(!lock));
        controls = new LinearLayout(context);
        addView(controls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addControl("放大").setOnClickListener(v -> player.boost());
        addControl("缩小").setOnClickListener(v -> player.narrow());
        addRotate("左转", -1);
        addRotate("右转", 1);
        more2.setVisibility(GONE);
        more3.setVisibility(GONE);
        more4.setVisibility(GONE);
        player.setClickListener(new BDVideoPlayer.ClickListener() {
            @Override
            public void addOf(int i) {
                moreWindow(i).setVisibility(VISIBLE);
            }

            @Override
            public void reductionOf(int i) {
                moreWindow(i).setVisibility(GONE);
            }

            // Only addPerspective/reducePerspective report here, and this view has no such buttons.
            @Override
            public void freedomMore(String type) {
            }
        });
        player.setDisplay(single);
        player.setMoreDisplay(more1, more2, more3, more4);
        player.setMoreDisplayNor(pano, free);
        player.setCallback(new SimplePlayerCallback() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                loading.setVisibility(isLoading ? VISIBLE : GONE);
            }

            // The single and multi-angle players are opened without auto start, so they start
            // once prepared; the multi free-view player starts itself.
            @Override
            public void onPrepared(HuaweiCloudPlayer cloudPlayer) {
                player.start();
            }

            @Override
            public void onPrepared(HuaweiCloudMultiPlayer huaweiCloudMultiPlayer) {
                player.start();
            }
        });
    }

    private TextureView addTexture(android.view.ViewGroup parent) {
        TextureView view = new TextureView(getContext());
        if (parent instanceof LinearLayout) {
            parent.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        } else {
            parent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    private LinearLayout addRow(android.view.ViewGroup parent) {
        LinearLayout row = new LinearLayout(getContext());
        if (parent instanceof LinearLayout) {
            parent.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        } else {
            parent.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return row;
    }

    private TextureView moreWindow(int i) {
        return i == 2 ? more2 : i == 3 ? more3 : more4;
    }

    private TextView addControl(String text) {
        TextView button = addButton(text, Gravity.NO_GRAVITY);
        removeView(button);
        controls.addView(button);
        return button;
    }

    /** The camera turns while the button is held. */
    private void addRotate(String text, int direction) {
        addControl(text).setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                player.setRotate(direction);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                player.stopRotate();
            }
            return true;
        });
    }

    /** One finger drags the zoomed single-view picture, two fingers pinch it (BDVideoPlayer moves only that player). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ConstantsUtil.type == 1 || ConstantsUtil.type == 2 || !player.isInPlaybackState() || lock) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (event.getPointerCount() > 1) {
                player.doScale(event);
            } else {
                player.eventDoDrag(event);
            }
        }
        return true;
    }

    private TextView addButton(String text, int gravity) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0x80000000);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        button.setPadding(pad * 2, pad, pad * 2, pad);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    /** A locked screen keeps only the lock button: the other buttons and the visit view hide. */
    private void setLock(boolean lock) {
        this.lock = lock;
        lockButton.setText(lock ? "解锁" : "锁定");
        fullScreen.setVisibility(lock ? GONE : VISIBLE);
        controls.setVisibility(lock ? GONE : VISIBLE);
        if (visit != null) {
            if (lock) {
                visitVisibility = visit.getVisibility();
                visit.setVisibility(GONE);
            } else {
                visit.setVisibility(visitVisibility);
            }
        }
    }

    public void setOnVideoControlListener(OnVideoControlListener listener) {
        this.listener = listener;
    }

    /** The view (the screen's title bar) that hides while the player is locked. */
    public void setVisit(View visit) {
        this.visit = visit;
    }

    public boolean isLock() {
        return lock;
    }

    /**
     * Shows the play area of ConstantsUtil.type (set by the caller before). The flag, false only for
     * the first single-view start, needs no more here: replay() makes the player drop its views, and
     * the caller hands them again with setView, startAgain or startAgainMore.
     */
    public void replayInit(boolean replay) {
        single.setVisibility(ConstantsUtil.type != 1 && ConstantsUtil.type != 2 ? VISIBLE : GONE);
        freeArea.setVisibility(ConstantsUtil.type == 1 ? VISIBLE : GONE);
        moreArea.setVisibility(ConstantsUtil.type == 2 ? VISIBLE : GONE);
    }

    /** The name is not shown: the screen's own title bar carries it. */
    public void startPlayVideo(String backupUrl, String[] urls, String name, Context context) {
        player.setVideoPath(backupUrl, urls, context);
    }

    /** Opens the player of ConstantsUtil.type on its views; it starts once prepared. */
    public void startPlay() {
        player.restart();
    }

    public void setView() {
        player.setDisplay(single);
    }

    public void startAgain() {
        player.setMoreDisplay(more1, more2, more3, more4);
    }

    public void startAgainMore() {
        player.setMoreDisplayNor(pano, free);
    }

    public void replay() {
        player.stop();
    }

    /** Leaving the screen suspends playback, which onResumes takes up again without reloading. */
    public void onPauses() {
        if (player.isInPlaybackState()) {
            player.vedioSuspend();
        }
    }

    public void onResumes() {
        player.vedioResume();
    }

    public void onDestroy() {
        player.stop();
    }
}
