/*
 * Stand-in for the AnyThink (TopOn) ad SDK (an ad service that can't be had here): called members only.
 */
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/** Which of the app's views show which part of a native ad, and which are clickable. */
public class ATNativePrepareInfo {

    private List<View> clickViewList;

    public void setTitleView(View view) {
    }

    public void setDescView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setCtaView(View view) {
    }

    public void setMainImageView(View view) {
    }

    public void setAdLogoView(View view) {
    }

    public void setAdFromView(View view) {
    }

    public void setChoiceViewLayoutParams(FrameLayout.LayoutParams params) {
    }

    public void setCloseView(View view) {
    }

    public void setDomainView(View view) {
    }

    public void setWarningView(View view) {
    }

    public void setClickViewList(List<View> views) {
        this.clickViewList = views;
    }

    public List<View> getClickViewList() {
        return clickViewList;
    }
}
