package com.vallevan.freeplayer.weight.vedeoFreeView;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.cloudplayer.sdk.HuaweiCloudMultiFreeViewPlayer;
import com.huawei.cloudplayer.sdk.HuaweiCloudMultiPlayer;
import com.huawei.cloudplayer.sdk.HuaweiCloudPlayer;
import com.vallevan.freeplayer.listener.OnVideoControlListener;
import com.vallevan.freeplayer.listener.SimplePlayerCallback;
import com.vallevan.freeplayer.xutils.ConstantsUtil;

/**
 * The video area of the detail screen around a BDVideoPlayer. It holds the TextureViews the player
 * plays on (one for the single view, panorama and free view for the multi free-view, four for the
 * multi-angle view), shows those of ConstantsUtil.type, and carries a loading indicator, a bar
 * with the lock, play/pause and full-screen buttons, the time and a seek bar, a back button in full
 * screen (where the view fills the screen), a notice of the end or of an error (with a retry
 * button), and the picture controls BDVideoPlayer offers: zoom in and out
 * (for the multi-angle view they add and remove windows 2 to 4), camera rotation while a rotate
 * button is held, and, on the single view, dragging and pinching the picture.
 */
public class BDVideoView extends FrameLayout {
    private final BDVideoPlayer player = new BDVideoPlayer();
    private final TextureView single, pano, free, more1, more2, more3, more4;
    private final LinearLayout freeArea, moreArea, bottom;
    private final ProgressBar loading;
    private final TextView fullScreen, lockButton, back, play, time, message, retry;
    private final LinearLayout controls, bar, notice;
    private final SeekBar seek;
    private OnVideoControlListener listener;
    private View visit;
    private int visitVisibility;
    private boolean lock;
    /**
     * state is the last playback state reported. errorCode is the last error, passed on by retry.
     * layoutHeight is the parent's portrait height, 0 until first recorded.
     */
    private int state, errorCode, layoutHeight;
    /**
     * The last touch point, so each move sends only its own travel.
     */
    private float dragX, dragY;

