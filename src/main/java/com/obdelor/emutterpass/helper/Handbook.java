/*
 * Four handbook constants; getAll returns them in a new array in declaration order.
 */
package com.obdelor.emutterpass.helper;

public enum Handbook {
    HANDBOOK_1,
    HANDBOOK_2,
    HANDBOOK_3,
    HANDBOOK_4;

    public static Handbook[] getAll() {
        return new Handbook[]{HANDBOOK_1, HANDBOOK_2, HANDBOOK_3, HANDBOOK_4};
    }
}
