/*
 * Stand-in for the Bigo Ads SDK (an ad service that can't be had here): called members only.
 */
package sg.bigo.ads.api;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
