/*
 * Turns a page of virtual-coin ledger rows into display items made of a time, a signed amount and
 * a description. Each data row is parsed into a DataSort, and its update_action and update_type
 * choose a branch. Chapter purchases, recharges and activity rewards need a matching entry in
 * their side map keyed by update_map_id, and check-in rewards need none. Everything else takes its
 * label from the action config map. Rows whose required lookup fails are dropped, so dataList can
 * be shorter than data, while items keep the order of the data array.
 */
package com.sina.anime.bean.mobi;

import com.sina.anime.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 墨币明细
 */
public class VcoinListBean implements Parser<VcoinListBean> {

    private static final String TAG = "VcoinListBean-墨币明细";

    /**
     * Each parse call appends to this list and nothing here clears it.
     */
    public List<VcoinItemBean> dataList = new ArrayList<>();
    /**
     * Paging counts are copied as sent and default to 0 when absent.
     */
    public int page_num;
    public int rows_num;
    public int rows_total;
    public int page_total;

    @Override
    public VcoinListBean parse(Object obj, Object... objs) throws Exception {
        // Null or non-object input leaves every field at its current value.
        if (obj == null || !(obj instanceof JSONObject)) {
            return this;
        }
        JSONObject jsonObject = (JSONObject) obj;
        page_num = jsonObject.optInt("page_num");
        rows_num = jsonObject.optInt("rows_num");
        rows_total = jsonObject.optInt("rows_total");
        page_total = jsonObject.optInt("page_total");
        JSONArray data = jsonObject.optJSONArray("data");
        // An empty data array still leaves the paging counts set above.
        if (data != null && data.length() > 0) {
            JSONObject activityRecyclerList = jsonObject.optJSONObject("activity_list");
            JSONObject chapterRecyclerList = jsonObject.optJSONObject("chapter_order_list");
            jsonObject.optJSONObject("chapter_list");
            JSONObject vcoinRecyclerList = jsonObject.optJSONObject("vcoin_order_list");
            JSONObject typeList = jsonObject.optJSONObject("vcoin_log_action_config_list");

            for (int i = 0; i < data.length(); i++) {
                JSONObject dataJson = data.optJSONObject(i);
                DataSort sort = new DataSort().parse(dataJson);
                if (sort != null && sort.update_action != null) {
                    // Requires type 2, so a vcoin_buy_chapter row with any other type falls
                    // through to the generic branch at the end. Only the presence of the chapter
                    // order entry is checked, and the label is fixed.
                    if ("vcoin_buy_chapter".equals(sort.update_action) && sort.update_type == 2) {
                        //购买章节
                        if (chapterRecyclerList != null && chapterRecyclerList.length() > 0) {
                            JSONObject bean = chapterRecyclerList.optJSONObject(sort.update_map_id);
                            if (bean != null) {
                                dataList.add(new VcoinItemBean(sort.create_time, "-" + sort.update_vcoin_num, "购买章节"));
                            }
                        }
                    } else if ("vcoin_recharge".equals(sort.update_action)
                            && sort.update_type == 1) {
                        //充值
                        if (vcoinRecyclerList != null && vcoinRecyclerList.length() > 0) {
                            JSONObject vcoin = vcoinRecyclerList.optJSONObject(sort.update_map_id);
                            if (vcoin != null) {
                                String id = vcoin.optString("id");//墨币明细id
                                String pay_type = vcoin.optString("pay_type");//订单类型
                                // pay_type codes 1 to 5 become channel labels. Any other value,
                                // including empty, appears unchanged in the description.
                                if ("1".equals(pay_type)) {
                                    pay_type = "支付宝";
                                } else if ("2".equals(pay_type)) {
                                    pay_type = "微信";
                                } else if ("3".equals(pay_type)) {
                                    pay_type = "Apple";
                                } else if ("4".equals(pay_type)) {
                                    pay_type = "华为";
                                } else if ("5".equals(pay_type)) {
                                    pay_type = "代币";
                                }
                                String product_id = vcoin.optString("product_id");
                                String product_name = vcoin.optString("product_name");
                                String product_price = vcoin.optString("product_price");
                                String product_vcoin_num = vcoin.optString("product_vcoin_num");
                                String product_user_id = vcoin.optString("user_id");
                                // Example: update_vcoin_num 60, pay_type "2" and product_price "6"
                                // give num "+60 墨币" and mess "微信充值：6元".
                                dataList.add(new VcoinItemBean(sort.create_time, "+" + sort.update_vcoin_num, pay_type + "充值：" + product_price + "元"));
                            }
                        }
                    } else if ("checkin_reward".equals(sort.update_action)
                            && sort.update_type == 1) {
                        //签到赠送
                        dataList.add(new VcoinItemBean(sort.create_time, "+" + sort.update_vcoin_num, "签到赠送"));
                    } else if ("activity_reward_checkin".equals(sort.update_action)
                            && sort.update_type == 1) {
                        //活动赠送
                        if (activityRecyclerList != null && activityRecyclerList.length() > 0) {
                            // The description is the activity title followed by 赠送, and an
                            // activity id absent from activity_list drops the row.
                            JSONObject activity = activityRecyclerList.optJSONObject(sort.update_map_id);
                            if (activity != null) {
                                String id = activity.optString("activity_id");//活动id
                                String title = activity.optString("activity_title");//活动标题
                                if (title == null) {
                                    title = "活动";
                                }
                                //活动标题+赠送
                                dataList.add(new VcoinItemBean(sort.create_time, "+" + sort.update_vcoin_num, title + "赠送"));
                            }
                        }
                    } else {
                        // Covers every other action, plus any known action whose update_type does
                        // not match its branch. Without vcoin_log_action_config_list the row is
                        // dropped; with it, an action that has no config entry gets an empty
                        // description.
                        if (typeList != null) {
                            JSONObject typeJson = typeList.optJSONObject(sort.update_action);
                            String typeName = typeJson != null ? typeJson.optString("action_name") : "";
                            // Only type 1 is shown as a gain. Type 2 and every other value,
                            // including 0 from a missing key, are shown with a minus sign.
                            String flag = (sort.update_type == 1 ? "+" : "-");
                            dataList.add(new VcoinItemBean(sort.create_time, flag + sort.update_vcoin_num, typeName));
                        }
                    }
                }
            }
        }
        return this;
    }

