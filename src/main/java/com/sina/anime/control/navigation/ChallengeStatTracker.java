/*
 * Tracks one active task at a time for statistics. parseConfig turns a JSON array of key/value
 * pairs into a map, detectChallengeType maps config_en_name to a number kept in the static
 * challengeType, and startChallenge uploads a start event and fills a ChallengeRecord. While that
 * record exists, increaseCount, setCount, addReadTime and reportAction update or report against
 * it, matching on type and comic id. finishChallenge uploads the totals and drops the record.
 * State lives in the lazily created shared instance and in the static challengeType.
 */
package com.sina.anime.control.navigation;

import android.text.TextUtils;

import com.sina.anime.bean.statistic.PointLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 任务相关统计
 * 直接调用 {ChallengeStatTracker.getInstance()}
 */

public class ChallengeStatTracker {
    /**
     * Created on the first getInstance call. The constructor is public, so other instances with
     * their own record can also exist.
     */
    private static ChallengeStatTracker instance;
    private ChallengeRecord record;
    /**
     * Static and written only by detectChallengeType, so when no name matches it keeps the type
     * from the previous parse.
     */
    public static int challengeType = 0;//挑战任务的类型
    public static ChallengeStatTracker getInstance(){
        if (instance==null)
            instance = new ChallengeStatTracker();
        return instance;
    }
    public ChallengeStatTracker() {

    }
    /**
     * The checks run in order and the first matching substring wins; for example, a name
     * containing both "read" and "share" becomes 3. challenge_type matters only for names with
     * "challenge" and none of the earlier words: "1" gives 4 and "2" gives 5.
     */
    private void detectChallengeType(Map<String, String> config){
        if (config==null||config.isEmpty())
            return;
        String config_en_name= config.get("config_en_name");
        String type=config.get("challenge_type");
        if (config_en_name.contains("login")) {//登陆
            challengeType = 1;
        } else if (config_en_name.contains("checkin")) {//签到
            challengeType = 2;
        } else if (config_en_name.contains("read")) {//阅读
            challengeType = 3;
        } else if (config_en_name.contains("comment")) {//评论
            challengeType = 6;
        } else if (config_en_name.contains("share")) {//分享
            challengeType = 7;
        } else if (config_en_name.contains("challenge")&&type.equals("1")) {//挑战连续
            challengeType = 4;
        } else if (config_en_name.contains("challenge")&&type.equals("2")){//挑战累积
            challengeType=5;
        }
    }
    /**
     * Holds the active task's data. comicId starts as "" so the equals calls below have a non-null
     * receiver before any id is set. count and readTime accumulate until finishChallenge.
     */
    public class ChallengeRecord{
        public int type=0;
        public String comicId="";
        public String creditLimit="";
        public int count =0;
        public String timeType="";
        public int readTime=0;
    }
    /**
     * Any JSON error or exception thrown by the two calls below is swallowed.
     */
    public void parseConfig(String jsonString) {
        try {
            Map<String, String> config = new HashMap<>();
            JSONArray array = new JSONArray(jsonString);
            if (array.length() > 0) {
                for (int index = 0; index < array.length(); index++) {
                    JSONObject object = array.optJSONObject(index);
                    if (object != null) {
                        String key = object.optString("key");
                        if (!TextUtils.isEmpty(key)) {
                            String value = object.optString("value");
                            config.put(key, value);
                        }
                    }
                }
            }
            detectChallengeType(config);
            startChallenge(config);
        } catch (Exception e) {

        }
    }
    /**
     * Reuses an existing record rather than replacing it, so fields the new type does not set,
     * such as count or readTime, carry over until finishChallenge. A missing comic_id becomes "",
     * while a missing incr_credit_limit stays null.
     */
    public void startChallenge(Map<String,String> config){
        if (record==null)
            record=new ChallengeRecord();
        String id=config.containsKey("comic_id")?config.get("comic_id"):"";
        String limit=config.get("incr_credit_limit");
        // Type 1 records only its type and uploads nothing. An unmatched challengeType leaves the
        // record as it was, apart from creating it.
        switch (challengeType){
            case 1:
                record.type=1;
                break;
            case 2:
                PointLog.upload("04","020","002");
                record.type=2;
                break;
            case 3:
                String type=config.get("time_type");
                PointLog.upload(new String[]{"time_type"},new String[]{type},"04","020","008");
                record.type=3;
                record.timeType=type;
                record.comicId=id;
                break;
            case 4:
                PointLog.upload("04","020","006");
                record.type=4;
                record.comicId=id;
                record.creditLimit=limit;
                break;
            case 5:
                PointLog.upload("04","020","007");
                record.type=5;
                record.comicId=id;
                record.creditLimit=limit;
                break;
            case 6:
                PointLog.upload("04","020","005");
                record.type=6;
                record.comicId=id;
                record.creditLimit=limit;
                break;
            case 7:
                PointLog.upload("04","020","004");
                record.type=7;
                record.comicId=id;
                record.creditLimit=limit;
                break;
        }
    }
    /**
     * Counts only events whose type and comic id both match the active record. For example,
     * increaseCount(4, "12") after a type-4 start for comic 12 raises count from 0 to 1.
     */
    public void increaseCount(int type,String id){
        if (record!=null&&record.type==type&&record.comicId.equals(id))
            record.count++;
    }
    public void setCount(int type,String id,int count){
        if (record!=null&&record.type==type&&record.comicId.equals(id))
            record.count=count;
    }
    /**
     * Unlike the counters, read time ignores the type and matches on comic id alone.
     */
    public void addReadTime(int time,String id){
        if (record!=null&&record.comicId.equals(id))
            record.readTime+=time;
    }
    /**
     * Types 1 and 2 upload nothing here. Every type then clears the record, so later events are
     * ignored until startChallenge runs again.
     */
    public void finishChallenge(){
        if (record==null)
            return ;
        switch (record.type){
            case 3:
                PointLog.upload(new String[]{"time_type","comic_id","read_time"},new String[]{record.timeType,record.comicId,String.valueOf(record.readTime)},"04","021","008");
                break;
            case 4:
                PointLog.upload(new String[]{"comic_id","incr_credit_limit","do_count"},new String[]{record.comicId,record.creditLimit,String.valueOf(record.count)},"04","021","006");
                break;
            case 5:
                PointLog.upload(new String[]{"comic_id","incr_credit_limit","do_count"},new String[]{record.comicId,record.creditLimit,String.valueOf(record.count)},"04","021","007");
                break;
            case 6:
                PointLog.upload(new String[]{"comic_id","incr_credit_limit","do_count"},new String[]{record.comicId,record.creditLimit,String.valueOf(record.count)},"04","021","005");
                break;
            case 7:
                PointLog.upload(new String[]{"comic_id","incr_credit_limit","do_count"},new String[]{record.comicId,record.creditLimit,String.valueOf(record.count)},"04","021","004");
                break;
        }
        if (record!=null)
            record=null;
    }
    /**
     * A matching event is uploaded immediately instead of waiting for finishChallenge.
     */
    public void reportAction(int type){
        if (record!=null&&record.type==type){
            PointLog.upload("04","021","002");
        }
    }
}
