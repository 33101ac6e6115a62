package com.lorvavia.ad.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lorvavia.ad.AdTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;

@RunWith(RobolectricTestRunner.class)
public class BigoTest {

    private final AdTestHost host = new AdTestHost();
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host.start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void theInterstitialLoadsAfterInitShowsOnceAndIsLoadedAgain() {
        Bigo bigo = Bigo.getInstance().init(host.activity, "bigo-app").initInterstitial("bigo-inter", new AdInteractionListener() {
            public void onAdError(AdError error) { calls.add("error"); }
            public void onAdImpression() { }
            public void onAdClicked() { }
            public void onAdOpened() { calls.add("opened"); }
            public void onAdClosed() { calls.add("closed"); }
        });
        host.advance(1.5);
        assertNotNull(bigo.getInterAd());
        assertEquals(4.0, bigo.getEcpm(2), 0);

        bigo.showInterstitial();
        host.advance(0.1);
        assertEquals(Arrays.asList("opened", "closed"), calls);
        assertNull(bigo.getInterAd());
        host.advance(15);
        assertNotNull(bigo.getInterAd());
    }
}
