/*
 * Shows a push as a full-screen window pinned to the top of the screen. The launching Intent
 * supplies the layout resource id, the text and the image for that window. onCreate sizes the
 * window, inflates the layout and makes the root view and the close icon finish the activity. It
 * then picks the filling method by layout id. puzzle() spreads the pipe-separated message over two
 * text views and stamps the current time. It passes one part of the image extra to getBitmap,
 * which downloads and decodes the image on its own thread and reports back through a
 * DownloadListener.
 */
package com.sc.googleputh;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.sc.googleputh.service.NotificationService;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PushActivity extends AppCompatActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clearing the translucent flag and laying out under the status bar lets the content draw
        // behind a bar that is made transparent just below.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Window.setStatusBarColor exists from API 21 (LOLLIPOP), so older devices keep their
        // default bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        // Taking width and height from the system display metrics makes the window span the whole
        // screen whatever size the theme would give it.
        params.width = Resources.getSystem().getDisplayMetrics().widthPixels;
        params.height = Resources.getSystem().getDisplayMetrics().heightPixels;
        getWindow().setAttributes(params);

        // Portrait is requested on every API level except 26 (O), where the orientation is left
        // unset.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window's bounds go to the windows behind
        // it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // With no layout extra the bible-word layout is used.
        int layout = getIntent().getIntExtra(PushConst.KEY_LAYOUT, R.layout.push_bible_word_activity);
        setContentView(layout);

        // A tap anywhere on the root layout dismisses the push, as the close icon does.
        findViewById(R.id.push_root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.push_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The coin-cash layout goes through puzzle() too, so it must contain the view ids puzzle()
        // looks up.
        if (layout == R.layout.push_bible_word_activity){
            bibleWord();
        }else if (layout == R.layout.push_puzzle_activity){
            puzzle();
        }else if (layout == R.layout.push_coin_cash_activity){
            puzzle();
        }
    }

    @SuppressLint("SetTextI18n")
    private void puzzle() {
        // Nothing is filled when the message extra is missing or empty, and the layout then shows
        // its own defaults.
        String pushMsg = getIntent().getStringExtra(PushConst.KEY_PUSH_MSG);
        String pushImgUrl = getIntent().getStringExtra(PushConst.KEY_PUSH_IMG_URL);
        if (!TextUtils.isEmpty(pushMsg)){
            // The split takes a regex, so the pipe is escaped. Example: "A|B|C" sets msg_1 to "A"
            // and msg_2 to "B-C", "A|B" sets msg_2 to "B", and "A" leaves msg_2 untouched.
            String[] msgParts = pushMsg.split("\\|");
            TextView tv_msg_1 = findViewById(R.id.push_tv_msg_1);
            TextView tv_msg_2 = findViewById(R.id.push_tv_msg_2);
            TextView tv_push_time = findViewById(R.id.tv_push_time);
            ImageView iv_pic = findViewById(R.id.push_iv_pic);
            tv_msg_1.setText(msgParts[0]);
            if (msgParts.length >= 3){
                tv_msg_2.setText(msgParts[1]+"-"+msgParts[2]);
            }else{
                if (msgParts.length >= 2) {
                    tv_msg_2.setText(msgParts[1]);
                }
            }
            tv_push_time.setText(Util.getTimeString(System.currentTimeMillis()));

            //如果图片链接不为空
            if (!TextUtils.isEmpty(pushImgUrl)){
                // The image extra is pipe-separated too, and only its second part is used as the
                // URL. For "x|y" the download uses "y", and with a single part no download starts.
                String[] split = pushImgUrl.split("\\|");
                if (split != null && split.length >= 2){
                    getBitmap(split[1], new NotificationService.DownloadListener() {
                        @Override
                        public void succeed(Bitmap bitmap) {
                            try {
                                // The listener is called on the download thread, so the bitmap is
                                // handed to the UI thread before it touches the view.
                                PushActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        iv_pic.setImageBitmap(bitmap);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void fail() {
                        }
                    });
                }
            }
        }
    }

    /**
     * Each call starts a new thread. The listener is called on that thread, never on the UI
     * thread, so callers must switch threads themselves before touching views.
     */
    public void getBitmap(final String url, final NotificationService.DownloadListener downloadListener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = null;
                try {
                    HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());

                    // The content length is read before connect() and sets the buffer size: a
                    // length of 20480 gives a 20480-byte buffer, while a missing length (-1) or 0
                    // gives the default buffer.
                    int length = con.getContentLength();
                    con.connect();
                    InputStream is = con.getInputStream();
                    BufferedInputStream bis = length > 0 ? new BufferedInputStream(is,
                            length) : new BufferedInputStream(is);
                    // decodeStream returns null when the bytes are not an image it can decode, and
                    // that case also ends in fail().
                    bmp = BitmapFactory.decodeStream(bis);

                    bis.close();
                    is.close();
                } catch (Exception e) {
                    downloadListener.fail();
                    e.printStackTrace();
                }
                // An exception also leaves bmp null, so the listener is told of the failure here
                // as well.
                if (bmp == null){
                    downloadListener.fail();
                }else {
                    downloadListener.succeed(bmp);
                }
            }
        }).start();
    }

    /**
     * Leaves the bible-word layout exactly as inflated and reads no extras.
     */
    private void bibleWord() {
    }
}
