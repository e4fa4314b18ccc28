/*
 * Splits a chapter's page list into consecutive groups of about twenty pages when it has more than
 * forty, and otherwise keeps it as one group. Groups are subList views of the input list, and each
 * page's groupIndex is set to its group. The index-based accessors let a reader step between
 * neighbouring groups, and groupContaining finds the group for a page position.
 */
package com.sina.app.comicreader.comic.messages;

import java.util.ArrayList;
import java.util.List;

public class SectionGroups<S extends Section> {

    public List<List<S>> groups = new ArrayList<List<S>>();

    public String chapterId;

    public int groupCount;

    public static <S extends Section> SectionGroups groupSections(List<S> sections) {
        // An empty list is rejected; the first element's chapter_id names the whole set.
        if (sections != null && sections.isEmpty()) {
            throw new RuntimeException("数据不能为空");
        }
        SectionGroups<S> groups = new SectionGroups<S>();
        groups.chapterId = sections.get(0).chapter_id;
        // 生成N组部分
        final int SEGMENT_SIZE = 20;
        if (sections.size() > (SEGMENT_SIZE * 2)) {
            // 分组
            int segments = sections.size() % SEGMENT_SIZE == 0 ? (sections.size() / SEGMENT_SIZE) : (sections.size() / SEGMENT_SIZE + 1);
            groups.groupCount = segments;
            int every = sections.size() / segments;
            int left = sections.size() % segments;
            int startIndex = 0;
            for (int i = 0; i < segments; i++) {
                int splitSize = left > i ? (every + 1) : every;
                int endIndex = startIndex + splitSize;
                for (Section section : sections.subList(startIndex, endIndex)) {
                    section.groupIndex = i;
                }
                // Views share the caller's list, so changing that list's size afterwards
                // invalidates them.
                groups.groups.add(sections.subList(startIndex, endIndex));
                startIndex = endIndex;
            }
        } else {
            // 不分页
            groups.groupCount = 1;
            groups.groups.add(sections);
        }
        return groups;
    }


    public List<S> firstGroup() {
        return groups.get(0);
    }

    public List<S> lastGroup() {
        return groups.get(groups.size() - 1);
    }

    /**
     * 是否有下一组
     */
    public boolean hasNext(int index) {
        // groupCount equals groups.size() after groupSections.
        return index < (groupCount - 1);
    }

    /**
     * 是否有上一组
     */
    public boolean hasPrevious(int index) {
        return index > 0;
    }


    /**
     * Callers should check hasPrevious or hasNext first, because an out-of-range index throws.
     */
    public List<S> previousGroup(int index) {
        return groups.get(index - 1);
    }

    public List<S> nextGroup(int index) {
        return groups.get(index + 1);
    }

    public List<S> groupContaining(int position) {
        List<S> condidates = new ArrayList<>();
        if (groups != null && !groups.isEmpty()) {
            for (int i = 0; i < groups.size(); i++) {
                List<S> group = groups.get(i);
                // Uses each group's first and last page positions as a range; when no range
                // matches, a copy of the first group is returned.
                if (position >= group.get(0).position && position <= group.get(group.size() - 1).position) {
                    condidates.addAll(group);
                }
            }
            if (condidates.isEmpty()) {
                condidates.addAll(groups.get(0));
            }
        }
        return condidates;
    }

}
