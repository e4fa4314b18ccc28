/*
 * Serializable paging container for a comment list that is declared as a Parser of its own type.
 * commentList holds entries of any type, and topCommentBean holds the pinned comment.
 */
package com.sina.anime.bean.comment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.Parser;

public abstract class BaseCommentListBean implements Serializable, Parser<BaseCommentListBean> {
    public List<Object> commentList = new ArrayList<>();//评论列表
    public int rows_total;
    public int rows_num;//回复数量
    public int page_num;
    public int page_total;
    public boolean isPicCommentError = false;//是否出现错误了
    /**
     * 置顶评论
     */
    public BaseCommentItemBean topCommentBean;
}
