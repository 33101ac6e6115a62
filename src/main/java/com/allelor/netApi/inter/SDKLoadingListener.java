/*
 * Callback pair that asks the host to show or hide a loading indicator.
 */
package com.allelor.netApi.inter;

public interface SDKLoadingListener {
    void startLoading();
    void hideLoading();
}
