/*
 * A list with a front cursor that wraps around, used as the looping display queue for danmaku.
 * Pages are appended as they load, and hasMore and curPage track paging. front, hasMore and
 * curPage are public, and DanmakuController moves front directly.
 */
package com.sina.app.comicreader.tucao;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * 弹幕显示队列
 */
public class LoopQueue<T> implements Serializable {

    private List<T> elementData = new LinkedList<>();

    public int front = 0;

    /**
     * 标记是否还有更多数据要读取
     */
    public boolean hasMore = true;

    /**
     * 当前读取了那一页
     */
    public int curPage = 0;

    public LoopQueue() {
    }

    public LoopQueue(Collection<T> collection) {
        this();
        if (collection != null && !collection.isEmpty()) {
            elementData.addAll(collection);
        }
    }

    public int size() {
        return elementData.size();
    }

    /**
     * An index outside 0..size is ignored. Inserting at or before front moves front along, so it
     * keeps pointing at the same element; for example, with front at 2, inserting at 0 makes front
     * 3.
     */
    public void add(T element, int index) {
        if (elementData.size() < index || index < 0) {
            return;
        }
        elementData.add(index, element);
        if (front > index) {
            front++;
        }
    }

    /**
     * A null or empty page marks the end of the data. curPage advances either way, so the next
     * request asks for the following page.
     */
    public void addPage(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            hasMore = false;
        } else {
            elementData.addAll(collection);
            hasMore = true;
        }
        curPage++;
    }

    public void moveNext() {
        front++;
        // Moves the cursor forward, wrapping to 0 after the last element.
        front = front == elementData.size() ? 0 : front;
    }

    public T get() {
        return get(front);
    }

    /**
     * An empty queue throws its own exception, and other out-of-range indexes throw the list's own
     * exception. Reaching an element in the linked list costs time in proportion to its index.
     */
    public T get(int index) {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("空队列异常");
        }
        return elementData.get(index);
    }

    public boolean isEmpty() {
        return elementData.isEmpty();
    }

    /**
     * Also resets paging, so the next request starts again at page 1.
     */
    public void clear() {
        elementData.clear();
        front = 0;
        hasMore = true;
        curPage = 0;
    }
}
