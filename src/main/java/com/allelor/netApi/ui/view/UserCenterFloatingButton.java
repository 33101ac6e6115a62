package com.allelor.netApi.ui.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The user centre's button over the game, as ThirdSdkManager shows, hides and removes it; nothing in the
 * program creates one.
 */
public class UserCenterFloatingButton extends TextView {

    public UserCenterFloatingButton(Activity activity) {
        super(activity);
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
