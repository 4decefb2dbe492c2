/*
 * Describes one video in a category by its id, English and German names and display position.
 * Values are stored as plain strings without the Util wrapping used by the patient records.
 * VideoCategory drives the JSON constructor and supplies the position and category id. While
 * parsing, each nested VideoVersion is built, saved through DatabaseHelper at once and its id
 * added to a caller-owned list.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.datamodel.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;

public class Video extends DatabaseObject {

    public String categoryId;
    public String nameEn;
    public String nameDe;
    public int position;

    public Video(String id, String regUserId, String regUserDate, String updateDate, String nameEn, String nameDe, int position, String categoryId) {
        super(id, regUserId, regUserDate, updateDate);
        this.nameEn = nameEn;
        this.nameDe = nameDe;
        this.position = position;
        this.categoryId = categoryId;
    }

    /**
     * Parsing has side effects: every version is saved before the caller saves this Video.
     * videoVersionIds keeps growing across all videos that share the list.
     */
    public Video(JsonReader reader, int position, String categoryId, DatabaseHelper databaseHelper, ArrayList<String> videoVersionIds) {
        // The category id and position come from the caller rather than the JSON, so they are set
        // before parsing and stay set even if an IOException occurs.
        this.categoryId =  categoryId;
        this.position = position;
        try {
            reader.beginObject();
            while(reader.hasNext()) {
                switch (reader.nextName()) {
                    case "id":
                        // id must come before videoVersions in the JSON object. Each version is
                        // given this.id as it stands when the array is read, so a later id would
                        // not reach those versions.
                        id = reader.nextString();
                        break;
                    case "nameEn":
                        nameEn = reader.nextString();
                        break;
                    case "nameDe":
                        nameDe = reader.nextString();
                        break;
                    case "videoVersions":
                        reader.beginArray();
                        while(reader.hasNext()) {
                            VideoVersion videoVersion = new VideoVersion(reader, this.id);
                            // Each version is stored as soon as it is parsed. If an IOException
                            // occurs later, the versions already saved stay stored.
                            databaseHelper.saveVideoVersion(videoVersion, false);
                            videoVersionIds.add(videoVersion.getId());
                        }
                        reader.endArray();
                        break;
                    default:
                        // Skipping unknown keys keeps the reader aligned for the next name.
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

    public String getCategoryId() {
        return categoryId;
    }

    public String getNameDe() {
        return nameDe;
    }

    public String getNameEn() {
        return nameEn;
    }

    public int getPosition() {
        return position;
    }

}
