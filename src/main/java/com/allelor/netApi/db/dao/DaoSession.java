/*
 * Gives each DAO its own copy of the master's config with the requested identity scope. It
 * registers both DAOs by entity class so greenDAO's session-level calls can find them. The getters
 * hand the same two DAO instances to every caller of this session.
 */
package com.allelor.netApi.db.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.db.model.PayInfo;

import java.util.Map;

/**
 * The DAOs of one database session.
 */
public class DaoSession extends AbstractDaoSession {

    private final AccountDao accountDao;
    private final PayInfoDao payInfoDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps this session's identity scope separate from that of other sessions made by
        // the same master.
        DaoConfig accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        // With None, no cache is made; with Session, entities are cached for this session.
        accountDaoConfig.initIdentityScope(type);
        DaoConfig payInfoDaoConfig = daoConfigMap.get(PayInfoDao.class).clone();
        payInfoDaoConfig.initIdentityScope(type);
        accountDao = new AccountDao(accountDaoConfig, this);
        payInfoDao = new PayInfoDao(payInfoDaoConfig, this);
        // Lets generic session calls find the DAO from an entity's class.
        registerDao(Account.class, accountDao);
        registerDao(PayInfo.class, payInfoDao);
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }

    public PayInfoDao getPayInfoDao() {
        return payInfoDao;
    }
}
