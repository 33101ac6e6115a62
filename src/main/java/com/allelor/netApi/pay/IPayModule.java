/*
 * Declares the listener through which a payment reports success, cancel, failure, or a JSON log.
 */
package com.allelor.netApi.pay;

/**
 * Payment results of the SDK.
 */
public interface IPayModule {

    interface OnSDKPayListener {
        void paySuccess(String msg);

        void payCancle();

        void payFailed(Exception e);

        void payLog(String json);
    }
}
