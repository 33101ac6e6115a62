/*
 * Registers both DAO classes so their configs land in daoConfigMap, which every new session
 * receives. OpenHelper builds both tables when the database file is first created. newSession
 * without an argument uses the Session identity scope; AccountDBManager asks for None instead.
 */
package com.allelor.netApi.db.dao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Creates the tables of the SDK's database (schema version 1) and opens sessions on it.
 */
public class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    /**
     * Builds the ACCOUNT and PAY_INFO tables, passing ifNotExists through to each.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AccountDao.createTable(db, ifNotExists);
        PayInfoDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap. A DAO left out here has no config, so DaoSession would
        // fail to clone one for it.
        registerDaoClass(AccountDao.class);
        registerDaoClass(PayInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session scope caches loaded entities, so two loads of the same row can give the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only when the file is first created, so the tables cannot exist yet.
            createAllTables(db, false);
        }
    }
}
