// Stand-in for thoughtbot expandablecheckrecyclerview's SingleCheckExpandableGroup: at most one
// child checked at a time.
package com.thoughtbot.expandablecheckrecyclerview.models;

import java.util.List;

@SuppressWarnings("rawtypes")
public class SingleCheckExpandableGroup extends CheckedExpandableGroup {

    public SingleCheckExpandableGroup(String title, List items) {
        super(title, items);
    }

    @Override
    public void onChildClicked(int childIndex, boolean checked) {
        // A click with checked false clears every child here, while the library's group ignores
        // it.
        clearSelections();
        if (checked) {
            checkChild(childIndex);
        }
    }
}
