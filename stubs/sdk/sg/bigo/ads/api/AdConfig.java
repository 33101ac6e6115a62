/*
 * Stand-in for the Bigo Ads SDK (an ad service that can't be had here): called members only.
 */
package sg.bigo.ads.api;

public class AdConfig {

    private final String appId;

    private AdConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {

        private String appId;

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            return this;
        }

        public Builder setActivatedTime(long time) {
            return this;
        }

        public AdConfig build() {
            return new AdConfig(appId);
        }
    }
}
