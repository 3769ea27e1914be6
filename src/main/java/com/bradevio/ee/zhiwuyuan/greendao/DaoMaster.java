/*
 * Owns the schema for five tables that share one layout: TABLES names them, createAllTables and
 * dropAllTables loop over it through EntityDao, OpenHelper calls both, and the constructor
 * registers the matching DAO classes so newSession can build a DaoSession over them.
 */
package com.bradevio.ee.zhiwuyuan.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
	public static final int SCHEMA_VERSION = 1;
	/**
	 * Every table here gets the single column layout EntityDao.createTable writes; a table added
	 * to TABLES also needs its DAO registered in the constructor.
	 */
	private static final String[] TABLES = { FlowerDao.TABLENAME, GardenDao.TABLENAME,
			KepuDao.TABLENAME, NewsDao.TABLENAME, PhotoDao.TABLENAME };

	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		for (String table : TABLES) {
			EntityDao.createTable(db, ifNotExists, table);
		}
	}

	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		for (String table : TABLES) {
			EntityDao.dropTable(db, ifExists, table);
		}
	}

	public static class OpenHelper extends SQLiteOpenHelper {
		public OpenHelper(Context context, String name, CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createAllTables(db, false);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Raising SCHEMA_VERSION drops every table and recreates it empty, so stored rows are
			// lost on upgrade.
			dropAllTables(db, true);
			onCreate(db);
		}
	}

	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(FlowerDao.class);
		registerDaoClass(GardenDao.class);
		registerDaoClass(KepuDao.class);
		registerDaoClass(NewsDao.class);
		registerDaoClass(PhotoDao.class);
	}

	@Override
	public DaoSession newSession() {
		// The default session uses the Session identity scope over this master's db and registered
		// configs.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	@Override
	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}
}