    /** Shows the position and duration every second while the view is on screen. */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // The new maximum comes first so the position is not clamped to an old, shorter
            // duration.
            seek.setMax(player.getDuration());
            seek.setProgress(player.getCurrentPosition());
            time.setText(clock(player.getCurrentPosition()) + "/" + clock(player.getDuration()));
            // Repeats until removeCallbacks on detach.
            postDelayed(this, 1000);
        }
    };

    public BDVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // Children added later draw over earlier ones. The pictures go in first, so the loading
        // indicator, notice, back button, bar and controls sit on top.
        single = addTexture(this);
        // Panorama and free view share the row in equal halves.
        freeArea = addRow(this);
        pano = addTexture(freeArea);
        free = addTexture(freeArea);
        moreArea = new LinearLayout(context);
        moreArea.setOrientation(LinearLayout.VERTICAL);
        addView(moreArea, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Two rows of equal height, each split into two equal windows.
        LinearLayout top = addRow(moreArea);
        bottom = addRow(moreArea);
        more1 = addTexture(top);
        more2 = addTexture(top);
        more3 = addTexture(bottom);
        more4 = addTexture(bottom);
        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        notice = new LinearLayout(context);
        notice.setOrientation(LinearLayout.VERTICAL);
        notice.setVisibility(GONE);
        addView(notice, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        message = addControl(notice, "");
        retry = addControl(notice, "重试");
        retry.setOnClickListener(v -> {
            if (listener != null) {
                // The listener learns of the error before playback is rebuilt.
                listener.onRetry(errorCode);
            }
            // Order matters. stop() makes the player drop its views, so all three display sets are
            // handed back before startPlay opens the player again.
            replay();
            setView();
            startAgain();
            startAgainMore();
            startPlay();
        });
        back = addButton("返回", Gravity.TOP | Gravity.START);
        back.setVisibility(GONE);
        back.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBack();
            }
        });
        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        lockButton = addControl(bar, "锁定");
        lockButton.setOnClickListener(v -> setLock(!lock));
        play = addControl(bar, "播放");
        play.setOnClickListener(v -> {
            // In error the button takes the retry path, so both rebuild playback the same way.
            if (state == BDVideoPlayer.STATE_PLAYING) {
                player.pause();
            } else if (state == BDVideoPlayer.STATE_ERROR) {
                retry.performClick();
            } else {
                player.start();
            }
        });
        time = addControl(bar, clock(0) + "/" + clock(0));
        seek = new SeekBar(context);
        // The seek bar takes whatever width the buttons and time leave.
        bar.addView(seek, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
                // The progress loop's setProgress reports fromUser as false, so only a drag by
                // hand seeks.
                if (fromUser) {
                    player.seekTo(position);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        fullScreen = addControl(bar, "全屏");
        fullScreen.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFullScreen();
            }
        });
        controls = new LinearLayout(context);
        addView(controls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addControl(controls, "放大").setOnClickListener(v -> player.boost());
        addControl(controls, "缩小").setOnClickListener(v -> player.narrow());
        addRotate("左转", -1);
        addRotate("右转", 1);
        player.setClickListener(new BDVideoPlayer.ClickListener() {
            @Override
            public void addOf(int i) {
                // Windows come in the order 2, 3, 4 and go in reverse, so the bottom row takes
                // room exactly while window 3 shows.
                moreWindow(i).setVisibility(VISIBLE);
                bottom.setVisibility(more3.getVisibility());
            }

            @Override
            public void reductionOf(int i) {
                moreWindow(i).setVisibility(GONE);
                bottom.setVisibility(more3.getVisibility());
            }

            // Only addPerspective/reducePerspective report here, and this view has no such buttons.
            @Override
            public void freedomMore(String type) {
            }
        });
        // The single view and the free-view pair are handed over here; startAgain hands over the
        // four multi-angle windows.
        player.setDisplay(single);
        startAgain();
        player.setMoreDisplayNor(pano, free);
        player.setCallback(new SimplePlayerCallback() {
            @Override
            public void onStateChanged(int playbackState) {
                state = playbackState;
                play.setText(state == BDVideoPlayer.STATE_PLAYING ? "暂停" : "播放");
                // Any state change clears an end or error notice.
                notice.setVisibility(GONE);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                loading.setVisibility(isLoading ? VISIBLE : GONE);
            }

            @Override
            public void onCompletion(HuaweiCloudPlayer cloudPlayer) {
                // The end of playback offers no retry.
                showNotice("播放结束", GONE);
            }

            @Override
            public void onCompletion(HuaweiCloudMultiFreeViewPlayer freeViewPlayer) {
                showNotice("播放结束", GONE);
            }

            @Override
            public void onCompletion(HuaweiCloudMultiPlayer multiPlayer) {
                showNotice("播放结束", GONE);
            }

            @Override
            public void onError(HuaweiCloudPlayer cloudPlayer, int errorCode, String errorDes) {
                showError(errorCode);
            }

            @Override
            public void onError(HuaweiCloudMultiFreeViewPlayer freeViewPlayer, int errorType, String errorDes) {
                showError(errorType);
            }

            @Override
            public void onError(HuaweiCloudMultiPlayer multiPlayer, int errorType, String errorDes) {
                showError(errorType);
            }

            // The single and multi-angle players are opened without auto start, so they start
            // once prepared; the multi free-view player starts itself, and start() here only
            // reports it playing.
            @Override
            public void onPrepared(HuaweiCloudPlayer cloudPlayer) {
                player.start();
            }

            @Override
            public void onPrepared(HuaweiCloudMultiFreeViewPlayer freeViewPlayer) {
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
            // In a row, width 0 with weight 1 splits the width evenly among the pictures.
            parent.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        } else {
            parent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    private LinearLayout addRow(android.view.ViewGroup parent) {
        LinearLayout row = new LinearLayout(getContext());
        if (parent instanceof LinearLayout) {
            // In a vertical column, height 0 with weight 1 splits the height evenly among the
            // rows.
            parent.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        } else {
            parent.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return row;
    }

    private TextureView moreWindow(int i) {
        // Any index other than 2 or 3 gives window 4.
        return i == 2 ? more2 : i == 3 ? more3 : more4;
    }

    private TextView addControl(LinearLayout row, String text) {
        TextView button = addButton(text, Gravity.NO_GRAVITY);
        // addButton attaches the button to this view, and a view can have only one parent. It is
        // removed first, since adding it to the row would otherwise throw.
        removeView(button);
        row.addView(button);
        return button;
    }

    private void showNotice(String text, int retryVisibility) {
        message.setText(text);
        retry.setVisibility(retryVisibility);
        notice.setVisibility(VISIBLE);
    }

    private void showError(int code) {
        errorCode = code;
        // Code 1002, for example, reads "播放出错（1002）" and shows the retry button.
        showNotice("播放出错（" + code + "）", VISIBLE);
    }

    private static String clock(int ms) {
        // Minutes do not wrap at 60: 90000 ms gives "01:30", and 3725000 ms gives "62:05".
        return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    /** The camera turns while the button is held. */
    private void addRotate(String text, int direction) {
        addControl(controls, text).setOnTouchListener((v, event) -> {
            // Cancel stops the turn as well, so the camera does not keep turning when the gesture
            // is taken away.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                player.setRotate(direction);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                player.stopRotate();
            }
            // Consuming the down is what delivers the later up or cancel to this listener.
            return true;
        });
    }

    /**
     * One finger drags the zoomed single-view picture by its own travel from where it went down,
     * two fingers pinch it (BDVideoPlayer moves only that player).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging and pinching apply only to the single view while it plays unlocked; otherwise
        // the touch is handled as usual.
        if (ConstantsUtil.type == ConstantsUtil.FREE_PERSPECTIVE || ConstantsUtil.type == ConstantsUtil.MORE_PERSPECTIVE
                || !player.isInPlaybackState() || lock) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Consuming the down, at the end, is what brings the moves that follow.
            dragX = event.getX();
            dragY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (event.getPointerCount() > 1) {
                player.doScale(event);
            } else {
                player.setDrags(event.getX() - dragX, event.getY() - dragY);
                // The next move sends only new travel: a finger going from 100 to 112 sends 12.
                dragX = event.getX();
                dragY = event.getY();
            }
        }
        return true;
    }

    /** In landscape (full screen) the video area fills the screen and shows the back button. */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The parent is resized, not this view, so the parent must hold layout params.
        View area = (View) getParent();
        android.view.ViewGroup.LayoutParams params = area.getLayoutParams();
        // The first call records the parent's portrait height, which later calls restore.
        if (layoutHeight == 0) {
            layoutHeight = params.height;
        }
        boolean land = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        params.height = land ? LayoutParams.MATCH_PARENT : layoutHeight;
        area.setLayoutParams(params);
        showBack(land);
    }

    /** Back shows in landscape (full screen) while the player is not locked. */
    private void showBack(boolean land) {
        back.setVisibility(land && !lock ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the once-a-second progress loop.
        post(progress);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop, so it does not keep running after detach.
        removeCallbacks(progress);
        super.onDetachedFromWindow();
    }

    private TextView addButton(String text, int gravity) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        // Half-transparent black, so the picture shows through the buttons.
        button.setBackgroundColor(0x80000000);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        button.setPadding(pad * 2, pad, pad * 2, pad);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    /** A locked screen keeps only the lock button: the other controls and the visit view hide. */
    private void setLock(boolean lock) {
        this.lock = lock;
        lockButton.setText(lock ? "解锁" : "锁定");
        for (int i = 1; i < bar.getChildCount(); i++) { // all but the lock button, the bar's first
            bar.getChildAt(i).setVisibility(lock ? GONE : VISIBLE);
        }
        controls.setVisibility(lock ? GONE : VISIBLE);
        // Back hides while locked and comes back on unlock in landscape.
        showBack(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (visit != null) {
            if (lock) {
                // The visibility is remembered, so unlocking restores it rather than forcing it
                // visible.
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
        // Every type but the two multi ones plays on the single view.
        single.setVisibility(ConstantsUtil.type != ConstantsUtil.FREE_PERSPECTIVE
                && ConstantsUtil.type != ConstantsUtil.MORE_PERSPECTIVE ? VISIBLE : GONE);
        freeArea.setVisibility(ConstantsUtil.type == ConstantsUtil.FREE_PERSPECTIVE ? VISIBLE : GONE);
        moreArea.setVisibility(ConstantsUtil.type == ConstantsUtil.MORE_PERSPECTIVE ? VISIBLE : GONE);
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

    /** Hands the multi-angle windows to the player, which starts on window 1 alone. */
    public void startAgain() {
        // Windows 2 to 4 and the bottom row hide, so zoom brings them back in the order 2, 3, 4.
        more2.setVisibility(GONE);
        more3.setVisibility(GONE);
        more4.setVisibility(GONE);
        bottom.setVisibility(GONE);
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
        // Only a player in playback state is suspended.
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
