package com.valvaria.aldnews.db;

import com.valvaria.aldnews.model.NewsItemModel;

import java.util.Map;

import org.a.a.c_2;

public class NewsDaoSession extends c_2 {

	private final org.a.a.f.a_2 daoConfig;

	private final NewsItemModelDao newsItemModelDao;

	public NewsDaoSession(org.a.a.d.a_2 db, org.a.a.e.d type, Map<Class<? extends org.a.a.a_2<?, ?>>, org.a.a.f.a_2> daoConfigMap) {
		super(db);

		// daoConfigMap must contain NewsItemModelDao.class. If it doesn't, get returns null and
		// the chained call throws NullPointerException.
		daoConfig = daoConfigMap.get(NewsItemModelDao.class).a();
		daoConfig.a(type);

		newsItemModelDao = new NewsItemModelDao(daoConfig, this);

		a(NewsItemModel.class, newsItemModelDao);
	}

	public void clear() {
		daoConfig.c();
	}

	public NewsItemModelDao getNewsItemModelDao() {
		return newsItemModelDao;
	}
}
