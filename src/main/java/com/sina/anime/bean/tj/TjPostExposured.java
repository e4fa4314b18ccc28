/*
 * Captures a post's id, reporting sort and pinned flag, so that records of the same post state
 * compare equal. A null post leaves all three unset.
 */
package com.sina.anime.bean.tj;

import com.sina.anime.bean.topic.PostBean;

public class TjPostExposured {

    public String postId;
    public int postSort;
    public String postType;

    public TjPostExposured(PostBean post) {
        if (post != null) {
            postId = post.postId;
            postSort = post.getTjRequestSort();
            postType = post.isSetTop ? "00" : "01";
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TjPostExposured) {
            // Two records match only when id, sort and type all match; a null id or type matches
            // only another null.
            return (postId == null ? ((TjPostExposured)obj).postId == null : postId.equals(((TjPostExposured)obj).postId)) && postSort == ((TjPostExposured)obj).postSort && (postType == null ? ((TjPostExposured)obj).postType == null : postType.equals(((TjPostExposured)obj).postType));
        }
        return false;
    }
}
