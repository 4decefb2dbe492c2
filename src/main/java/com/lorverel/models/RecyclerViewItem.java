package com.lorverel.models;

import java.util.List;

/**
 * Abstract class representing a recycler view item. Provides its basic functionalities.
 */
public abstract class RecyclerViewItem {

    public int index;
    public List childItems;
    public int level;
    public boolean expanded;

    /**
     * @return List with child items of current element.
     */
    public List getChildItems() {
        return childItems;
    }

    /**
     * @return integer indicating the level of tree that current item is located at.
     */
    public int getLevel() {
        return level;
    }

    /**
     * @return integer indicating the index within its siblings.
     */
    public int getIndex() {
        return index;
    }

    /**
     * @return boolean showing if current element has children.
     */
    public boolean hasChildren() {
        // Both a null list and an empty list count as no children, so callers need not null-check
        // childItems first.
        return childItems != null && childItems.size() > 0;
    }

    /**
     * @return boolean showing if current item is expanded or not.
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * @param expanded boolean showing if current item is expanded or not.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * @param index index in items' array.
     */
    public void setIndex(int index) {
        // Only index has a setter; level and childItems are assigned through the public fields.
        this.index = index;
    }
}
