/*
 * Payment callbacks: success, current, restore and log messages as strings, failure as a
 * Throwable, plus cancellation.
 */
package com.allelor.netApi.inter;

public interface SDKPayListener {
    void paySuccess(String message);

    void payCurrent(String message);

    void payFailed(Throwable throwable);

    void payCancle();

    void payRestore(String message);

    void payLog(String message);
}
