package com.valvaria.aldnews.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 自定义转换器，用于处理数据库非基本数据类型
 */

public class NewsItemConverter implements PropertyConverter<List<NewsItemModel>, String>{

    @Override
    public List<NewsItemModel> convertToEntityProperty(String databaseValue) {
        List<NewsItemModel> beans = null;
        // A null column gives null, not an empty list.
        if(databaseValue == null){
            return beans;
        }else{
            // Splits only at the commas that follow an item's closing brace, since each item's
            // JSON has commas of its own. The trailing comma adds no extra piece.
            List<String> listModel = Arrays.asList(databaseValue.split("(?<=\\}),"));
            beans = new ArrayList<>();
            for(String item : listModel){
                beans.add(new Gson().fromJson(item, NewsItemModel.class));
            }
        }
        return beans;
    }

    @Override
    public String convertToDatabaseValue(List<NewsItemModel> entityProperty) {
        // A null list is stored as null. Every item is followed by a comma, so two items give
        // "x,y,".
        if(entityProperty == null){
            return null;
        }else{
            StringBuilder sb = new StringBuilder();
            for(NewsItemModel bean : entityProperty){
                sb.append(new Gson().toJson(bean));
                sb.append(",");
            }
            return sb.toString();
        }
    }
}
