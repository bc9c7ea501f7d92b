/*
 * Wraps an SQLiteDatabase held in mDB behind methods that catch every Throwable, log it with LOG.e
 * and return a default instead of throwing. Subclasses set mDB in init or open and clear it in
 * close. Callers tell failure only by these defaults: null cursors or statements, -1 from insert,
 * and 0 from delete and update. The class also builds "create table if not exists" SQL from lists
 * of BitmapUtils entries, using only their columnName and columnType and optionally adding a
 * composite primary key clause.
 */
package com.torbedor.k12.group.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.util.BitmapUtils;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDBAdapter {
    /**
     * Only subclasses assign or clear this field. The query, delete, insert, update,
     * compileStatement and rawQuery wrappers check it for null and return their default; the other
     * methods leave a null field to the catch.
     */
    protected SQLiteDatabase mDB;

    public abstract void init();
    public abstract void open();
    public abstract void close();

    /**
     * Each entry's columnName is written as a column name and its columnType as the column's type,
     * and null entries are skipped. For example, entries (word, text) and (atime, long) on table
     * vocabulary give "create table if not exists vocabulary (word text,atime long);".
     */
    public static String getSQLCreateTable(String tableName, ArrayList<BitmapUtils> fieldList) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ").append(tableName).append(" (");
        for (int i = 0, size = fieldList.size(); i < size; i++) {
            BitmapUtils column = fieldList.get(i);
            if (column != null) {
                sb.append(column.columnName).append(" ").append(column.columnType);
                if (i != size - 1) {
                    sb.append(",");
                }
            }
        }

        return sb.append(");").toString();
    }

    /**
     * There is no null check on mDB here. A null field raises NullPointerException, which the
     * catch logs, so the statement is skipped without any signal to the caller.
     */
    public void execSQL(String sql) {
        try {
            mDB.execSQL(sql);
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    public void execSQL(String sql, Object[] bindArgs) {
        try {
            mDB.execSQL(sql, bindArgs);
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    /**
     * Returns null on any failure, including a null mDB. A returned cursor belongs to the caller,
     * who must close it, as the VocabularyDBAdapter methods do with GroupUtil.close.
     */
    public Cursor execRawQuery(String sql) {
        Cursor cursor = null;
        try {
            cursor = mDB.rawQuery(sql, null);
        } catch (Throwable e) {
            LOG.e(e);
        }

        return cursor;
    }

    /**
     * Returns the number of rows removed. A result of 0 covers three cases that cannot be told
     * apart: no matching rows, a null mDB, or a logged exception.
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        int num = 0;
        if (mDB != null) {
            try {
                num = mDB.delete(table, whereClause, whereArgs);
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
        return num;
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        Cursor cursor = null;
        if (mDB != null) {
            try {
                cursor = mDB.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
            } catch (Throwable e) {
                LOG.e(e);
            }
        }

        return cursor;
    }

    /**
     * limit goes straight to SQLite as the LIMIT clause, so "20" or "10,20" are accepted and null
     * means no limit.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = null;
        if (mDB != null) {
            try {
                cursor = mDB.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            } catch (Throwable e) {
                LOG.e(e);
            }
        }

        return cursor;
    }

    /**
     * Returns the new row id. -1 is SQLite's own failure value and is also what stays when mDB is
     * null or an exception is caught.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        long rtn = -1;
        if (mDB != null) {
            try {
                rtn = mDB.insert(table, nullColumnHack, values);
            } catch (Throwable e) {
                LOG.e(e);
            }
        }

        return rtn;
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        int rtn = 0;
        if (mDB != null) {
            try {
                rtn = mDB.update(table, values, whereClause, whereArgs);
            } catch (Throwable e) {
                LOG.e(e);
            }
        }

        return rtn;
    }

    /**
     * Despite the throws clause, errors are caught and logged, so a failure gives null rather than
     * an exception.
     */
    public SQLiteStatement compileStatement(String sql) throws SQLException {
        SQLiteStatement rtn = null;
        if (mDB != null) {
            try {
                rtn = mDB.compileStatement(sql);
            } catch (Throwable e) {
                LOG.e(e);
            }
        }

        return rtn;
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        if (mDB != null) {
            try {
                cursor = mDB.rawQuery(sql, selectionArgs);
            } catch (Throwable e) {
                LOG.e(e);
            }
        }

        return cursor;
    }

    /**
     * Pair these calls: beginTransaction, then setTransactionSuccessful only after all the work
     * succeeded, then endTransaction. Because these wrappers swallow errors, a failed begin is
     * never reported to the caller.
     */
    public void beginTransaction() {
        try {
            mDB.beginTransaction();
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    public void setTransactionSuccessful() {
        try {
            mDB.setTransactionSuccessful();
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    public void endTransaction() {
        try {
            mDB.endTransaction();
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    public boolean isOpen() {
        return mDB != null && mDB.isOpen();
    }

    /**
     * Counts sqlite_master rows of type table with the given name. num starts at -1, so a failed
     * query or an empty cursor gives false, while a count of 1 gives true. The finally block
     * closes the cursor on every path.
     */
    public boolean isTBExist(String tableName) {
        Cursor cursor = null;
        int num = -1;
        try {
            String sql = "select count(*) from sqlite_master where type == ? and name == ?";
            cursor = rawQuery(sql, new String[] { "table", tableName });
            if (cursor != null && cursor.moveToNext()) {
                num = cursor.getInt(0);
            }
        } catch (Throwable e) {
            Log.e("", "", e);
        } finally {
            GroupUtil.close(cursor);
        }

        return num > 0;
    }

    /**
     * 产生创建表的SQL语句
     *
     * @param tableName 表名
     * @param fieldList 表字段信息
     */
    protected String generateCreateTableSql(String tableName, List<BitmapUtils> fieldList) {
        // Builds the same text as getSQLCreateTable, but takes any List and can only be called
        // from subclasses.
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ").append(tableName).append(" (");
        for (int i = 0, size = fieldList.size(); i < size; i++) {
            BitmapUtils column = fieldList.get(i);
            if (column != null) {
                sb.append(column.columnName).append(" ").append(column.columnType);
                if (i != size - 1) {
                    sb.append(",");
                }
            }
        }

        return sb.append(");").toString();
    }

    /**
     * 产生创建表的SQL语句
     * @param tableName    表名
     * @param fieldList   表字段信息
     * @param keyList  主键列表
     */
    protected String generateCreateTableSql(String tableName, List<BitmapUtils> fieldList, String... keyList) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ").append(tableName).append(" (");
        for (int i = 0, size = fieldList.size(); i < size; i++) {
            BitmapUtils column = fieldList.get(i);
            if (column != null) {
                sb.append(column.columnName).append(" ").append(column.columnType);
                if (i != size - 1) {
                    sb.append(",");
                }
            }
        }

        // The key clause follows the last column. For example, columns (id integer, word text)
        // with keys "id","word" on table t give "create table if not exists t (id integer,word
        // text,primary key (id,word));". With no keys, the output matches the two-argument
        // version.
        if (keyList.length > 0){
            sb.append(",primary key (");
            for(int i = 0; i < keyList.length;i++){
                if(i != 0) sb.append(",");
                sb.append(keyList[i]);
            }
            sb.append(")");
        }

        return sb.append(");").toString();
    }
}
