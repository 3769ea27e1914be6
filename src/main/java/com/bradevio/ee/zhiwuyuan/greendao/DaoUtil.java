/*
 * getUtil builds the database and the session once, and every caller then shares them.
 */
package com.bradevio.ee.zhiwuyuan.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bradevio.ee.zhiwuyuan.config.AppConfig;

/**
 * One database (AppConfig.DB_NAME) and one DaoSession per process.
 */
public class DaoUtil {
	private static DaoUtil util;
	private final SQLiteDatabase db;
	private final DaoSession daoSession;

	private DaoUtil(Context context) {
		db = new DaoMaster.OpenHelper(context, AppConfig.DB_NAME, null).getWritableDatabase();
		daoSession = new DaoMaster(db).newSession();
	}

	/**
	 * synchronized so two first callers cannot build two instances; the application context is
	 * kept so the cached instance never holds the caller's activity.
	 */
	public static synchronized DaoUtil getUtil(Context context) {
		if (util == null) {
			util = new DaoUtil(context.getApplicationContext());
		}
		return util;
	}

	public DaoSession getDaoSession() {
		return daoSession;
	}

	public SQLiteDatabase getDb() {
		return db;
	}
}
