package com.sina.app.comicreader.tucao;

import com.sina.app.comicreader.comic.messages.Section;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @description: 控制弹幕数据获取
 * 包括请求弹幕数据，插入本地消息等
 */
public class DanmakuController implements DanmakuRequester.Callback2 {
    /**
     * 当前图片ID
     */
    private String currentImageId = "";

    /**
     * 弹幕队列
     */
    private LoopQueue<Danmaku> queue = new LoopQueue<>();

    /**
     * Danmaku on screen this frame, rebuilt on every collectVisible call.
     */
    private List<Danmaku> visible = new LinkedList<Danmaku>();

    /**
     * Keys have the form imageId-page. Once a key is marked here, it is not requested again while the image stays current.
     */
    private Map<String, Boolean> requested = new HashMap<>();

    /**
     * 上一个请求的时间
     */
    private Map<String, Long> requestTimes = new HashMap<>();

    private DanmakuHost host;

    public DanmakuController(DanmakuHost host) {
        this.host = host;
    }

    /**
     * 更新section,用于重新刷新弹幕列表
     *
     * @param section
     */
    public void updateSection(Section section) {
        if (section == null) {
            currentImageId = "";
            resetVisible();
            queue.clear();
            return;
        }

        // Same image: the queue, the visible list and the paging state are all kept.
        if (section.image_id.equals(currentImageId)) {
            return; // 无变化
        }

        currentImageId = section.image_id;
        resetVisible();
        queue.clear();
        requested.clear();
    }

    /**
     * A page that arrives for an image no longer shown is dropped.
     */
    @Override
    public void onLoaded(String image_id, int page, List<Danmaku> list) {
        String requestKey = image_id + "-" + page;
        if (image_id.equals(currentImageId) && !requested.containsKey(requestKey)) {
            requested.put(requestKey, true);
            queue.addPage(list);
        }
    }

    public void resetVisible() {
        if (!visible.isEmpty()) {
            for (Danmaku d : visible) {
                d.reset();
                host.getAvatarCache().release(d);
            }
            visible.clear();
        }
        // Rewinds the queue so the next collectVisible starts from its first element.
        queue.front = 0;
    }

    public List<Danmaku> collectVisible() {
        // 插入当前
        Danmaku current = host.getCurrent();
        // A danmaku just sent for this image goes to the head of the queue, and everything on
        // screen restarts so it shows next.
        if (current != null && currentImageId.equals(current.image_id)) {
            host.setCurrent(null);
            queue.add(current, 0);
            resetVisible();
        }

        visible.clear();
        int first = queue.front;

        int position = queue.front;
        if (!queue.isEmpty()) {
            // Walks the queue from front. Finished items are reset and stepped past, and items
            // fully on screen stay visible. The first item not yet fully shown is added and ends
            // the walk, so new items enter one at a time.
            do {
                Danmaku danmaku = queue.get(position);
                if (danmaku.showEnd) {
                    // 循环已显示完毕的弹幕，拿出来继续显示
                    danmaku.reset();
                    host.getAvatarCache().release(danmaku);
                    queue.moveNext();
                    position++;
                } else if (!danmaku.showFull) {
                    // 加入队列，开始显示
                    visible.add(danmaku);
                    break;
                } else {
                    // 显示中
                    visible.add(danmaku);
                    position++;
                }

                // At the end of the queue, wrap around only when no more pages are expected.
                // Otherwise stop and let the load below fetch the next page.
                if (position >= queue.size()) {
                    // 没有更多数据时，重头循环显示弹幕
                    if (queue.hasMore) {
                        break; // 改为重新请求显示
                    } else {
                        position = 0;
                    }
                }
            } while (position != first);
        }

        // 加载更多弹幕
        if (queue.hasMore && (queue.isEmpty() || position == queue.size() - 1)) {
            // Example: image "a" with curPage 1 asks for page 2 under key "a-2".
            String requestKey = currentImageId + "-" + (queue.curPage + 1);
            if (!requested.containsKey(requestKey)) {
                Long time = requestTimes.get(requestKey);
                if (time == null || (time != null && System.currentTimeMillis() - time > 5000)) {
                    // The time is recorded only when the requester accepts the call. A rejected call
                    // is tried again on a later frame; the key is marked once the page loads.
                    if (host.getRequester().request(currentImageId, queue.curPage + 1, this)) {
                        requestTimes.put(requestKey, System.currentTimeMillis());
                    }
                }
            }
        }

        return visible;
    }
}
