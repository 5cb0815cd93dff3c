package com.valvaria.aldnews.db;

import com.valvaria.aldnews.model.NewsItemModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;

public class NewsDaoSession extends AbstractDaoSession {

	private final org.greenrobot.greendao.internal.DaoConfig daoConfig;

	private final NewsItemModelDao newsItemModelDao;

	public NewsDaoSession(org.greenrobot.greendao.database.Database db, org.greenrobot.greendao.identityscope.IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig> daoConfigMap) {
		super(db);

		// daoConfigMap must contain NewsItemModelDao.class. If it doesn't, get returns null and
		// the chained call throws NullPointerException.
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
