/*
 * Reads the stored push report from MMKV, reports a push click and an app open with it, then
 * starts the app's own launch activity carrying the report's isPermanent value, and finishes
 * either way.
 */
package com.evmetix.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.sc.googleputh.PushHelper;
import com.sc.googleputh.PushReportInfo;
import com.tencent.mmkv.MMKV;

/**
 * 推送点击的中转页：上报推送点击、唤醒（60 秒后仍在前台则上报转化），再打开游戏
 */
public class PushTransferActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MMKV.initialize(this);
        // 最近一次推送的上报信息（PushHelper 展示推送时存入）
        String json = MMKV.defaultMMKV().decodeString("pushReportInfo", "");
        // An empty or missing entry yields a fresh PushReportInfo, so both reports still go out
        // with its default fields.
        PushReportInfo info = TextUtils.isEmpty(json) ? new PushReportInfo() : new Gson().fromJson(json, PushReportInfo.class);
        Log.e("sdk", "===推送点击===" + info.getNotifyId());
        PushHelper.getInstance().sendPushClick(this, info.getMac(), info.getClientType(), info.getClientVersion());
        PushHelper.getInstance().sendPushAppOpen(this, info.getMac(), info.getClientType(), info.getClientVersion(),
                info.getNotifyId(), info.getSeqId());

        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // If the package has no launch activity, only the reports are sent and this screen closes.
        if (launchIntent != null) {
            // CLEAR_TOP closes any activities above an existing instance of the launch activity in
            // its task.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent.putExtra("isPermanent", info.getIsPermanent());
            startActivity(launchIntent);
        }
        finish();
    }
}
