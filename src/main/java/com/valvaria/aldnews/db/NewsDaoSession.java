/*
 * Session holding the one NewsItemModelDao, built from a clone of the master's config so its
 * identity scope belongs to this session alone. clear() empties that cache without touching the
 * database.
 */
package com.valvaria.aldnews.db;

import com.valvaria.aldnews.model.NewsItemModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class NewsDaoSession extends AbstractDaoSession {

	private final DaoConfig daoConfig;

	private final NewsItemModelDao newsItemModelDao;

	public NewsDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// Cloning leaves the master's shared config unchanged when the scope is set below; if the
		// DAO class was never registered, get returns null and clone throws.
		daoConfig = daoConfigMap.get(NewsItemModelDao.class).clone();
		daoConfig.initIdentityScope(type);

		newsItemModelDao = new NewsItemModelDao(daoConfig, this);

		registerDao(NewsItemModel.class, newsItemModelDao);
	}

	public void clear() {
		daoConfig.clearIdentityScope();
	}

	public NewsItemModelDao getNewsItemModelDao() {
		return newsItemModelDao;
	}
}
