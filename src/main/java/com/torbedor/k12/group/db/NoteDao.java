/*
 * Stores Note objects in the local group_note SQLite table. Access goes through a lazily created
 * singleton that holds one writable database handle. getSQLCreateNote supplies the schema.
 * getContentValue turns a note into column values for insert and update, and getBean turns the
 * current cursor row back into a note. Activity id and config are packed as JSON into ext_txt1,
 * the paper id goes to ext_txt2, and the image list is kept as a JSON array in mImgList. Closing
 * the DAO drops both the handle and the singleton, so the next getInstance call builds a fresh
 * instance that reopens the database.
 */
package com.torbedor.k12.group.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.adapter.InserImgAdapter;
import com.torbedor.k12.group.model.ActivityWorksConfig;
import com.torbedor.k12.group.model.Note;
import com.torbedor.k12.group.util.BitmapUtils;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NoteDao extends BaseDBAdapter {
	/**
	 * Declared volatile so the double-checked locking in getInstance hands other threads a fully
	 * constructed instance; close resets it to null.
	 */
	private static volatile NoteDao instance;

	/**
	 * Builds the create statement from the column list below: each entry's columnName is the
	 * column name and columnType its type, giving "create table if not exists group_note (mNoteId
	 * integer primary key autoincrement,mTitle text,...,ext_int6 integer);".
	 */
	public static String getSQLCreateNote() {
		List<BitmapUtils> list = new ArrayList<BitmapUtils>();
		list.add(new BitmapUtils("mNoteId", "integer primary key autoincrement"));
		list.add(new BitmapUtils("mTitle", "text"));
		list.add(new BitmapUtils("mSubTitle", "text"));
		list.add(new BitmapUtils("mContent", "text"));
		list.add(new BitmapUtils("mModifiedTime", "text"));
		list.add(new BitmapUtils("mPublishCicleId", "text"));
		list.add(new BitmapUtils("mPublishCicleText", "text"));
		list.add(new BitmapUtils("mContentTags", "text"));
		list.add(new BitmapUtils("mType", "integer"));
		list.add(new BitmapUtils("mSerial", "integer"));
		list.add(new BitmapUtils("mDisableDownloadPic", "integer"));
		list.add(new BitmapUtils("mStatus", "integer"));
		list.add(new BitmapUtils("mVisiblity", "integer"));
		list.add(new BitmapUtils("mImgList", "text"));
		list.add(new BitmapUtils("ext_txt1", "text"));
		list.add(new BitmapUtils("ext_txt2", "text"));
		list.add(new BitmapUtils("ext_txt3", "text"));
		list.add(new BitmapUtils("ext_txt4", "text"));
		list.add(new BitmapUtils("ext_txt5", "text"));
		list.add(new BitmapUtils("ext_txt6", "text"));
		list.add(new BitmapUtils("ext_txt7", "text"));
		list.add(new BitmapUtils("ext_txt8", "text"));
		list.add(new BitmapUtils("ext_txt9", "text"));
		list.add(new BitmapUtils("ext_txt10", "text"));
		list.add(new BitmapUtils("ext_txt11", "text"));
		list.add(new BitmapUtils("ext_txt12", "text"));

		list.add(new BitmapUtils("ext_int1", "integer"));
		list.add(new BitmapUtils("ext_int2", "integer"));
		list.add(new BitmapUtils("ext_int3", "integer"));
		list.add(new BitmapUtils("ext_int4", "integer"));
		list.add(new BitmapUtils("ext_int5", "integer"));
		list.add(new BitmapUtils("ext_int6", "integer"));
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists ").append("group_note").append(" (");
		int size = list.size();
		for (int i = 0; i < size; i++) {
			BitmapUtils b = list.get(i);
			if (b != null) {
				sb.append(b.columnName).append(" ").append(b.columnType);
				// A comma follows every column except the last, so the statement ends "ext_int6
				// integer);" with no trailing separator.
				if (i != size - 1)
					sb.append(",");
			}
		}
		sb.append(");");
		return sb.toString();
	}

	private NoteDao() {
		init();
	}

	@Override
	public void init() {
		// A handle is fetched only when none is held; if the helper throws, the error is logged
		// and mDB stays null.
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
		if (!isOpen()) {
			init();
		}
	}

	@Override
	public synchronized void close() {
		// Clearing instance along with mDB makes the next getInstance create a new DAO, whose
		// constructor calls init again.
		if (mDB != null) {
			mDB.close();
			mDB = null;
			instance = null;
		}
	}

	/**
	 * The outer check skips locking once the instance exists, and the inner check stops two
	 * threads from both constructing one.
	 */
	public static NoteDao getInstance() {
		if (instance == null) {
			synchronized (NoteDao.class) {
				if (instance == null)
					instance = new NoteDao();
			}
		}
		return instance;
	}

	/**
	 * mNoteId is never put, so inserts get an autoincrement id and updates never change the key.
	 * mModifiedTime is always stamped with the current time in milliseconds rather than taken from
	 * the note; the newest-first ordering below depends on this.
	 */
	public ContentValues getContentValue(Note bean) {
		ContentValues values = new ContentValues();
		values.put("mTitle", bean.mTitle);
		values.put("mSubTitle", bean.mSubTitle);
		values.put("mContent", bean.mContent);
		values.put("mModifiedTime", System.currentTimeMillis());
		values.put("mPublishCicleId", bean.mPublishCicleId);
		values.put("mPublishCicleText", bean.mPublishCicleText);
		values.put("mContentTags", bean.mContentTags);
		// A failure in this block is logged and the values collected so far are still returned.
		try {
			values.put("mSerial", bean.mSerial ? 1 : 0);
			values.put("mDisableDownloadPic", bean.mDisableDownloadPic ? 1 : 0);
			values.put("mType", bean.mType);
			values.put("mStatus", bean.mStatus);
			values.put("mVisiblity", bean.mVisiblity);
			// ext_txt1 holds the activity id and config as JSON
			if (!TextUtils.isEmpty(bean.mActivityId)) {
				Map<String,String> map = new HashMap<String, String>();
				map.put("actId", bean.mActivityId);
				if (bean.getActivityConfig() != null) {
					// The config becomes a JSON string stored as a plain string inside the outer
					// map, e.g. {"actId":"7","actInfo":"{...}"}, so getBean reads actInfo with
					// optString and parses it a second time.
					map.put("actInfo", JSON.toJSONString(bean.getActivityConfig()));
				}
				values.put("ext_txt1", JSON.toJSONString(map));
			} else {
				values.put("ext_txt1", "");
			}
			values.put("ext_txt2", bean.mPaperId == null ? "" : bean.mPaperId);

			values.put("mImgList", bean.mImgList != null ? JSON.toJSONString(bean.mImgList) : "");
		} catch (Throwable e) {
			LOG.e(e);
		}

		return values;
	}

	public Note getBean(Cursor cur) {
		Note bean = new Note();
		bean.mNoteId = cur.getLong(cur.getColumnIndex("mNoteId"));
		bean.mTitle = cur.getString(cur.getColumnIndex("mTitle"));
		bean.mSubTitle = cur.getString(cur.getColumnIndex("mSubTitle"));
		bean.mContent = cur.getString(cur.getColumnIndex("mContent"));
		bean.mModifiedTime = cur.getLong(cur.getColumnIndex("mModifiedTime"));
		bean.mPublishCicleId = cur.getString(cur.getColumnIndex("mPublishCicleId"));
		bean.mPublishCicleText = cur.getString(cur.getColumnIndex("mPublishCicleText"));
		bean.mContentTags = cur.getString(cur.getColumnIndex("mContentTags"));
		bean.mType = cur.getInt(cur.getColumnIndex("mType"));
		bean.mSerial = cur.getInt(cur.getColumnIndex("mSerial")) == 1 ? true : false;
		bean.mDisableDownloadPic = cur.getInt(cur.getColumnIndex("mDisableDownloadPic")) == 1 ? true : false;
		bean.mStatus = cur.getInt(cur.getColumnIndex("mStatus"));
		bean.mVisiblity = cur.getInt(cur.getColumnIndex("mVisiblity"));
		bean.mPaperId = cur.getString(cur.getColumnIndex("ext_txt2"));

		try {
			// Image parsing comes first in this try block, so if it throws, the activity id and
			// config below are left unset too.
			bean.mImgList = (ArrayList<InserImgAdapter.ImgBean>) JSON.parseArray(cur.getString(cur.getColumnIndex("mImgList")), InserImgAdapter.ImgBean.class);
			// An empty ext_txt1, written when the note has no activity id, is not valid JSON; the
			// exception is caught below and the activity fields keep their defaults.
			JSONObject object = new JSONObject(cur.getString(cur.getColumnIndex("ext_txt1")));
			bean.mActivityId = object.optString("actId", "");
            String actInfo = object.optString("actInfo", "");
            if(!TextUtils.isEmpty(actInfo)){
                bean.mActivityWorkConfig = JSON.parseObject(actInfo, ActivityWorksConfig.class);
            }
            
		} catch (Throwable e) {
			LOG.e(e);
		}
		return bean;
	}

	public int updateNote(Note pojo) {
		// Matches on mNoteId and returns the number of rows changed, which is 0 if the note was
		// never inserted.
		return update("group_note", getContentValue(pojo), "mNoteId" + "=?", new String[] { String.valueOf(pojo.mNoteId) });
	}

	public long insertNote(Note pojo) {
		// The id returned by insert is written back into the note, so a later updateNote on the
		// same object targets the new row.
		return pojo.mNoteId = insert("group_note", null, getContentValue(pojo));

	}

	public boolean deleteNoteById(long id) {
		return delete("group_note", "mNoteId" + "=" + id, null) > 0;
	}

	/**
	 * Returns null when no row has this id or the query fails; the cursor is closed in either
	 * case.
	 */
	public Note queryNoteById(long id) {
		Note bean = null;
		Cursor cursor = null;
		try {
			cursor = query("group_note", null, "mNoteId" + "=" + id, null, null, null, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					bean = getBean(cursor);
				}

			}
		} catch (Throwable e) {
			LOG.e(e);
		} finally {
			GroupUtil.close(cursor);
		}
		return bean;
	}

	public List<Note> getAllNote(String limit) {
		List<Note> list = null;
		// Rows come newest first by mModifiedTime, and limit is passed through as the SQL LIMIT.
		// Returns null if no cursor comes back, otherwise a list that may be empty.
		Cursor cursor = query("group_note", null, null, null, null, null, "mModifiedTime" + " desc", limit);
		if (cursor != null) {
			list = new ArrayList<Note>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				list.add(getBean(cursor));
			}
			GroupUtil.close(cursor);
		}

		return list;
	}


	/**
	 * Keeps only the count newest notes by modified time. With 25 rows and count 20, the inner
	 * select orders times newest first and skips 20, which leaves the 5 oldest times, and rows
	 * with those times are deleted. With 20 or fewer rows, the count check deletes nothing.
	 */
	public void keepNewestCountData(int count) {
		StringBuilder sql = new StringBuilder(227);
		sql.append("delete from ").append("group_note").append(" where (select count(").append("mModifiedTime").append(") from ").append("group_note").append(")>").append(count).append(" and ")
				.append("mModifiedTime").append(" in (select ").append("mModifiedTime").append(" from ").append("group_note").append(" order by ").append("mModifiedTime").append(" desc limit ")
				.append("(select count(").append("mModifiedTime").append(")").append(" from ").append("group_note").append(") offset ").append(count).append(")");
		execSQL(sql.toString());
	}

}
