/*
 * Keeps chapters in reading order together with an index from chapter_id to list position, so
 * neighbours of a chapter are found without a scan. setData and add keep the index in step with
 * the list. Lookups by id go through the index and then a bounds-checked get, which returns null
 * instead of throwing.
 */
package com.sina.app.comicreader;

import com.sina.app.comicreader.comic.messages.Chapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChapterQueue<T extends Chapter> implements Serializable {
    private ArrayList<T> mData = new ArrayList<>();
    // 保存列表position
    private Map<String, Integer> mPosition = new HashMap<>();
    public ChapterQueue() {
    }
    public ArrayList<T> getData() {
        return mData;
    }
    /**
     * Rebuilds both structures from scratch; with a duplicate chapter_id the later index wins, so
     * lookups by that id reach the last copy.
     */
    public void setData(List<T> data) {
        mData.clear();
        mPosition.clear();
        if (null == data || data.isEmpty()) {
            return;
        }
        mData.addAll(data);
        for (int i = 0; i < mData.size(); i++) {
            mPosition.put(mData.get(i).chapter_id, i);
        }
    }
    public void add(T item) {
        mData.add(item);
        mPosition.put(item.chapter_id, mData.size() - 1);
    }
    public T pre(String targetId) {
        Integer target = mPosition.get(targetId);
        if (null == target) {
            return null;
        }
        return get(target - 1);
    }
    /**
     * For ids a, b, c at positions 0, 1, 2, next("b") gives c while next("c") asks for position 3
     * and gets null; pre mirrors this at position 0.
     */
    public T next(String targetId) {
        Integer target = mPosition.get(targetId);
        if (null == target) {
            return null;
        }
        return get(target + 1);
    }
    public T get(String targetId) {
        Integer target = mPosition.get(targetId);
        if (null == target) {
            return null;
        }
        return get(target);
    }
    public T get(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }
    public boolean isFirst(String targetId) {
        Integer target = mPosition.get(targetId);
        return target != null && target == 0;
    }
    public boolean isLast(String targetId) {
        Integer target = mPosition.get(targetId);
        return target != null && target == mData.size() - 1;
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    public int size() {
        return mData.size();
    }

    public void clear() {
        mData.clear();
        mPosition.clear();
    }
}
