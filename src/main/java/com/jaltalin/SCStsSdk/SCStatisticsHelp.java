/*
 * Turns statistics events into StrMessageData messages and passes them to SCStsNet. It also relays
 * pause, resume and retry calls to SCStsNet. init must run first: until a statistics object is
 * set, every message is logged and dropped.
 */
package com.jaltalin.SCStsSdk;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

/**
 * Builds the messages of SCStatistics and hands them to SCStsNet. A message goes to the address that
 * SCStsGlobal.interfaceUrl names for it, else to URL (normal) or URLVolume (volume), followed by its name.
 */
class SCStatisticsHelp {

    /**
     * Set by init; only whether it is non-null matters in this class.
     */
    private static SCStatistics sStatistics;

    static void init(SCStatistics statistics) {
        sStatistics = statistics;
    }

    static String getAssetJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at the end of the asset, then decodes all the bytes as
            // UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            SCStsGlobal.printDebug2("no asset " + fileName + ": " + e.getMessage());
            // A missing or unreadable asset yields null, with the error in the debug log.
            return null;
        }
    }

    static void submitStatistics(String strName, Map<String, String> msgMap, boolean isPublic) {
        // The map becomes one JSON object, e.g. a map of a to 1 gives {"a":"1"}.
        submitStatistics(strName, new JSONObject(msgMap).toString(), isPublic);
    }

    static void submitStatistics(String strName, String strMsg, boolean isPublic) {
        submit(strName, strMsg, SCStsGlobal.TypeNormal);
    }

    static void submitVolumeStatistics(String strName, String strMsg, boolean isPublic) {
        submit(strName, strMsg, SCStsGlobal.TypeVolume);
    }

    private static void submit(String strName, String msg, int sentType) {
        if (sStatistics == null) {
            SCStsGlobal.printDebug2("not initialised, dropped " + strName);
            return;
        }
        String base = SCStsGlobal.interfaceUrl.get(strName);
        if (base == null) {
            base = sentType == SCStsGlobal.TypeNormal ? SCStsGlobal.URL : SCStsGlobal.URLVolume;
        }
        StrMessageData model = new StrMessageData();
        // Each message gets a fresh random id.
        model.uuId = UUID.randomUUID().toString();
        model.strType = strName;
        model.strMsg = msg;
        // Joins with a single slash: base ".../api/" and name "/event" give ".../api/event". When
        // the base has no trailing slash, the two are concatenated as they are.
        model.strUrl = base + (base.endsWith("/") && strName.startsWith("/") ? strName.substring(1) : strName);
        model.sentType = sentType;
        SCStsNet.sharedInstance().send(model);
    }

    static void onPause() {
        SCStsNet.sharedInstance().pause();
    }

    static void onResume() {
        SCStsNet.sharedInstance().resume();
        // Resumes sending before asking SCStsNet to retry sending.
        SCStsNet.sharedInstance().retrySendMsg();
    }
}
