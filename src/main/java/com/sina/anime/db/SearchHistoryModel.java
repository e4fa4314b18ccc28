package com.sina.anime.db;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.a_2;
import com.orm.dsl.e;

import java.io.Serializable;

@e(a = "B")
public class SearchHistoryModel extends SugarRecord implements Serializable {
  @a_2(a = "A")
  @Expose
  public String searchContent;

  public String getSearchContent() {
    return searchContent;
  }

  public void setSearchContent(String searchContent) {
    this.searchContent = searchContent;
  }
}
