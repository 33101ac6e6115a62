/*
 * WorkManager job that prepares MMKV and then hands the whole run to PushHelper.doWork with the
 * application context. When WorkManager stops the job, onStopped tears PushHelper down first.
 */
package com.sc.googleputh;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tencent.mmkv.MMKV;

public class PushWorker extends Worker {

    public PushWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Log.e("sdk", "===workManager执行=====");
        // MMKV is initialized before PushHelper runs in this worker.
        MMKV.initialize(getApplicationContext());

        PushHelper.getInstance().setContext(getApplicationContext()).doWork(getApplicationContext());

        // Success is reported whatever doWork did, so WorkManager does not retry this run.
        return ListenableWorker.Result.success();
    }

    @Override
    public void onStopped() {
        PushHelper.getInstance().onDestroy();
        super.onStopped();
    }
}
