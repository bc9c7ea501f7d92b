/*
 * Stores words in two tables that share the columns from Vocabulary.getFieldList: vocabulary, and
 * hasmaster, which the masked-word methods use. getInstance returns one adapter whose init opens
 * the writable group.db from GroupDBHelper. close shuts that database and drops the singleton, so
 * the next getInstance opens it again. Lookups go through the BaseDBAdapter wrappers, so wrapper
 * failures come back as null, false, 0 or -1, and cursors are closed with GroupUtil.close after
 * reading. Rows become Vocabulary objects or string maps through Vocabulary's converters.
 */
package com.torbedor.k12.group.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.model.Vocabulary;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VocabularyDBAdapter extends BaseDBAdapter{
    public static final String TABLE_NAME_VOCABULARY = "vocabulary";
    public static final String TABLE_NAME_MASTER = "hasmaster";

    /**
     * close clears this field. An adapter kept from before close then has a null mDB, and its
     * wrappers return their defaults.
     */
    private static VocabularyDBAdapter mAdapter;

    /**
     * Both create statements share Vocabulary's column list, so the two tables differ only in
     * name, and a row built for one fits the other.
     */
    public static String getSQLCreateVocabulary() {
        return  BaseDBAdapter.getSQLCreateTable(TABLE_NAME_VOCABULARY, Vocabulary.getFieldList());
    }

    public static String getSQLCreateMaskedWord() {
        return  BaseDBAdapter.getSQLCreateTable(TABLE_NAME_MASTER, Vocabulary.getFieldList());
    }

    private VocabularyDBAdapter() {
        init();
    }

    @Override
    public void init() {
        // Fills mDB only when it is null. If getWritableDatabase throws, mDB stays null and every
        // wrapper returns its default until a later open or init succeeds.
        if (mDB == null) {
            try {
                mDB = GroupDBHelper.getInstance().getWritableDatabase();
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
    }

    @Override
    public synchronized void open() {
        // isOpen is false for a null mDB and also for a closed one; init fetches a new database
        // only in the null case.
        if (!isOpen()) {
            init();
        }
    }

    @Override
    public synchronized void close() {
        if (mDB != null) {
            mDB.close();
            mDB = null;
        }

        mAdapter = null;
    }

    public static VocabularyDBAdapter getInstance() {
        if (mAdapter == null) {
            synchronized (VocabularyDBAdapter.class) {
                if (mAdapter == null) {
                    mAdapter = new VocabularyDBAdapter();
                }
            }
        }

        return mAdapter;
    }

    public long insertVocabulary(Vocabulary data) {
        ContentValues cv = Vocabulary.getContentValue(data);
        return insert(TABLE_NAME_VOCABULARY, null, cv);
    }

    /**
     * Matches on the id column and returns the number of rows changed. The result is 0 when no row
     * matched or the update failed.
     */
    public int updateVocabulary(int id, ContentValues cv) {
        String whereClause = "id=?";
        String[] whereArgs = {String.valueOf(id)};
        return update(TABLE_NAME_VOCABULARY, cv, whereClause, whereArgs);
    }

    public Vocabulary queryVocabularyById(int id) {
        String where = "id = ?";
        String selectArgs[] = {(String.valueOf(id))};

        Cursor cursor = null;
        Vocabulary records = null;

        // Builds only the first matching row. Returns null when nothing matches or the query
        // fails.
        try {
            /* 读取数据所有字段 */
            cursor = query(TABLE_NAME_VOCABULARY, null, where, selectArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                records = Vocabulary.buildByCursor(cursor);
            }
        } catch (Throwable e) {
            LOG.e(e);
        } finally {
            GroupUtil.close(cursor);
        }
        return records;
    }

    public Vocabulary queryVocabularyByWord(String word) {
        String where = "word = ?";
        String selectArgs[] = {(word)};

        Cursor cursor = null;
        Vocabulary records = null;

        // If several rows share the word, only the first is built; null means no match or a failed
        // query.
        try {
            /* 读取数据所有字段 */
            cursor = query(TABLE_NAME_VOCABULARY, null, where, selectArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                records = Vocabulary.buildByCursor(cursor);
            }
        } catch (Throwable e) {
            LOG.e(e);
        } finally {
            GroupUtil.close(cursor);
        }
        return records;
    }

    public List<Vocabulary> queryAllVocabulary() {
        return queryAllVocabulary(null);
    }

    /**
     * Rows come newest first by atime, and null limit returns them all. The result is null when
     * the query fails and an empty list when the table has no rows.
     */
    public List<Vocabulary> queryAllVocabulary(String limit) {
        List<Vocabulary> records = null;
        Cursor cursor = query(TABLE_NAME_VOCABULARY, null, null, null, null, null, "atime desc", limit);
        if (cursor != null) {
            records = new ArrayList<Vocabulary>();
            while (cursor.moveToNext()) {
                records.add(Vocabulary.buildByCursor(cursor));
            }

            GroupUtil.close(cursor);
        }

        return records;
    }

    /**
     * A null record counts as success even though nothing is written. Otherwise success means
     * insert did not return -1.
     */
    @Keep
    public boolean insertVocabulary(Map<String, String> record) {
        boolean isSuccess = true;
        if (record != null) {
            ContentValues cv = Vocabulary.buildContentValuesByMap(record);
            isSuccess = insert(TABLE_NAME_VOCABULARY, null, cv) != -1;
        }

        return isSuccess;
    }

    /**
     * True only when at least one row with that id was removed.
     */
    @Keep
    public boolean deleteById(int id) {
        boolean isSuccess = true;
        String where = "id = ?";
        String selectArgs[] = {(String.valueOf(id))};

        int deleteId = delete(TABLE_NAME_VOCABULARY, where, selectArgs);
        if (deleteId <= 0) {
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * True only when at least one row with that word was removed.
     */
    @Keep
    public boolean deleteByWord(String word) {
        String where = "word = ?";
        String selectArgs[] = {(word)};
        int num = delete(TABLE_NAME_VOCABULARY, where, selectArgs);
        return num > 0;
    }

    /**
     * Existence comes from queryVocabularyById, so a failed query also reads as absent.
     */
    @Keep
    public boolean exist(int id) {
        boolean ex = true;
        Vocabulary vb = queryVocabularyById(id);
        if (null == vb) {
            ex = false;
        }

        return ex;
    }

    /**
     * Relies on queryVocabularyByWord in the same way, so a lookup failure reads as absent.
     */
    @Keep
    public boolean exist(String word) {
        boolean ex = true;
        Vocabulary vb = queryVocabularyByWord(word);
        if (null == vb) {
            ex = false;
        }

        return ex;
    }

    /**
     * Same as queryAllVocabulary, but reads the hasmaster table.
     */
    public List<Vocabulary> queryAllMaskedVocabulary(String limit) {
        List<Vocabulary> records = null;
        Cursor cursor = query(TABLE_NAME_MASTER, null, null, null, null, null, "atime desc", limit);
        if (cursor != null) {
            records = new ArrayList<Vocabulary>();
            while (cursor.moveToNext()) {
                records.add(Vocabulary.buildByCursor(cursor));
            }

            GroupUtil.close(cursor);
        }

        return records;
    }

    /**
     * Map form of queryAllMaskedVocabulary. Returns null when the query fails and an empty list
     * when there are no rows.
     */
    @Keep
    final public List<Map<String, String>> queryAllMaskedWord2Map(String limit) {
        List<Map<String, String>> records = null;
        Cursor cursor = query(TABLE_NAME_MASTER, null, null, null, null, null, "atime desc", limit);
        if (cursor != null) {
            records = new ArrayList<Map<String, String>>();
            while (cursor.moveToNext()) {
                records.add(Vocabulary.buildMapByCursor(cursor));
            }

            GroupUtil.close(cursor);
        }
        return records;
    }

    /**
     * A null or empty word returns null without running a query.
     */
    @Keep
    final public Map<String, String> queryMaskedWordByWord(String word) {
        Cursor cursor = null;
        Map<String, String> records = null;
        if (!TextUtils.isEmpty(word)) {
            try {
                String where = "word = ?";
                String selectArgs[] = {word};
                cursor = query(TABLE_NAME_MASTER, null, where, selectArgs, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    records = Vocabulary.buildMapByCursor(cursor);
                }
            } catch (Throwable e) {
                LOG.e(e);
            } finally {
                GroupUtil.close(cursor);
            }
        }
        return records;
    }

    /**
     * A negative id returns null without running a query; ids of 0 and up are looked up.
     */
    @Keep
    final public Map<String, String> queryMaskedWordById(int id) {
        Cursor cursor = null;
        Map<String, String> records = null;
        if (id >= 0) {
            try {
                String where = "id = ?";
                String selectArgs[] = {String.valueOf(id)};
                cursor = query(TABLE_NAME_MASTER, null, where, selectArgs, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    records = Vocabulary.buildMapByCursor(cursor);
                }
            } catch (Throwable e) {
                LOG.e(e);
            } finally {
                GroupUtil.close(cursor);
            }
        }
        return records;
    }

    /**
     * Returns the new row id cast to int, or -1 on failure. The cast leaves -1 and ids up to
     * Integer.MAX_VALUE unchanged.
     */
    @Keep
    final public int insertMaskedWord(Map<String, String> record) {
        ContentValues cv = Vocabulary.buildContentValuesByMap(record);
        return (int)insert(TABLE_NAME_MASTER, null, cv);
    }

    public int insertMaskedWord(Vocabulary data) {
        ContentValues cv = Vocabulary.getContentValue(data);
        return (int)insert(TABLE_NAME_MASTER, null, cv);
    }

    /**
     * True only when a hasmaster row with that id was removed.
     */
    @Keep
    final public boolean deleteMaskedWordById(int id) {
        boolean isSuccess = true;
        String where = "id = ?";
        String selectArgs[] = {(String.valueOf(id))};

        int deleteId = delete(TABLE_NAME_MASTER, where, selectArgs);
        if (deleteId <= 0) {
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * True only when at least one hasmaster row with that word was removed.
     */
    @Keep
    public boolean deleteMaskedWordByWord(String word) {
        String where = "word = ?";
        String selectArgs[] = {(word)};
        int num = delete(TABLE_NAME_MASTER, where, selectArgs);
        return num > 0;
    }

    /**
     * Counts only the vocabulary table, not hasmaster. The early return still runs the finally
     * block that closes the cursor, and the method returns 0 after a failure.
     */
    @Keep
    final public int queryCount() {
        Cursor cursor = null;
        try {
            String sql = "select count(*) from " + TABLE_NAME_VOCABULARY;
            cursor = rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Throwable e) {
            LOG.e(e);
        } finally {
            GroupUtil.close(cursor);
        }

        return 0;
    }
}
