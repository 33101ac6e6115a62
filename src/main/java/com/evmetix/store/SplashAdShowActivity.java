package com.evmetix.store;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.anythink.splashad.api.ATSplashAd;
import com.lorvavia.ad.topon.FinishSplashEvent;
import com.lorvavia.ad.topon.TopOn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows TopOn's loaded splash ad full screen in its own container, and finishes when the ad closes
 * (FinishSplashEvent) or when no splash ad is ready.
 */
public class SplashAdShowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        EventBus.getDefault().register(this);
        ATSplashAd splashAd = TopOn.getInstance().getATSplashAd();
        if (splashAd == null || !splashAd.isAdReady()) {
            finish();
            return;
        }
        splashAd.show(this, container);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishSplash(FinishSplashEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
