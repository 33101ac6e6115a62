/*
 * Part of the ad services' stand-ins (AnyThink, AppLovin MAX, Bigo; not the real SDKs): one ad unit's fill.
 * A load of a unit with a non-empty id fills a moment later on the main looper at the unit's price; an empty
 * id fails. A filled ad stays ready until it is taken for a show.
 */
package standin.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Fill<A> {

    /** How long a load takes. */
    public static final long LOAD_MILLIS = 200;

    /** The price that a unit's fills pay, by unit id (MAX: revenue in USD, others: eCPM); a test may set it. */
    public static final Map<String, Double> prices = new ConcurrentHashMap<>();

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final AtomicInteger impressions = new AtomicInteger();

    public interface Ad<A> {
        A make(double price);
    }

    public interface Result<A> {
        void filled(A ad);

        void failed(String message);
    }

    private volatile A ready;
    private volatile boolean loading;

    /** Requests a fill; nothing happens while one is on its way. */
    public void load(final String unitId, double normalPrice, final Ad<A> ad, final Result<A> result) {
        if (loading) return;
        loading = true;
        final Double set = unitId == null ? null : prices.get(unitId);
        final double price = set != null ? set : normalPrice;
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (unitId == null || unitId.isEmpty()) {
                    result.failed("no ad unit id");
                    return;
                }
                ready = ad.make(price);
                result.filled(ready);
            }
        }, LOAD_MILLIS);
    }

    public boolean isReady() {
        return ready != null;
    }

    public boolean isLoading() {
        return loading;
    }

    /** The ready ad, once: a shown ad is used up. */
    public synchronized A take() {
        A ad = ready;
        ready = null;
        return ad;
    }

    /** Runs the callbacks of a show on the main looper, in the order given. */
    public static void show(Runnable callbacks) {
        main.post(callbacks);
    }

    /** A new id for one impression. */
    public static String showId() {
        return "show-" + impressions.incrementAndGet();
    }
}
