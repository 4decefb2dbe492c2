// Stand-in for thoughtbot expandablecheckrecyclerview's OnCheckChildClickListener: told when a
// child row is tapped (method name as the app spells it).
package com.thoughtbot.expandablecheckrecyclerview.listeners;

import android.view.View;

import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;

public interface OnCheckChildClickListener {
    void onCheckChildCLick(View v, boolean checked, CheckedExpandableGroup group, int childIndex);
}
