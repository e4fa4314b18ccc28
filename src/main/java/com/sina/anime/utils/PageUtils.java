/*
 * Computes a page count by rounding totalCount / pageCount up, never below 1: 25 items at 10 per
 * page give 3, 20 give 2, and 0 gives 1.
 */
package com.sina.anime.utils;

/**
 * 分页的总页数计算类
 */

public class PageUtils {

  /**
   * 计算最大页数
   */
  public static int pageCount(int totalCount, int pageCount) {
    if (totalCount <= 0) {
      return 1;
    }
    int pageSize = totalCount % pageCount;// 取模，如果不能整除还要在多一页
    if (pageSize != 0) {
      return totalCount / pageCount + 1;
    } else {
      return totalCount / pageCount;
    }
  }

  /**
   * 判断 current 是否不小于 max
   */
  public static boolean isAtLeast(int current, int max){
    return current >= max;
  }
}
