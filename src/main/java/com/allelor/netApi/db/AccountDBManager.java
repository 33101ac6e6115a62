/*
 * One lazily built instance wraps a greenDAO session over allelor_sdk.db. Account queries sort by
 * lastLoginTimeStamp, newest first, or match a single userId. Purchase rows are found and deleted
 * by their GoogleOriginalJson text. The session has no identity scope, so every query builds new
 * Account and PayInfo objects and never hands back one already loaded.
 */
package com.allelor.netApi.db;

import android.content.Context;

import com.allelor.netApi.db.dao.AccountDao;
import com.allelor.netApi.db.dao.DaoMaster;
import com.allelor.netApi.db.dao.DaoSession;
import com.allelor.netApi.db.dao.PayInfoDao;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.db.model.PayInfo;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.util.List;

/**
 * The SDK's database: the accounts that logged in on this device and the purchases that the server has
 * not yet confirmed.
 */
public class AccountDBManager {

    /**
     * Built on the first getManager call; the synchronized getter keeps that to one instance.
     */
    private static AccountDBManager manager;

    private final AccountDao accountDao;
    private final PayInfoDao payInfoDao;

    private AccountDBManager(Context context) {
        // Takes the application context so the singleton holds no screen. The helper creates the
        // tables when the file is first made.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), "allelor_sdk.db");
        // IdentityScopeType.None disables the entity cache. Two loads of the same row give two
        // separate objects.
        DaoSession session = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
        accountDao = session.getAccountDao();
        payInfoDao = session.getPayInfoDao();
    }

    public static synchronized AccountDBManager getManager(Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (manager == null) {
            manager = new AccountDBManager(context);
        }
        return manager;
    }

    /** The logged-in account, or null. */
    public Account getLoginAccount() {
        // If several rows carry the LOGIN flag, the one with the newest timestamp is returned.
        List<Account> found = accountDao.queryBuilder().where(AccountDao.Properties.IsLogin.eq(Account.LOGIN))
                .orderDesc(AccountDao.Properties.LastLoginTimeStamp).limit(1).list();
        return found.isEmpty() ? null : found.get(0);
    }

    /** The account that logged in last, or null. */
    public Account lastTimeLoginAccount() {
        // Ignores the login flag and looks only at the timestamp.
        List<Account> found = accountDao.queryBuilder()
                .orderDesc(AccountDao.Properties.LastLoginTimeStamp).limit(1).list();
        return found.isEmpty() ? null : found.get(0);
    }

    /** Every stored account, the last logged in first. */
    public List<Account> getAccounts() {
        return accountDao.queryBuilder().orderDesc(AccountDao.Properties.LastLoginTimeStamp).list();
    }

    public long getAccountCount() {
        return accountDao.count();
    }

    public Account getAccount(String userId) {
        // If userId is duplicated, only the first match is returned.
        List<Account> found = accountDao.queryBuilder().where(AccountDao.Properties.UserId.eq(userId)).limit(1).list();
        return found.isEmpty() ? null : found.get(0);
    }

    /** Stores the account, over the row of the same user if there is one. */
    public void saveAccount(Account account) {
        // Copying the stored row's id makes insertOrReplace overwrite that row instead of adding a
        // second one for the same user. A new user keeps its own id; a null id gets a fresh
        // AUTOINCREMENT row.
        Account stored = getAccount(account.getUserId());
        if (stored != null) {
            account.setId(stored.getId());
        }
        accountDao.insertOrReplace(account);
    }

    public void updateAccount(Account account) {
        // Matches the row by id, so the account must carry one from a load or save.
        accountDao.update(account);
    }

    public List<PayInfo> getFailPayInfoList() {
        // Returns every purchase row in the table.
        return payInfoDao.loadAll();
    }

    public PayInfo getPayInfo(String originalJson) {
        List<PayInfo> found = payInfoDao.queryBuilder()
                .where(PayInfoDao.Properties.GoogleOriginalJson.eq(originalJson)).limit(1).list();
        return found.isEmpty() ? null : found.get(0);
    }

    public void savePayInfo(PayInfo payInfo) {
        // Does not check for duplicates. Saving the same JSON twice makes two rows: getPayInfo
        // returns one of them, and deletePayInfo removes both.
        payInfoDao.insert(payInfo);
    }

    public void updatePayInfo(PayInfo payInfo) {
        payInfoDao.update(payInfo);
    }

    public void deletePayInfo(String originalJson) {
        // Deletes through one SQL statement instead of loading the rows first.
        payInfoDao.queryBuilder().where(PayInfoDao.Properties.GoogleOriginalJson.eq(originalJson))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
