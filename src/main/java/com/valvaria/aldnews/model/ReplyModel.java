/*
 * Holds a page of reply entries with a total, and on request derives each entry's first image and
 * picture layout from its comma-separated thumbnailArray; parseNewsType calls parseNewsImage on
 * each entry.
 */
package com.valvaria.aldnews.model;

import android.text.TextUtils;

import java.util.List;

public class ReplyModel {
    public int total;
    public List<RelyItemModel> list;


    /**
     * Mutates entries in place, changing newsType only when it is NEWS_TYPE_TEXT; a null list
     * throws NullPointerException at the loop.
     */
    public static void parseNewsType(ReplyModel model) {
        for(RelyItemModel relyItem : model.list) {
            int imageCount = parseNewsImage(relyItem);

            if(relyItem.newsType == NewsItemModel.NEWS_TYPE_TEXT) {
                // Two images give a count of 2, which is above 1, so NEWS_TYPE_IMAGE_THREE (102)
                // is chosen; zero images leave the type at 0.
                if(imageCount == 1) {
                    relyItem.newsType = NewsItemModel.NEWS_TYPE_IMAGE_SINGLE;
                } else if(imageCount > 1) {
                    relyItem.newsType = NewsItemModel.NEWS_TYPE_IMAGE_THREE;
                }
            }
        }
    }

    /**
     * Returns the split count: "a," gives 1 because split drops trailing empties, while ",a" gives
     * 2 and sets Pic0 to an empty string.
     */
    public static int parseNewsImage(RelyItemModel item) {
        int length = 0;

        if(!TextUtils.isEmpty(item.thumbnailArray)) {
            String[] imageArray = item.thumbnailArray.split(",");
            length = imageArray.length;
            if(imageArray.length < 3 && imageArray.length > 0) {
                item.Pic0 = imageArray[0];
            } else if(imageArray.length > 2) {
                item.Pic0 = imageArray[0];
            }
        }

        return length;
    }
}
