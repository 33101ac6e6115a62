/*
 * A single callback telling the host that logout has completed.
 */
package com.allelor.netApi.inter;

public interface SDKLogoutListener {
    void logoutSuccess();
}
