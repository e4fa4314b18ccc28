/*
 * Holds the fav_id returned when a comic is added to favorites and maps the server's result code
 * to an outcome: 1 success, 2 shelf full, 3 already added.
 */
package com.sina.anime.bean.user;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class FavBean implements Parser<FavBean> {

    //成功
    public final static int SUCCESS = 1;
    //收藏夹满
    public final static int SHELF_FULL = 2;
    //重复添加
    public final static int ADD_REPEAT = 3;
    public String fav_id;

    @Override
    public FavBean parse(Object object, Object... extras) throws Exception {
        if (object != null && object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            fav_id = jsonObject.optString("fav_id");
        }
        return this;
    }

    /**
     * Codes 1 and 3 both count as a successful add, since a repeated add still leaves the comic
     * favorited; any other code, including 2, is a failure.
     */
    public static boolean isAddSucess(int fav_type) {
        //成功
        if (FavBean.SUCCESS == fav_type) {
            //收藏
            return true;
        }

        //重复添加， 处理为成功
        if (FavBean.ADD_REPEAT == fav_type) {
            //收藏成功
            return true;
        }
        return false;
    }

    /**
     * Only code 1 counts for removal; code 3 does not.
     */
    public static boolean isDelSucess(int fav_type) {
        if (FavBean.SUCCESS == fav_type) {
            //取消
            return true;
        }
        return false;
    }

    /**
     * True only for code 2.
     */
    public static boolean isFull(int fav_type) {
        if (FavBean.SHELF_FULL == fav_type) {
            return true;
        }
        return false;
    }
}
