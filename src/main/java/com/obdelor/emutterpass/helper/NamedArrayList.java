/*
 * An ArrayList that carries a name and sorts by that name through compareTo's plain String
 * ordering. findByName returns the first list in a collection whose name equals the given one, or
 * null if none does.
 */
package com.obdelor.emutterpass.helper;

import java.util.ArrayList;

public class NamedArrayList<T> extends ArrayList<T> implements Comparable<NamedArrayList<T>> {

    public String name;

    public NamedArrayList(String name) {
        super();
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static NamedArrayList findByName(ArrayList list, String name) {
        for (NamedArrayList namedArrayList : (ArrayList<NamedArrayList>) list) {
            if (name.equals(namedArrayList.getName())) {
                return namedArrayList;
            }
        }
        return null;
    }

    @Override
    public int compareTo(NamedArrayList o) {
        return name.compareTo(o.getName());
    }
}
