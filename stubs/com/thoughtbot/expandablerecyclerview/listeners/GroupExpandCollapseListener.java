// Stand-in for thoughtbot expandablerecyclerview's GroupExpandCollapseListener: told when a tap on
// a group row opens or closes that group.
package com.thoughtbot.expandablerecyclerview.listeners;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

public interface GroupExpandCollapseListener {
    void onGroupExpanded(ExpandableGroup group);

    void onGroupCollapsed(ExpandableGroup group);
}
