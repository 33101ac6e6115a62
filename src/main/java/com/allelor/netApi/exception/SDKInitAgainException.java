package com.allelor.netApi.exception;

/**
 * Thrown when HNSDK.initConfigeration is called a second time.
 */
public class SDKInitAgainException extends Exception {
    public SDKInitAgainException() {
        super("HNSDK is already configured");
    }
}
