/*
 * Data access for Photo rows in the PHOTO table. EntityDao does the column work, and this class
 * only supplies the table name, the column list and new Photo instances.
 */
package com.bradevio.ee.zhiwuyuan.greendao;

import com.bradevio.ee.zhiwuyuan.entity.Photo;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class PhotoDao extends EntityDao<Photo> {
	public static final String TABLENAME = "PHOTO";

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

	public PhotoDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	@Override
	protected Photo newEntity() {
		return new Photo();
	}
}
