package com.db;

import org.json.JSONObject;

/***
 * 数据库记录基类
 */
public abstract class BaseDBRecord {

    /***
     * 生成同步用的json数据
     */
    public abstract JSONObject getSyncDownJson();
}
