package com.jaltalin.SCStsSdk;

/**
 * Results of the statistics client: init (0 = ready) and sending.
 */
public interface SCStsDelegate {
    void SCStsInitResult(int code);

    void SCStsSendResult(int code);
}
