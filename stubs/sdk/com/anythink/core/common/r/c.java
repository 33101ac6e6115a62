/*
 * Stand-in for the AnyThink (TopOn) ad SDK (an ad service that can't be had here): called members only.
 */
package com.anythink.core.common.r;

import android.os.Handler;
import android.os.Looper;

/** A timer on the main looper: runs the task after the interval, again and again if it repeats. */
public class c {

    private static final Handler main = new Handler(Looper.getMainLooper());
    private final long intervalMillis;
    private final boolean repeat;
    private final Runnable tick;

    public c(long intervalMillis, final Runnable task, boolean repeat) {
        this.intervalMillis = intervalMillis;
        this.repeat = repeat;
        this.tick = new Runnable() {
            @Override
            public void run() {
                task.run();
                if (c.this.repeat) main.postDelayed(this, c.this.intervalMillis);
            }
        };
    }

    public void a() {
        main.postDelayed(tick, intervalMillis);
    }

    public void c() {
        main.removeCallbacks(tick);
    }
}
