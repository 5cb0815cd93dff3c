/*
 * Collapses several news types onto the text type and leaves all other types as they are.
 */
package com.valvaria.aldnews.util;

import com.valvaria.aldnews.model.NewsItemModel;

public class NewsTypeMapper {

    /**
     * Types 101, 102 and 10 all become 0; every other type is returned unchanged.
     */
    public static int normalizeNewsType(int newsType) {
        if (newsType == NewsItemModel.NEWS_TYPE_IMAGE_SINGLE
                || newsType == NewsItemModel.NEWS_TYPE_IMAGE_THREE) {
            return NewsItemModel.NEWS_TYPE_TEXT;
        }

        if (newsType == NewsItemModel.NEWS_TYPE_JOKE) {
            return NewsItemModel.NEWS_TYPE_TEXT;
        }

        // Any type not tested above reaches this line unchanged.
        return newsType;
    }
}
