package com.allelor.netApi.ui.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;

/**
 * A button laid over the game that opens the user centre.
 */
public class UserCenterFloatingButton extends TextView {

    public UserCenterFloatingButton(Activity activity) {
        super(activity);
        setText(R.string.user_center);
        setOnClickListener(v -> HNSDK.getInstance().openUserCenter(activity));
        activity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** Marks the button while the user centre has news. */
    public void showNewsNotify() {
        setActivated(true);
    }

    public void destory() {
        ((ViewGroup) getParent()).removeView(this);
    }
}
