/*
 * Login callbacks: success with the Account, cancellation, an error Throwable, and binding result
 * or info strings.
 */
package com.allelor.netApi.inter;

import com.allelor.netApi.db.model.Account;

public interface SDKLoginListener {
    void loginSuccess(Account user);

    void loginCancle();

    void loginErr(Throwable throwable);

    void bindResult(String result);

    void bindInfo(String info);
}
