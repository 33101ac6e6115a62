/*
 * Callback pair that reports whether an account deletion succeeded or failed.
 */
package com.allelor.netApi.inter;

public interface SDKDelListener {
    void deleteSuccess();

    void deleteFailed();
}
