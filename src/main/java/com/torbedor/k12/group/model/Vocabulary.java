/*
 * Models one vocabulary word and maps it to and from a database table: getFieldList declares the
 * columns, getContentValue and buildContentValuesByMap build rows for writing, and buildByCursor
 * and buildMapByCursor read rows back. Both write paths set the two time columns to the value of
 * PluginRely.getServerTimeOrPhoneTime at the moment the values are built, not to times carried in
 * the model. Display helpers turn the stored strings into a bracketed phonetic, a colored root
 * block, and Chinese labels for the space-separated level tags in wordLevel.
 */
package com.torbedor.k12.group.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.bean.HolderBean;
import com.torbedor.k12.group.util.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Vocabulary implements HolderBean {

    /**
     * Filled only by buildByCursor from the stored columns; the write paths ignore this field and
     * timeStamp and stamp the current time instead.
     */
    public long addTime;
    public long timeStamp;
    /**
     * Row id from the autoincrement column; getContentValue leaves it out, so each insert gets a
     * new id.
     */
    public int id;
    public String word = "";
    public String wordLevel = "";//中学 CET6 ...
    public String rootVariant = "";  //词根
    public String meaning = "";  //意思，中文解释
    public String soundMark = "";//音标
    public String structure = "";  //词根组成
    public String explain = "";  //词根解释
    public String translation = "";  //例句_翻译

    public String ext0 = "";
    public String ext1 = "";
    public String ext2 = "";
    public String ext3 = "";
    public String ext4 = "";
    public String ext5 = "";
    public String ext6 = "";
    public String ext7 = "";
    public String ext8 = "";
    public String ext9 = "";

    public static final String KEY_ID = "id";
    public static final String KEY_WORD = "word";
    public static final String KEY_WORD_LEVEL = "wordlevel";
    public static final String KEY_ROOT_VARIANT = "rootvariant";
    public static final String KEY_MEANING = "meaning";
    public static final String KEY_SOUND_MARK = "soundmark";
    public static final String KEY_STRUCTURE = "structure";
    public static final String KEY_EXPLAIN = "explain";
    public static final String KEY_TRANSLATION = "translation";
    public static final String KEY_TIMESTAMP = "timeStamp";
    public static final String KEY_ADD_TIME = "atime";

    public static final String KEY_EXT0 = "ext0";
    public static final String KEY_EXT1 = "ext1";
    public static final String KEY_EXT2 = "ext2";
    public static final String KEY_EXT3 = "ext3";
    public static final String KEY_EXT4 = "ext4";
    public static final String KEY_EXT5 = "ext5";
    public static final String KEY_EXT6 = "ext6";
    public static final String KEY_EXT7 = "ext7";
    public static final String KEY_EXT8 = "ext8";
    public static final String KEY_EXT9 = "ext9";

    public static final int TYPE_NEW_WORDS = 1; // 新词
    public static final int TYPE_LEARNED = 2;   // 已学词汇

    // default tags
    public static final String EN_LEVEL_TAG_PRIMARY_SCHOOL = "xix";
    public static final String EN_LEVEL_TAG_MIDDLE_SCHOOL = "chz";
    public static final String EN_LEVEL_TAG_HIGH_SCOOL = "gaz";
    public static final String EN_LEVEL_TAG_CET4 = "cet4";
    public static final String EN_LEVEL_TAG_CET6 = "cet6";
    public static final String EN_LEVEL_TAG_TOEFL = "toefl";
    public static final String EN_LEVEL_TAG_KAOYAN = "ky";
    public static final String EN_LEVEL_TAG_IELTS = "ielts";
    public static final String EN_LEVEL_TAG_GRE = "gre";


    /**
     * Maps one level tag to its Chinese label. Null, empty or unknown tags all give an empty
     * string, which getWordLevels uses to drop them. Matching is case-sensitive, since a switch on
     * String compares with equals.
     */
    private static String getLevelTagCn(String tag) {
        if (TextUtils.isEmpty(tag)) return "";
        String cn = "";
        switch (tag) {
            case EN_LEVEL_TAG_PRIMARY_SCHOOL:
                cn = "小学";
                break;
            case EN_LEVEL_TAG_MIDDLE_SCHOOL:
                cn = "初中";
                break;
            case EN_LEVEL_TAG_HIGH_SCOOL:
                cn = "高中";
                break;
            case EN_LEVEL_TAG_CET4:
                cn = "四级";
                break;
            case EN_LEVEL_TAG_CET6:
                cn = "六级";
                break;
            case EN_LEVEL_TAG_TOEFL:
                cn = "托福";
                break;
            case EN_LEVEL_TAG_KAOYAN:
                cn = "考研";
                break;
            case EN_LEVEL_TAG_IELTS:
                cn = "雅思";
                break;
            case EN_LEVEL_TAG_GRE:
                cn = "GRE";
                break;
            default:
                break;
        }
        return cn;
    }

    /**
     * 创建表字段
     */
    public static ArrayList<BitmapUtils> getFieldList() {
        // Each entry pairs a column name with its column definition. The word column is NOT NULL,
        // UNIQUE and case-insensitive, so a word that differs from a stored one only in letter
        // case conflicts with it on insert.
        ArrayList<BitmapUtils> list = new ArrayList<>();
        list.add(new BitmapUtils(KEY_ID, "integer primary key autoincrement"));
        list.add(new BitmapUtils(KEY_WORD, "text COLLATE NOCASE NOT NULL UNIQUE"));
        list.add(new BitmapUtils(KEY_WORD_LEVEL, "text"));
        list.add(new BitmapUtils(KEY_ROOT_VARIANT, "text"));
        list.add(new BitmapUtils(KEY_MEANING, "text"));
        list.add(new BitmapUtils(KEY_SOUND_MARK, "text"));
        list.add(new BitmapUtils(KEY_STRUCTURE, "text"));
        list.add(new BitmapUtils(KEY_EXPLAIN, "text"));
        list.add(new BitmapUtils(KEY_TRANSLATION, "text"));
        list.add(new BitmapUtils(KEY_TIMESTAMP, "integer"));
        list.add(new BitmapUtils(KEY_ADD_TIME, "integer"));
        list.add(new BitmapUtils(KEY_EXT0, "text"));
        list.add(new BitmapUtils(KEY_EXT1, "text"));
        list.add(new BitmapUtils(KEY_EXT2, "text"));
        list.add(new BitmapUtils(KEY_EXT3, "text"));
        list.add(new BitmapUtils(KEY_EXT4, "text"));
        list.add(new BitmapUtils(KEY_EXT5, "text"));
        list.add(new BitmapUtils(KEY_EXT6, "text"));
        list.add(new BitmapUtils(KEY_EXT7, "text"));
        list.add(new BitmapUtils(KEY_EXT8, "text"));
        list.add(new BitmapUtils(KEY_EXT9, "text"));
        return list;
    }


    /**
     * model --> contentValues
     */
    public static ContentValues getContentValue(Vocabulary v) {
        // Builds a row for insert or update from the model. id is left out for the autoincrement
        // column, and the ext columns are not filled. Both time columns get the current time
        // rather than the model's addTime and timeStamp, so every write restamps them.
        ContentValues values = new ContentValues();
        values.put(KEY_WORD, v.word);
        values.put(KEY_WORD_LEVEL, v.wordLevel);
        values.put(KEY_ROOT_VARIANT, v.rootVariant);
        values.put(KEY_MEANING, v.meaning);
        values.put(KEY_SOUND_MARK, v.soundMark);
        values.put(KEY_STRUCTURE, v.structure);
        values.put(KEY_EXPLAIN, v.explain);
        values.put(KEY_TRANSLATION, v.translation);
        values.put(KEY_TIMESTAMP, PluginRely.getServerTimeOrPhoneTime());
        values.put(KEY_ADD_TIME, PluginRely.getServerTimeOrPhoneTime());
        return values;
    }


    /**
     * cursor --> model
     */
    public static Vocabulary buildByCursor(Cursor cursor) {
        // Reads the row at the cursor's current position, so the caller must have moved the cursor
        // onto a row first. Columns are looked up by name, so their order in the query does not
        // matter; the ext columns are not read.
        Vocabulary vocabulary = new Vocabulary();
        vocabulary.id = cursor.getInt(cursor.getColumnIndex(KEY_ID));
        vocabulary.word = cursor.getString(cursor.getColumnIndex(KEY_WORD));
        vocabulary.wordLevel = cursor.getString(cursor.getColumnIndex(KEY_WORD_LEVEL));
        vocabulary.rootVariant = cursor.getString(cursor.getColumnIndex(KEY_ROOT_VARIANT));
        vocabulary.meaning = cursor.getString(cursor.getColumnIndex(KEY_MEANING));
        vocabulary.soundMark = cursor.getString(cursor.getColumnIndex(KEY_SOUND_MARK));
        vocabulary.structure = cursor.getString(cursor.getColumnIndex(KEY_STRUCTURE));
        vocabulary.explain = cursor.getString(cursor.getColumnIndex(KEY_EXPLAIN));
        vocabulary.translation = cursor.getString(cursor.getColumnIndex(KEY_TRANSLATION));
        vocabulary.addTime = cursor.getLong(cursor.getColumnIndex(KEY_ADD_TIME));
        vocabulary.timeStamp = cursor.getLong(cursor.getColumnIndex(KEY_TIMESTAMP));
        return vocabulary;
    }

    /**
     * cursor-->map
     */
    public static Map<String, String> buildMapByCursor(Cursor cursor) {
        // Keeps only id, word and add time, all as strings; the integer add time column is read
        // through getString rather than getLong.
        Map<String, String> map = new HashMap<>();
        map.put(KEY_ID, String.valueOf(cursor.getInt(cursor.getColumnIndex(KEY_ID))));
        map.put(KEY_WORD, cursor.getString(cursor.getColumnIndex(KEY_WORD)));
        map.put(KEY_ADD_TIME, cursor.getString(cursor.getColumnIndex(KEY_ADD_TIME)));
        return map;
    }

    /**
     * Copies every map entry as a column value, including id if the map has one. The two time
     * columns are put after the loop, so any values the map carries for them are replaced with the
     * current time.
     */
    public static ContentValues buildContentValuesByMap(Map<String, String> map) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            values.put(entry.getKey(), entry.getValue());
        }
        values.put(KEY_TIMESTAMP, PluginRely.getServerTimeOrPhoneTime());
        values.put(KEY_ADD_TIME, PluginRely.getServerTimeOrPhoneTime());
        return values;
    }

    public String getAppendSoundMark() {
        // Wraps a non-empty phonetic in square brackets, e.g. soundMark tek gives [tek]; null or
        // empty gives an empty string.
        if (TextUtils.isEmpty(soundMark)) return "";
        return "[" + soundMark + "]";
    }

    public SpannableStringBuilder getRootStructure(Context context) {
        SpannableStringBuilder ssb = null;
        // Returns null unless both rootVariant and structure are non-empty, so callers must handle
        // null. structure only gates the result and is not shown; the text is the label and root
        // on the first line, then meaning and explain each on a new line when present.
        if (!TextUtils.isEmpty(this.rootVariant) && !TextUtils.isEmpty(this.structure)) {
            StringBuilder sb = new StringBuilder();
            sb.append("词根： ");
            sb.append(this.rootVariant);
            if (!TextUtils.isEmpty(this.meaning)) {
                sb.append("\n");
                sb.append(this.meaning);
            }
            if (!TextUtils.isEmpty(this.explain)) {
                sb.append("\n");
                sb.append(this.explain);
            }
            ssb = new SpannableStringBuilder(sb.toString());
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.color_common_text_accent));
            // Colors just the root: the label 词根： with its trailing space is 4 characters, so a
            // root of spect is colored over 4 to 9, leaving the label and the later lines in the
            // default color.
            ssb.setSpan(span, "词根： ".length(), "词根： ".length() + this.rootVariant.length(), 34);
        }
        return ssb;
    }

    /**
     * Splits wordLevel on single spaces and keeps the labels of known tags in order. For cet4 cet6
     * abc the result is 四级 and 六级; abc, and empty pieces from doubled spaces, map to an empty
     * label and are dropped. Empty wordLevel gives an empty list, never null.
     */
    public List<String> getWordLevels() {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(wordLevel)) {
            String[] tags = wordLevel.split(" ");
            if (tags.length != 0) {
                for (String tag : tags) {
                    String cn = getLevelTagCn(tag.trim());
                    if (!TextUtils.isEmpty(cn))
                        list.add(cn);
                }
            }
        }
        return list;
    }

    @Override
    public String getStyleName() {
        // Fixed layout key shared by every vocabulary item.
        return "STYLE_Vocabulary";
    }

    @Override
    public void setShowAll(boolean showAll) {
    }
}
