/*
 * Sugar ORM record for one search string, with table and column names fixed by annotations;
 * @Expose marks the field for Gson when only exposed fields are serialized.
 */
package com.sina.anime.db;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

import java.io.Serializable;

@Table(name = "B")
public class SearchHistoryModel extends SugarRecord implements Serializable {
  @Column(name = "A")
  @Expose
  public String searchContent;

  public String getSearchContent() {
    return searchContent;
  }

  public void setSearchContent(String searchContent) {
    this.searchContent = searchContent;
  }
}
