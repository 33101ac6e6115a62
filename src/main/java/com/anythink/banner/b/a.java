/*
 * Drives automatic banner refresh for one placement. b() looks up the placement's settings and
 * drops any previous c object. When setting.af() equals 1, it then starts a new one with a chosen
 * interval and refreshRunnable. When the runnable fires, d() asks the weakly held listener to
 * refresh, or calls c() when the listener is gone.
 */
package com.anythink.banner.b;

import android.text.TextUtils;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.common.c.t;
import com.anythink.core.common.g.bq;
import com.anythink.core.common.r.c;
import com.anythink.core.d.j;
import com.anythink.core.d.l;

import java.lang.ref.WeakReference;

public class a {
    String a_4;
    c c;
    CustomBannerAdapter d;
    private Runnable refreshRunnable;
    /**
     * Held weakly so this object does not keep the listener alive.
     */
    WeakReference<com.anythink.banner.a.c> b;

    private boolean autoRefreshing = false;

    public a(com.anythink.banner.a.c listener) {
        this.b = new WeakReference<>(listener);
        this.refreshRunnable = new Runnable() {
            @Override
            public final void run() {
                // Cleared before d() runs, so a() reports false until b() is called again.
                a.this.autoRefreshing = false;
                a.this.d();
            }
        };
    }

    public final void a(String placementId) {
        this.a_4 = placementId;
    }

    public final boolean a() {
        return this.autoRefreshing;
    }

    public final synchronized void b() {

        // Without a placement id there is nothing to look up, so nothing is scheduled and any
        // existing c object is left in place.
        if (TextUtils.isEmpty(this.a_4)) {
            return;
        }
        j setting = l.a(t.b().g()).a(this.a_4);

        if (this.c != null) {
            c();
        }
        if (setting != null && setting.af() == 1) {
            this.autoRefreshing = true;
            long interval = 0;
            // Example: with setting.c() == 2 and aB() returning 30000, the interval is 30000. If
            // aB() returns 0 and ag() returns 1500, the fallback gives 1500 and the floor raises
            // it to 2000.
            if (setting.c() == 2 && this.d != null) {
                bq unitGroupInfo = this.d.getUnitGroupInfo();
                if (unitGroupInfo != null)
                    interval = unitGroupInfo.aB();
            }
            // fall back to the placement's own interval when the unit group gives none
            if (interval <= 0) {
                interval = setting.ag();
            }
            // refresh no more often than every 2000 ms
            if (interval <= 2000) {
                interval = 2000;
            }
            this.c = new c(interval, this.refreshRunnable, false);
            this.c.a();
        }
    }

    private void d() {
        com.anythink.banner.a.c listener = null;
        if (this.b != null) {
            listener = this.b.get();
        }
        if (listener != null) {
            listener.timeUpRefreshView();
        } else {
            c();
        }
    }

    public final void a(CustomBannerAdapter adapter) {
        this.d = adapter;
    }

    public final synchronized void c() {
        if (this.c != null) {
            this.c.c();
        }
        this.c = null;
    }
}
