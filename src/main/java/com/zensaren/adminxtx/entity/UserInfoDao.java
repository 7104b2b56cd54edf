/*
 * Maps UserInfo to the USER_INFO SQLite table for greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, the two bindValues overloads copy an entity into a prepared
 * statement, and readKey and the readEntity methods rebuild it from a cursor row. All of them
 * share one column order, fixed by the ordinal in each Properties entry (0 for user_id through 7
 * for pass_examine). A statement parameter is that ordinal plus one, and a cursor column is the
 * ordinal added to the caller's offset. The key is the nullable user_id, which the insert path
 * fills from the SQLite row id.
 */
package com.zensaren.adminxtx.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO", in the form greenDAO's generator gives it.
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * Must equal the quoted table name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 together with the true flag marks the primary key. Each ordinal must equal the
         * column's position in CREATE TABLE and in the cursor reads below.
         */
        public final static Property User_id = new Property(0, Long.class, "user_id", true, "USER_ID");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property Mobile = new Property(2, String.class, "mobile", false, "MOBILE");
        public final static Property Store_name = new Property(3, String.class, "store_name", false, "STORE_NAME");
        public final static Property Store_head_img = new Property(4, String.class, "store_head_img", false, "STORE_HEAD_IMG");
        public final static Property Store_location = new Property(5, String.class, "store_location", false, "STORE_LOCATION");
        /**
         * The two primitive int properties map to NOT NULL columns, which is why readEntity reads
         * them without an isNull check.
         */
        public final static Property Store_status = new Property(6, int.class, "store_status", false, "STORE_STATUS");
        public final static Property Pass_examine = new Property(7, int.class, "pass_examine", false, "PASS_EXAMINE");
    }

    /**
     * Passes the table configuration and the owning session to AbstractDao, which drives the bind
     * and read methods below.
     */
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes CREATE TABLE IF NOT EXISTS, so running
        // it against an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // USER_ID is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid: an insert that leaves
        // it unbound gets a newly assigned id.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"USER_ID\" INTEGER PRIMARY KEY ," + // 0: user_id
                "\"TOKEN\" TEXT," + // 1: token
                "\"MOBILE\" TEXT," + // 2: mobile
                "\"STORE_NAME\" TEXT," + // 3: store_name
                "\"STORE_HEAD_IMG\" TEXT," + // 4: store_head_img
                "\"STORE_LOCATION\" TEXT," + // 5: store_location
                "\"STORE_STATUS\" INTEGER NOT NULL ," + // 6: store_status
                "\"PASS_EXAMINE\" INTEGER NOT NULL );"); // 7: pass_examine
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // The statement is reused across entities. Clearing it first means that a null field,
        // whose bind is skipped, ends up as SQL NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(1, user_id);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }

        String store_name = entity.getStore_name();
        if (store_name != null) {
            stmt.bindString(4, store_name);
        }

        String store_head_img = entity.getStore_head_img();
        if (store_head_img != null) {
            stmt.bindString(5, store_head_img);
        }

        String store_location = entity.getStore_location();
        if (store_location != null) {
            stmt.bindString(6, store_location);
        }
        // The int fields cannot be null, so they are always bound, to parameters 7 and 8.
        stmt.bindLong(7, entity.getStore_status());
        stmt.bindLong(8, entity.getPass_examine());
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, for a raw Android
     * SQLiteStatement; the two overloads must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        stmt.clearBindings();

        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(1, user_id);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(3, mobile);
        }

        String store_name = entity.getStore_name();
        if (store_name != null) {
            stmt.bindString(4, store_name);
        }

        String store_head_img = entity.getStore_head_img();
        if (store_head_img != null) {
            stmt.bindString(5, store_head_img);
        }

        String store_location = entity.getStore_location();
        if (store_location != null) {
            stmt.bindString(6, store_location);
        }
        stmt.bindLong(7, entity.getStore_status());
        stmt.bindLong(8, entity.getPass_examine());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column offset+0; a NULL value yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Column offset+i feeds constructor argument i. For example, with offset 3 the token is
        // read from cursor column 4 and pass_examine from column 10.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // user_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // token
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mobile
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // store_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // store_head_img
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // store_location
            cursor.getInt(offset + 6), // store_status
            cursor.getInt(offset + 7) // pass_examine
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Refills an existing entity in place from the same columns, overwriting its key as well.
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStore_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStore_head_img(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStore_location(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStore_status(cursor.getInt(offset + 6));
        entity.setPass_examine(cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity, so later updates and deletes
        // address the same row.
        entity.setUser_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserInfo entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getUser_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // Unlike getKey, this dereferences the entity without a null check, so callers must pass a
        // non-null entity.
        return entity.getUser_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True tells AbstractDao that an existing UserInfo can be refilled in place, which the
        // three-argument readEntity supports.
        return true;
    }

}
