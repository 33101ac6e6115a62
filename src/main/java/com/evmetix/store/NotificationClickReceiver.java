/*
 * Handles a tapped notification broadcast. It passes the value1 extra, when present, to
 * SdkManager, then starts the app's launch activity as a new task and clears any activities above
 * it.
 */
package com.evmetix.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("juhua","userClick:我被点击啦！！！ ");
        String value = intent.getStringExtra("value1");
        Log.i("juhua","透传信息为:"+value);
        if(value!=null){
            SdkManager.sentPushData(value);
        }
        String packageName = context.getPackageName();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(launchIntent);
    }
}
