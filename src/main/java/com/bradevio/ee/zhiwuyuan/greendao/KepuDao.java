/*
 * Data access for Kepu rows in the KEPU table. EntityDao does the column work, and this class only
 * supplies the table name, the column list and new Kepu instances.
 */
package com.bradevio.ee.zhiwuyuan.greendao;

import com.bradevio.ee.zhiwuyuan.entity.Kepu;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class KepuDao extends EntityDao<Kepu> {
	public static final String TABLENAME = "KEPU";

	/** Read by DaoConfig through reflection. */
	public static class Properties {
		/**
		 * These are the same inherited Property objects that every sibling DAO here exposes.
		 */
		public static final Property Id = ID;
		public static final Property Title = TITLE;
		public static final Property Summary = SUMMARY;
		public static final Property Thumb = THUMB;
		public static final Property Ctime = CTIME;
		public static final Property Next = NEXT;
	}

	public KepuDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	@Override
	protected Kepu newEntity() {
		return new Kepu();
	}
}
