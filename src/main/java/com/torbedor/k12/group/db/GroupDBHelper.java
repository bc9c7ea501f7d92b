/*
 * Opens the app's group.db at schema version 2 through one lazily created SQLiteOpenHelper. A
 * fresh database gets the note, vocabulary and hasmaster tables; an upgrade to version 2 adds the
 * two vocabulary-shaped tables.
 */
package com.torbedor.k12.group.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbedor.iReader.plugin.PluginRely;

public class GroupDBHelper extends SQLiteOpenHelper {
    private static GroupDBHelper instance = null;

    private GroupDBHelper() {
        super(PluginRely.getAppContext(), "group.db", null, 2);
    }

    public static GroupDBHelper getInstance() {
        // The second null check inside the lock stops two threads that both saw null from building
        // two helpers.
        if (instance == null) {
            synchronized (GroupDBHelper.class) {
                if (instance == null)
                    instance = new GroupDBHelper();
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(NoteDao.getSQLCreateNote());
        db.execSQL(VocabularyDBAdapter.getSQLCreateVocabulary());
        db.execSQL(VocabularyDBAdapter.getSQLCreateMaskedWord());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade to version 2 does anything. The SQL uses "if not exists", so tables that
        // already exist are left untouched.
        if (newVersion == 2) {
            db.execSQL(VocabularyDBAdapter.getSQLCreateVocabulary());
            db.execSQL(VocabularyDBAdapter.getSQLCreateMaskedWord());
        }
    }

    /**
     * The empty body replaces SQLiteOpenHelper's default, which throws on downgrade, so opening
     * with a lower version keeps the existing schema.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
