/*
 * Builds one DAO per entity type over a shared SQLiteDatabase and registers each under its entity
 * class with the AbstractDaoSession base. The constructor clones each DAO's config from the
 * supplied map and gives the clone an identity scope of the requested type, and clear empties all
 * five scopes. Callers reach the DAOs through the getters; the map must hold a config for each of
 * the five DAO classes.
 */
package com.bradevio.ee.zhiwuyuan.greendao;

import android.database.sqlite.SQLiteDatabase;

import com.bradevio.ee.zhiwuyuan.entity.Flower;
import com.bradevio.ee.zhiwuyuan.entity.Garden;
import com.bradevio.ee.zhiwuyuan.entity.Kepu;
import com.bradevio.ee.zhiwuyuan.entity.News;
import com.bradevio.ee.zhiwuyuan.entity.Photo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
	private final FlowerDao flowerDao;
	private final DaoConfig flowerDaoConfig;
	private final GardenDao gardenDao;
	private final DaoConfig gardenDaoConfig;
	private final KepuDao kepuDao;
	private final DaoConfig kepuDaoConfig;
	private final NewsDao newsDao;
	private final DaoConfig newsDaoConfig;
	private final PhotoDao photoDao;
	private final DaoConfig photoDaoConfig;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);
		// Cloning leaves the config in the shared map untouched, and initIdentityScope then gives
		// this session its own scope. A missing map entry makes get return null, so the clone call
		// throws and the session is never built.
		gardenDaoConfig = daoConfigMap.get(GardenDao.class).clone();
		gardenDaoConfig.initIdentityScope(type);
		gardenDao = new GardenDao(gardenDaoConfig, this);

		// registerDao lets the base session route entity-level calls for Garden objects to this
		// DAO; the other four types are registered the same way.
		registerDao(Garden.class, gardenDao);

		flowerDaoConfig = daoConfigMap.get(FlowerDao.class).clone();
		flowerDaoConfig.initIdentityScope(type);
		flowerDao = new FlowerDao(flowerDaoConfig, this);

		registerDao(Flower.class, flowerDao);

		kepuDaoConfig = daoConfigMap.get(KepuDao.class).clone();
		kepuDaoConfig.initIdentityScope(type);
		kepuDao = new KepuDao(kepuDaoConfig, this);
		registerDao(Kepu.class, kepuDao);

		newsDaoConfig = daoConfigMap.get(NewsDao.class).clone();
		newsDaoConfig.initIdentityScope(type);
		newsDao = new NewsDao(newsDaoConfig, this);

		registerDao(News.class, newsDao);

		photoDaoConfig = daoConfigMap.get(PhotoDao.class).clone();
		photoDaoConfig.initIdentityScope(type);
		photoDao = new PhotoDao(photoDaoConfig, this);

		registerDao(Photo.class, photoDao);
	}

	public void clear() {
		// Only cached entity instances are dropped from each scope; rows in the database are not
		// touched.
		gardenDaoConfig.getIdentityScope().clear();
		flowerDaoConfig.getIdentityScope().clear();
		kepuDaoConfig.getIdentityScope().clear();
		newsDaoConfig.getIdentityScope().clear();
		photoDaoConfig.getIdentityScope().clear();
	}

	public FlowerDao getFlowerDao() {
		return flowerDao;
	}

	public GardenDao getGardenDao() {
		return gardenDao;
	}

	public KepuDao getKepuDao() {
		return kepuDao;
	}

	public NewsDao getNewsDao() {
		return newsDao;
	}

	public PhotoDao getPhotoDao() {
		return photoDao;
	}

}
