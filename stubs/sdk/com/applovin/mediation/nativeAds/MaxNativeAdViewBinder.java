/*
 * Stand-in for the AppLovin MAX SDK (an ad service that can't be had here): called members only.
 */
package com.applovin.mediation.nativeAds;

/** The app's native layout and the ids of its parts. */
public class MaxNativeAdViewBinder {

    final int layoutId;
    final int titleId;
    final int bodyId;
    final int advertiserId;
    final int callToActionId;

    private MaxNativeAdViewBinder(Builder b) {
        layoutId = b.layoutId;
        titleId = b.titleId;
        bodyId = b.bodyId;
        advertiserId = b.advertiserId;
        callToActionId = b.callToActionId;
    }

    public static class Builder {

        private final int layoutId;
        private int titleId;
        private int bodyId;
        private int advertiserId;
        private int callToActionId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder setTitleTextViewId(int id) {
            titleId = id;
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            bodyId = id;
            return this;
        }

        public Builder setAdvertiserTextViewId(int id) {
            advertiserId = id;
            return this;
        }

        /**
         * Unlike the SDK's builder, this stub ignores the icon, media, options and star-rating
         * ids, so those views are never filled.
         */
        public Builder setIconImageViewId(int id) {
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            return this;
        }

        public Builder setStarRatingContentViewGroupId(int id) {
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            callToActionId = id;
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return new MaxNativeAdViewBinder(this);
        }
    }
}