    /**
     * Holds one raw ledger row, with a fresh instance made per data element. As a non-static inner
     * class, it can only be created through a VcoinListBean instance.
     */
    public class DataSort {//墨币明细基础数据
        /**
         * 墨币明细id
         */
        public String log_id;
        /**
         * 用户id
         */
        public String user_id;
        /**
         * 时间戳
         */
        public long create_time;
        /**
         * 关联表id
         */
        public String update_map_id;
        /**
         * 墨币变化方向  1：墨币增加  2：墨币减少
         */
        public int update_type;
        /**
         * 墨币变化操作序列
         */
        public String update_action;
        /**
         * 此次操作变化的墨币
         */
        public int update_vcoin_num;
        public int post_vcoin_num;

        /**
         * Returns this even for null input, so callers always get a non-null object with default
         * fields. An absent update_action becomes an empty string and lands in the generic branch.
         */
        public DataSort parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                this.log_id = jsonObject.optString("log_id");
                this.user_id = jsonObject.optString("user_id");
                this.create_time = jsonObject.optLong("create_time");
                this.update_map_id = jsonObject.optString("update_map_id");
                this.update_type = jsonObject.optInt("update_type");
                this.update_action = jsonObject.optString("update_action");
                this.update_vcoin_num = jsonObject.optInt("update_vcoin_num");
                this.post_vcoin_num = jsonObject.optInt("post_vcoin_num");
            }
            return this;
        }

        @Override
        public String toString() {
            return "DataSort{" +
                    "log_id='" + log_id + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", create_time=" + create_time +
                    ", update_map_id='" + update_map_id + '\'' +
                    ", update_type=" + update_type +
                    ", update_action='" + update_action + '\'' +
                    ", update_vcoin_num=" + update_vcoin_num +
                    ", post_vcoin_num=" + post_vcoin_num +
                    '}';
        }
    }

    /**
     * A display-ready ledger entry whose three fields are strings formatted at construction.
     */
    public class VcoinItemBean {//墨币明细Item数据
        public String time;//时间
        public String num;//墨币数量
        public String mess;//描述

        public VcoinItemBean(long time, String num, String mess) {
            // A time of 0 or less, as from a missing create_time, shows as empty instead of a
            // date. DateUtils.formatDateTime formats every other value.
            this.time = time <= 0 ? "" : DateUtils.formatDateTime(time);
            // num already carries its sign, so "-15" becomes "-15 墨币".
            this.num = num + " 墨币";
            this.mess = mess;
        }
    }
}
