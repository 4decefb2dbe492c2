// Stand-in for thoughtbot expandablecheckrecyclerview's CheckedExpandableGroup: an ExpandableGroup
// that remembers which of its children are checked.
package com.thoughtbot.expandablecheckrecyclerview.models;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("rawtypes")
public abstract class CheckedExpandableGroup extends ExpandableGroup {
    private final Set<Integer> checkedChildren = new HashSet<>();

    @SuppressWarnings("unchecked")
    public CheckedExpandableGroup(String title, List items) {
        super(title, items);
    }

    /** Updates the checked children after a tap on the child at childIndex. */
    public abstract void onChildClicked(int childIndex, boolean checked);

    public boolean isChildChecked(int childIndex) {
        return checkedChildren.contains(childIndex);
    }

    public void checkChild(int childIndex) {
        checkedChildren.add(childIndex);
    }

    public void clearSelections() {
        checkedChildren.clear();
    }
}
