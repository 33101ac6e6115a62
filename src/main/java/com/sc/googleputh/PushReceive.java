/*
 * Turns screen-on, unlock and close-system-dialogs broadcasts into EventBus events for subscribers
 * elsewhere. Screen-off is only logged. A single shared instance exists, and register must be
 * called with a Context before any broadcast arrives. The isRegistered flag, set under
 * synchronization, makes repeat calls do nothing.
 */
package com.sc.googleputh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

//屏幕亮灭、解锁及home键广播，需要通过代码动态注册
public class PushReceive extends BroadcastReceiver {
    /**
     * The private constructor leaves this field as the one receiver, and that same object is what
     * register passes to the system.
     */
    public static final PushReceive Instance = new PushReceive();

    /**
     * Nothing in this class sets it back to false, so only the first successful register call
     * takes effect.
     */
    private boolean isRegistered = false;

    private PushReceive() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with no Intent or no action are ignored.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case Intent.ACTION_SCREEN_ON:
                //屏幕亮起
                EventBus.getDefault().post(new ScreenOnEvent());
                Log.e("sdk", "=========屏幕亮");
                break;
            case Intent.ACTION_SCREEN_OFF:
                //屏幕关闭
                Log.e("sdk", "=========屏幕关");
                break;
            case Intent.ACTION_USER_PRESENT:
                //用户解锁
                Log.e("sdk", "=========解锁启动");
                EventBus.getDefault().post(new UserPresentEvent());
                break;
            // This action arrives whenever the system asks dialogs to close, and each one posts a
            // HomeEvent.
            case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                //home键
                Log.e("sdk", "=========home启动");
                EventBus.getDefault().post(new HomeEvent());
                break;
            default:
                break;
        }
    }

    public synchronized void register(Context context) {
        // A null Context returns without setting the flag, so a later call with a real Context can
        // still register.
        if (isRegistered || context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The overload that takes a flags argument exists from API 26, and older levels use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
        isRegistered = true;
    }

}
