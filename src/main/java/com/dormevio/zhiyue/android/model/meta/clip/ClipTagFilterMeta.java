/*
 * A recursive tree node: children holds nodes of the same type, so a walk descends until children
 * is null or empty.
 */
package com.dormevio.zhiyue.android.model.meta.clip;

import java.util.List;

/**
 * A node of the tag tree: a root, a group or a tag.
 */
public class ClipTagFilterMeta {
    private String tagId;
    private String name;
    private List<ClipTagFilterMeta> children;

    public String getTagId() {
        return tagId;
    }

    public String getName() {
        return name;
    }

    public List<ClipTagFilterMeta> getChildren() {
        return children;
    }
}
