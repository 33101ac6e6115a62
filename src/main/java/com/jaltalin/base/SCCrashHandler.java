package com.jaltalin.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Bug reports: a screenshot of the activity and the message, saved as files.
 */
public class SCCrashHandler {

    /**
     * The activity's window as drawn now, or null when it has no size yet.
     */
    public static Bitmap takeScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the screenshot as dir/fileName.png (when there is one) and the message as dir/fileName.txt.
     */
    public static void saveBug(Bitmap bitmap, String msg, Context context, String dir, String fileName) {
        new File(dir).mkdirs();
        try {
            if (bitmap != null) {
                try (OutputStream out = new FileOutputStream(new File(dir, fileName + ".png"))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            try (OutputStream out = new FileOutputStream(new File(dir, fileName + ".txt"))) {
                out.write((context.getPackageName() + "\n" + msg).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
