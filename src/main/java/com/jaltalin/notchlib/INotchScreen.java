package com.jaltalin.notchlib;

import android.graphics.Rect;

import java.util.List;

/**
 * The notch (display cutout) of a screen, as NotchScreenManager reports it.
 */
public interface INotchScreen {

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects;
    }
}
