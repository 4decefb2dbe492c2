/*
 * Holds one language version of a video: the language code with its English and German names, the
 * playable URL, title, thumbnail URL and two timestamps, linked to the parent through videoId.
 * Video calls the JSON constructor with the parent id. It reads the top-level keys plus a nested
 * "video" object that carries the URL, title and thumbnail. Values are kept as received, without
 * Util wrapping, and the timestamps are Date objects rather than formatted strings.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import java.io.IOException;
import java.util.Date;

public class VideoVersion extends DatabaseObject {

    public String videoId;
    public String language;
    public String languageTextEn;
    public String languageTextDe;
    public String url;
    public String title;
    public String thumbnailUrl;
    /**
     * The JSON constructor never assigns creationDate, so it stays null for parsed instances; only
     * the positional constructor sets it.
     */
    public Date creationDate;
    public Date lastModification;

    /**
     * Timestamps come in as epoch milliseconds and are wrapped in Date objects; for example, 0
     * gives the epoch start. videoId is the last parameter.
     */
    public VideoVersion(String id, String regUserId, String regUserDate, String updateDate, String language, String languageTextEn, String languageTextDe, String url, String title,
                        String thumbnailUrl, long creationDate, long lastModification, String videoId) {
        super(id, regUserId, regUserDate, updateDate);
        this.language = language;
        this.languageTextEn = languageTextEn;
        this.languageTextDe = languageTextDe;
        this.url = url;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.creationDate = new Date(creationDate);
        this.lastModification = new Date(lastModification);
        this.videoId = videoId;
    }

    public VideoVersion(JsonReader reader, String videoId) {
        // videoId is set before parsing, so it is kept even when parsing stops on an IOException.
        this.videoId = videoId;
        try {
            reader.beginObject();
            while(reader.hasNext()) {
                switch (reader.nextName()) {
                    case "id":
                        id = reader.nextString();
                        break;
                    case "language":
                        language = reader.nextString();
                        break;
                    case "languageTextDe":
                        languageTextDe = reader.nextString();
                        break;
                    case "languageTextEn":
                        languageTextEn = reader.nextString();
                        break;
                    case "video":
                        // The nested object needs its own beginObject and endObject pair. Unknown
                        // inner keys are skipped so the outer loop resumes at the next top-level
                        // key.
                        reader.beginObject();
                        while(reader.hasNext()) {
                            switch (reader.nextName()) {
                                case "url":
                                    url = reader.nextString();
                                    break;
                                case "title":
                                    title = reader.nextString();
                                    break;
                                case "thumbnail":
                                    // The JSON key is "thumbnail", but the value is stored in
                                    // thumbnailUrl.
                                    thumbnailUrl = reader.nextString();
                                    break;
                                default:
                                    reader.skipValue();
                                    break;
                            }
                        }
                        reader.endObject();
                        break;
                    case "lastModification":
                        // lastModification is a bare millisecond number here, unlike the
                        // "/Date(ms)/" strings parsed in the picture and biometry records.
                        lastModification = new Date(reader.nextLong());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // GETTER
    // -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    public String getLanguage() {
        return language;
    }

    public String getLanguageTextDe() {
        return languageTextDe;
    }

    public String getLanguageTextEn() {
        return languageTextEn;
    }

    public Date getCreationDate() {
        // Returns null for instances built by the JSON constructor.
        return creationDate;
    }

    public Date getLastModification() {
        return lastModification;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoId() {
        return videoId;
    }

}
