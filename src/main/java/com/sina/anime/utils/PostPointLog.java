/*
 * Reports post-related statistics events through PointLog. reportPostExposure sends one post's
 * fields keyed by name, with a location string chosen by the class of the calling screen.
 * reportPostsExposure sends parallel JSON arrays for a batch of posts and also writes them to the
 * app log. The remaining methods send bare events made only of three codes.
 */
package com.sina.anime.utils;

import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.ui.activity.TopicDetailActivity;
import com.sina.anime.ui.fragment.DetailPostsFragment;

import org.json.JSONArray;

public class PostPointLog {
    public static void reportPostExposure(String sourceId, String topicId, String postId, int sort,  Class<?> cls,int infoPos,boolean isLike) {
        String pageStatistics = "";

        // Matching is by simple class name. Any class other than these two leaves the location
        // empty.
        if (DetailPostsFragment.class.getSimpleName().equals(cls.getSimpleName())) {
            pageStatistics = "comic_detailp";
        } else if (TopicDetailActivity.class.getSimpleName().equals(cls.getSimpleName())) {
            pageStatistics = "topic_detailp";
        }


        // Keys and values pair up by position. sort is sent as index, infoPos as sort, and isLike
        // true becomes 00.
        PointLog.upload(new String[]{"comic_id", "topic_id", "post_id", "index", "location", "sort", "post_type"}
                , new Object[]{sourceId, topicId, postId, sort, pageStatistics, infoPos, isLike ? "00" : "01"}
                , "99", "016", "001");
    }

    public static void reportPostsExposure(JSONArray postIds, JSONArray postTypes, JSONArray sorts, String topicId, String location){
        // Each JSONArray is sent as its JSON text, so the arrays are expected to be index-aligned
        // per post.
        PointLog.upload(new String[]{"post_ids", "sorts", "post_types", "location","topic_id"}
                , new String[]{postIds.toString(),sorts.toString(), postTypes.toString(),location,topicId}
                , "99", "041", "001");
        AppLog.logInfo("帖子曝光","\nids:\n"+postIds.toString()+"\nsorts:\n"+sorts.toString()+"\ntypes:\n"+postTypes.toString()+"\n topicId:"+topicId+ "  location:"+location);
    }

    public static void reportPostEvent053(){
        PointLog.upload("99","053","001");
    }


    public static void reportPostEvent054(){
        PointLog.upload("99","054","001");
    }
    public static void reportPostEvent055(){
        PointLog.upload("99","055","001");
    }


}
