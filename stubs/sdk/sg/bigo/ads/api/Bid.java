/*
 * Stand-in for the Bigo Ads SDK (an ad service that can't be had here): called members only.
 */
package sg.bigo.ads.api;

import android.util.Log;

/** An ad's bid: its price (eCPM), and the auction's result told back. */
public class Bid {

    private final double price;

    Bid(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void notifyWin(Double secondPrice, String secondBidder) {
        Log.i("Bid", "win at " + price + ", second " + secondBidder + " " + secondPrice);
    }

    public void notifyLoss(Double firstPrice, String firstBidder, int reason) {
        Log.i("Bid", "loss at " + price + " to " + firstBidder + " " + firstPrice + ", reason " + reason);
    }
}
