/*
 * Sugar ORM record of a payment state per comic, keyed by a unique numeric COMIC_ID. parse needs a
 * non-null object; missing keys give 0, false, or NaN for the amount.
 */
package com.sina.anime.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

import java.io.Serializable;

import org.json.JSONObject;

public class HuaWeiPayEntry extends SugarRecord implements Serializable {
    @Column(name = "COMIC_ID", unique = true)
    public long comicId = 0;
    public boolean isPay = false;
    public double paymentAmount = 0;

    public HuaWeiPayEntry parse(JSONObject obj) {
        comicId = obj.optLong("comic_id");
        isPay = obj.optBoolean("isPay");
        paymentAmount = obj.optDouble("payment_amount");
        return this;
    }
}
