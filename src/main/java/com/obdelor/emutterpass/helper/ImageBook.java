/*
 * Wraps one image resource id in a public field that can be changed.
 */
package com.obdelor.emutterpass.helper;

public class ImageBook {
    public int imageResourceId;

    public ImageBook(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }
}
