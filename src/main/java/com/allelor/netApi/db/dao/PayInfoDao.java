/*
 * Maps PayInfo objects to rows of the PAY_INFO SQLite table for greenDAO's AbstractDao, which
 * drives inserts, loads and updates through these overrides. Column positions are one contract
 * shared by every part: the Properties ordinals, the column order in createTable, the bind
 * parameters (ordinal plus one) and the cursor reads (offset plus ordinal). Changing a column
 * means editing all four in step, or values land in the wrong fields.
 */
package com.allelor.netApi.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.allelor.netApi.db.model.PayInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PayInfoDao extends AbstractDao<PayInfo, Long> {

    public static final String TABLENAME = "PAY_INFO";

    /**
     * Properties of entity PayInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key; it maps to the "_id" column,
         * whose cursor value readKey returns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GoogleOrderId = new Property(1, String.class, "googleOrderId", false, "GOOGLE_ORDER_ID");
        public final static Property PurchaseTime = new Property(2, long.class, "PurchaseTime", false, "PURCHASE_TIME");
        public final static Property DeveloperPayload = new Property(3, String.class, "developerPayload", false, "DEVELOPER_PAYLOAD");
        public final static Property GoogleOriginalJson = new Property(4, String.class, "googleOriginalJson", false, "GOOGLE_ORIGINAL_JSON");
        public final static Property GoogleSignature = new Property(5, String.class, "googleSignature", false, "GOOGLE_SIGNATURE");
        public final static Property IsSent = new Property(6, int.class, "isSent", false, "IS_SENT");
        public final static Property UnConfirm = new Property(7, int.class, "unConfirm", false, "UN_CONFIRM");
        public final static Property SetnTime = new Property(8, int.class, "setnTime", false, "SETN_TIME");
    }


    public PayInfoDao(DaoConfig config) {
        super(config);
    }

    public PayInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists instead
        // of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except _id is NOT NULL, so each string field must be set before an insert.
        db.execSQL("CREATE TABLE " + constraint + "\"PAY_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GOOGLE_ORDER_ID\" TEXT NOT NULL ," + // 1: googleOrderId
                "\"PURCHASE_TIME\" INTEGER NOT NULL ," + // 2: PurchaseTime
                "\"DEVELOPER_PAYLOAD\" TEXT NOT NULL ," + // 3: developerPayload
                "\"GOOGLE_ORIGINAL_JSON\" TEXT NOT NULL ," + // 4: googleOriginalJson
                "\"GOOGLE_SIGNATURE\" TEXT NOT NULL ," + // 5: googleSignature
                "\"IS_SENT\" INTEGER NOT NULL ," + // 6: isSent
                "\"UN_CONFIRM\" INTEGER NOT NULL ," + // 7: unConfirm
                "\"SETN_TIME\" INTEGER NOT NULL );"); // 8: setnTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAY_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PayInfo entity) {
        // The statement is reused across entities, so without clearing, an id bound for the
        // previous entity would remain when this one has a null id.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound (NULL), letting AUTOINCREMENT assign the row id;
        // updateKeyAfterInsert then stores it.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter index is the property ordinal plus one, e.g. IsSent (ordinal 6) binds to
        // parameter 7.
        stmt.bindString(2, entity.getGoogleOrderId());
        stmt.bindLong(3, entity.getPurchaseTime());
        stmt.bindString(4, entity.getDeveloperPayload());
        stmt.bindString(5, entity.getGoogleOriginalJson());
        stmt.bindString(6, entity.getGoogleSignature());
        stmt.bindLong(7, entity.getIsSent());
        stmt.bindLong(8, entity.getUnConfirm());
        stmt.bindLong(9, entity.getSetnTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PayInfo entity) {
        // Same mapping as the DatabaseStatement overload; the two must keep identical parameter
        // order.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getGoogleOrderId());
        stmt.bindLong(3, entity.getPurchaseTime());
        stmt.bindString(4, entity.getDeveloperPayload());
        stmt.bindString(5, entity.getGoogleOriginalJson());
        stmt.bindString(6, entity.getGoogleSignature());
        stmt.bindLong(7, entity.getIsSent());
        stmt.bindLong(8, entity.getUnConfirm());
        stmt.bindLong(9, entity.getSetnTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id column yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public PayInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the PayInfo constructor order, which matches the column order; with
        // offset 3, for example, googleOrderId is read from cursor column 4.
        PayInfo entity = new PayInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // googleOrderId
                cursor.getLong(offset + 2), // PurchaseTime
                cursor.getString(offset + 3), // developerPayload
                cursor.getString(offset + 4), // googleOriginalJson
                cursor.getString(offset + 5), // googleSignature
                cursor.getInt(offset + 6), // isSent
                cursor.getInt(offset + 7), // unConfirm
                cursor.getInt(offset + 8) // setnTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PayInfo entity, int offset) {
        // Fills an existing object in place instead of allocating one, using the same offset
        // arithmetic as the method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGoogleOrderId(cursor.getString(offset + 1));
        entity.setPurchaseTime(cursor.getLong(offset + 2));
        entity.setDeveloperPayload(cursor.getString(offset + 3));
        entity.setGoogleOriginalJson(cursor.getString(offset + 4));
        entity.setGoogleSignature(cursor.getString(offset + 5));
        entity.setIsSent(cursor.getInt(offset + 6));
        entity.setUnConfirm(cursor.getInt(offset + 7));
        entity.setSetnTime(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(PayInfo entity, long rowId) {
        // Writing the generated row id back gives the object a key, so hasKey becomes true and
        // later updates or deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PayInfo entity) {
        // A null entity yields a null key instead of being dereferenced.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PayInfo entity) {
        // True once an id is set, whether by the caller or after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
