/*
 * Lists each stored account by username, or by user id when the username is null, and on a tap
 * logs out the current session, marks the tapped account as logged in at the current time, saves
 * it and starts the login flow again.
 */
package com.allelor.netApi.ui;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.db.AccountDBManager;
import com.allelor.netApi.db.model.Account;

import java.util.List;

/**
 * Switching account: the accounts that logged in on this device, one of which logs in again with its
 * token in place of the one logged in, or another account through the login screen.
 */
public class ChooseAccountActivity extends BaseActivity {

    private ListView accountList;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_choose_account;
    }

    @Override
    protected void initView() {
        accountList = findViewById(R.id.lv_accounts);
    }

    @Override
    protected void initData() {
        List<Account> accounts = AccountDBManager.getManager(this).getAccounts();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        // Rows are added in the same order as accounts, so a row's position indexes accounts
        // directly in the click listener below.
        for (Account account : accounts) {
            adapter.add(account.getUsername() != null ? account.getUsername() : account.getUserId());
        }
        accountList.setAdapter(adapter);
        accountList.setOnItemClickListener((parent, view, position, id) -> {
            // Logout runs before the chosen account is updated and saved, and beginLogin comes
            // last, after that save.
            HNSDK.getInstance().logout();
            Account account = accounts.get(position);
            account.setLogin(Account.LOGIN);
            account.setLastLoginTimeStamp(System.currentTimeMillis());
            AccountDBManager.getManager(this).updateAccount(account);
            HNSDK.getInstance().beginLogin(this);
        });
    }

    @Override
    protected void initViewEvent() {
        // Other account opens the login screen without finishing this one; back only finishes.
        findViewById(R.id.tv_other_account).setOnClickListener(v -> startActivity(new Intent(this, OVLoginActivity.class)));
        findViewById(R.id.login_back).setOnClickListener(v -> finish());
    }
}
