/*
 * Holds one cover image's integer id and its two URLs in plain mutable fields, with no checks, so
 * any id or a null URL is kept exactly as given. Being Serializable, a whole instance can be
 * written to a stream or put in an Intent or Bundle.
 */
package com.obdelor.emutterpass.datamodel.objects;

import java.io.Serializable;

/**
 * Cover image of a Handbook: a thumbnail url and a full-size url, stored plain in the CoverImage
 * table, whose integer rId is the id.
 */
public class CoverImage implements Serializable {

    private int id;
    private String thumbnailUrl;
    private String url;

    public CoverImage(int id, String thumbnailUrl, String url) {
        this.id = id;
        this.thumbnailUrl = thumbnailUrl;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
