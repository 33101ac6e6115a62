/*
 * Builds an Html5WebView inside a plain Robolectric activity and checks its WebSettings and how
 * its WebViewClient handles links: mailto, tel and sms links leave as ACTION_VIEW intents that
 * carry the link, and other links load in the view itself.
 */
package com.jaltalin.H5Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Html5WebViewTest {

    @Test
    public void pagesLoadInTheViewAndSpecialLinksGoToOtherApps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Html5WebView view = new Html5WebView(activity);
        // Set by hand because the outside intents are started through this activity, where
        // shadowOf(activity) records them.
        view.mActivity = activity;

        WebSettings settings = view.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertFalse(settings.supportMultipleWindows());
        assertTrue(settings.getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());

        WebViewClient client = shadowOf(view).getWebViewClient();
        for (String url : new String[] {"mailto:a@b.c", "tel:123", "sms:123"}) {
            assertTrue(client.shouldOverrideUrlLoading(view, url));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(url, intent.getDataString());
        }

        // A web link also returns true, but it loads in the view, and no activity is started for
        // it.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://page.example/news"));
        assertEquals("http://page.example/news", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
