package com.vallevan.freeplayer.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "get code" button: start() counts 60 seconds down on its text, and isSend() says whether a
 * new code may be sent, which it may not while the count runs.
 */
public class CountDownView extends AppCompatTextView {
    private static final int SECONDS = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence idleText;
    private int remaining;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The text counts 60 down to 1, one step a second; at 0 the saved text returns and a
            // new code may be sent.
            if (remaining == 0) {
                running = false;
                setText(idleText);
                return;
            }
            // The number is shown before it drops, so "60s…" appears at once when start() runs.
            setText(remaining + "s后重新获取");
            remaining--;
            handler.postDelayed(this, 1000);
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSend() {
        return !running;
    }

    /** Starts the count, or starts it over when it is already running. */
    public void start() {
        // On a restart the text on screen is the countdown, so the idle text is saved only when no
        // count runs.
        if (isSend()) {
            idleText = getText();
        }
        // Drops a pending tick so a restart never runs two chains of ticks at once.
        handler.removeCallbacks(tick);
        remaining = SECONDS;
        running = true;
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // No tick fires on a detached view.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
