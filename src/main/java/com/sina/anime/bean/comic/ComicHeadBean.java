/*
 * Header data for a comic detail page: a description plus either the classic or the new-style
 * author list.
 */
package com.sina.anime.bean.comic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 包含 头部的作者，作者简介
 */
public class ComicHeadBean implements Serializable {
    public String des;

    public List<ComicAuthorBean> mAuthorArray = new ArrayList<>();

    public List<ComicNewAuthorBean> mNewAuthorArray = new ArrayList<>();

}
