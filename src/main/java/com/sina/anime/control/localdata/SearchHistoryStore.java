/*
 * Keeps search queries as stored SearchHistoryModel rows. addSearch is the entry point: it either
 * moves an existing query to a new row, or saves a new row and may trim one old row.
 * getSearchHistory reads back at most twenty rows by descending ID.
 */
package com.sina.anime.control.localdata;

import com.orm.util.NamingHelper;
import com.sina.anime.db.SearchHistoryModel;

import java.util.List;

/**
 * 搜索历史的本地存储
 */

public class SearchHistoryStore {

    public static void saveSearch(String value) {
        SearchHistoryModel model = new SearchHistoryModel();
        model.setSearchContent(value);
        model.save();
    }

    public static List<SearchHistoryModel> getSearchHistory() {
        String historyTableName = NamingHelper.toSQLName(SearchHistoryModel.class);
        // Newest entries come first only as long as each save gets a larger ID. The LIMIT caps the
        // result at 20 rows however many are stored.
        return SearchHistoryModel.findWithQuery(SearchHistoryModel.class, "SELECT * FROM " + historyTableName + " ORDER BY ID DESC LIMIT 20");
    }


    public static void clearSearchHistory() {
        List<SearchHistoryModel> list = SearchHistoryModel.listAll(SearchHistoryModel.class);
        // The delete runs only when at least one row exists.
        if (list != null && list.size() > 0) SearchHistoryModel.deleteAll(SearchHistoryModel.class);
    }


    /**
     * Throws IndexOutOfBoundsException when location is outside the list. It deletes the stored
     * row but leaves the passed list unchanged.
     */
    public static void removeSearchAt(List<SearchHistoryModel> list, int location) {
        SearchHistoryModel model = list.get(location);
        model.delete();
    }

    public static void addSearch(String value) {
        List<SearchHistoryModel> list = SearchHistoryModel.listAll(SearchHistoryModel.class);
        if (list == null) return;
        int existed = -1;
        int size = list.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                SearchHistoryModel model = list.get(i);
                // The match is exact and case-sensitive. A null value throws NullPointerException
                // here, but only once at least one row exists.
                if (value.equals(model.getSearchContent())) {
                    existed = i;
                    break;
                }
            }
            if (existed >= 0) {
                // Deleting the old row before saving a new one moves a repeated query to the
                // newest position instead of storing it twice.
                removeSearchAt(list, existed);
                saveSearch(value);
            } else {
                saveSearch(value);
                // size counts the rows read before this save, so trimming starts once 21 rows
                // already existed. Only one row is removed per call: element 0 of whatever order
                // listAll returned.
                if (size > 20) {
                    SearchHistoryModel model = list.get(0);
                    model.delete();
                }
            }
        } else {
            saveSearch(value);
        }
    }

}
