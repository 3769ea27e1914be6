/*
 * Shared greenDAO base for the six-column layout: the Property constants give column order,
 * createTable and dropTable build the SQL, readEntity maps cursor columns onto an entity from
 * newEntity, and bindValues maps an entity onto an insert statement.
 */
package com.bradevio.ee.zhiwuyuan.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.bradevio.ee.zhiwuyuan.entity.Entity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Column code shared by the five DAOs: _id key, TITLE, SUMMARY, THUMB, CTIME, NEXT.
 */
public abstract class EntityDao<T extends Entity> extends AbstractDao<T, Long> {
	/**
	 * Ordinals 0 to 5 must match the column order in createTable and the cursor offsets in
	 * readEntity.
	 */
	static final Property ID = new Property(0, Long.class, "id", true, "_id");
	static final Property TITLE = new Property(1, String.class, "title", false, "TITLE");
	static final Property SUMMARY = new Property(2, String.class, "summary", false, "SUMMARY");
	static final Property THUMB = new Property(3, String.class, "thumb", false, "THUMB");
	static final Property CTIME = new Property(4, String.class, "ctime", false, "CTIME");
	static final Property NEXT = new Property(5, String.class, "next", false, "NEXT");

	public EntityDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	public static void createTable(SQLiteDatabase db, boolean ifNotExists, String table) {
		// With ifNotExists true, a repeat call leaves an existing table alone; with false, SQLite
		// throws on an existing table.
		db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'" + table
				+ "' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT, 'TITLE' TEXT, 'SUMMARY' TEXT,"
				+ " 'THUMB' TEXT, 'CTIME' TEXT, 'NEXT' TEXT);");
	}

	public static void dropTable(SQLiteDatabase db, boolean ifExists, String table) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + table + "'");
	}

	protected abstract T newEntity();

	@Override
	public T readEntity(Cursor cursor, int offset) {
		T entity = newEntity();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, T entity, int offset) {
		entity.setId(readKey(cursor, offset));
		// Column offset + n holds property n, so with offset 0 TITLE is column 1 and NEXT column
		// 5; SQL NULL becomes a null field.
		entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setSummary(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setThumb(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setCtime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setNext(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset) ? null : cursor.getLong(offset);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, T entity) {
		// Cleared first, so a field that is null now binds as NULL instead of keeping the previous
		// entity's value.
		stmt.clearBindings();
		if (entity.getId() != null) {
			// Without an id, parameter 1 stays NULL and the AUTOINCREMENT key picks the row id.
			stmt.bindLong(1, entity.getId());
		}
		String[] values = { entity.getTitle(), entity.getSummary(), entity.getThumb(),
				entity.getCtime(), entity.getNext() };
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				// Parameters are 1-based and the id is parameter 1, so values[i] binds at i + 2:
				// title at 2, next at 6.
				stmt.bindString(i + 2, values[i]);
			}
		}
	}

	@Override
	protected Long updateKeyAfterInsert(T entity, long rowId) {
		// Stores the new row id in the entity, which is how a Garden inserted with a null id gets
		// its key.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	protected Long getKey(T entity) {
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
