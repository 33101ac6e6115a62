/*
 * Converts between Account objects and ACCOUNT rows for greenDAO. createTable and dropTable manage
 * the schema. bindValues writes an entity into statement slots 1 to 14, and readEntity fills one
 * from cursor columns offset+0 to offset+13. The _id column is the key: it is read by readKey,
 * filled in by updateKeyAfterInsert, and tested by hasKey. Changing a column means editing
 * Properties, createTable, bindValues and readEntity together.
 */
package com.allelor.netApi.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.allelor.netApi.db.model.Account;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Account to the ACCOUNT table, every field of its full constructor included (the access token, user
 * id, user name, back info and pay way are read back by the login flows). Ordinals, columns, bind indexes
 * and cursor offsets stay in step, as in PayInfoDao.
 */
public class AccountDao extends AbstractDao<Account, Long> {

    public static final String TABLENAME = "ACCOUNT";

    /**
     * Each Property gives an ordinal, Java type, field name, primary-key flag and column name. The
     * ordinal equals the cursor offset and is one less than the bind index. UserId has ordinal 5,
     * column USER_ID, bind slot 6 and cursor offset+5.
     */
    public static class Properties {
        /**
         * Id is the only primary-key property, and it is stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountType = new Property(1, int.class, "accountType", false, "ACCOUNT_TYPE");
        public final static Property IsLogin = new Property(2, int.class, "isLogin", false, "IS_LOGIN");
        public final static Property AccessToken = new Property(3, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property BackInfo = new Property(4, String.class, "backInfo", false, "BACK_INFO");
        public final static Property UserId = new Property(5, String.class, "userId", false, "USER_ID");
        public final static Property LastLoginTimeStamp = new Property(6, long.class, "lastLoginTimeStamp", false, "LAST_LOGIN_TIME_STAMP");
        public final static Property Psw = new Property(7, String.class, "psw", false, "PSW");
        public final static Property IsNew = new Property(8, int.class, "isNew", false, "IS_NEW");
        public final static Property IsRealName = new Property(9, int.class, "isRealName", false, "IS_REAL_NAME");
        public final static Property PayWay = new Property(10, int.class, "payWay", false, "PAY_WAY");
        public final static Property Username = new Property(11, String.class, "username", false, "USERNAME");
        public final static Property RealWay = new Property(12, int.class, "realWay", false, "REAL_WAY");
        public final static Property IsBind = new Property(13, int.class, "isBind", false, "IS_BIND");
    }

    public AccountDao(DaoConfig config) {
        super(config);
    }

    /**
     * This constructor is the one DaoSession uses, passing itself as the session.
     */
    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does not fail on an existing table. OpenHelper passes
        // false because the file is new.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Int and long fields are NOT NULL, text fields may be NULL, and _id is assigned by
        // AUTOINCREMENT.
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_TYPE\" INTEGER NOT NULL ," + // 1: accountType
                "\"IS_LOGIN\" INTEGER NOT NULL ," + // 2: isLogin
                "\"ACCESS_TOKEN\" TEXT," + // 3: accessToken
                "\"BACK_INFO\" TEXT," + // 4: backInfo
                "\"USER_ID\" TEXT," + // 5: userId
                "\"LAST_LOGIN_TIME_STAMP\" INTEGER NOT NULL ," + // 6: lastLoginTimeStamp
                "\"PSW\" TEXT," + // 7: psw
                "\"IS_NEW\" INTEGER NOT NULL ," + // 8: isNew
                "\"IS_REAL_NAME\" INTEGER NOT NULL ," + // 9: isRealName
                "\"PAY_WAY\" INTEGER NOT NULL ," + // 10: payWay
                "\"USERNAME\" TEXT," + // 11: username
                "\"REAL_WAY\" INTEGER NOT NULL ," + // 12: realWay
                "\"IS_BIND\" INTEGER NOT NULL );"); // 13: isBind
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a missing table does not fail.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Account entity) {
        // Null ids and null strings are skipped rather than bound. Clearing first stops a reused
        // statement from keeping the previous entity's values in those slots.
        stmt.clearBindings();
        Long id = entity.getId();
        // An unbound _id is NULL, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound, so 0 is stored rather than NULL.
        stmt.bindLong(2, entity.getAccountType());
        stmt.bindLong(3, entity.getIsLogin());
        bindString(stmt, 4, entity.getAccessToken());
        bindString(stmt, 5, entity.getBackInfo());
        bindString(stmt, 6, entity.getUserId());
        stmt.bindLong(7, entity.getLastLoginTimeStamp());
        bindString(stmt, 8, entity.getPsw());
        stmt.bindLong(9, entity.getIsNew());
        stmt.bindLong(10, entity.getIsRealName());
        stmt.bindLong(11, entity.getPayWay());
        bindString(stmt, 12, entity.getUsername());
        stmt.bindLong(13, entity.getRealWay());
        stmt.bindLong(14, entity.getIsBind());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Account entity) {
        // Wraps the Android statement so both overloads share one binding path.
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    /** A null text column stays unbound, which binds NULL. */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset 0 is _id. The isNull check keeps a NULL key as null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Account readEntity(Cursor cursor, int offset) {
        Account entity = new Account();
        // Fills a new Account through the overload below.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        // Text columns and _id keep NULL as null. The int columns are NOT NULL, so they are read
        // directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountType(cursor.getInt(offset + 1));
        entity.setIsLogin(cursor.getInt(offset + 2));
        entity.setAccessToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBackInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastLoginTimeStamp(cursor.getLong(offset + 6));
        entity.setPsw(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsNew(cursor.getInt(offset + 8));
        entity.setIsRealName(cursor.getInt(offset + 9));
        entity.setPayWay(cursor.getInt(offset + 10));
        entity.setUsername(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRealWay(cursor.getInt(offset + 12));
        entity.setIsBind(cursor.getInt(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(Account entity, long rowId) {
        // Copies SQLite's row id into the entity after insert, so later updates and hasKey see it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Account entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Account entity) {
        // An Account without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls on this table.
        return true;
    }
}
