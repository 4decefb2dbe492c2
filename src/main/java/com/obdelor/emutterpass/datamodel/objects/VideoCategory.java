/*
 * Parses and describes one video category and drives the nested import of its videos. The JSON
 * constructor reads the id and names. For the videos array, it creates each Video with a running
 * position and this category's id, saves it through DatabaseHelper and appends its id to videoIds.
 * The Video constructor in turn saves its versions and fills videoVersionIds, so both caller lists
 * collect ids across every category parsed with them.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.datamodel.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;

public class VideoCategory extends DatabaseObject {

    public String nameEn;
    public String nameDe;
    public int position;

    public VideoCategory(String id, String regUserId, String regUserDate, String updateDate, String nameEn, String nameDe, int position) {
        super(id, regUserId, regUserDate, updateDate);
        this.nameEn = nameEn;
        this.nameDe = nameDe;
        this.position = position;
    }

    /**
     * position is the category's place, assigned by the caller; video positions are counted inside
     * this constructor instead.
     */
    public VideoCategory(JsonReader reader, int position, DatabaseHelper databaseHelper, ArrayList<String> videoIds, ArrayList<String> videoVersionIds) {
        this.position = position;
        try {
            reader.beginObject();
            while(reader.hasNext()) {
                switch (reader.nextName()) {
                    case "id":
                        // As in Video, id must come before videos in the object, because each
                        // Video receives the id value current when the array is read.
                        id = reader.nextString();
                        break;
                    case "nameDe":
                        nameDe = reader.nextString();
                        break;
                    case "nameEn":
                        nameEn = reader.nextString();
                        break;
                    case "videos":
                        // Positions restart at 1 for each category's array. videoPosition++ passes
                        // the value before incrementing, so the first video gets 1 and the second
                        // gets 2.
                        int videoPosition = 1;
                        reader.beginArray();
                        while(reader.hasNext()) {
                            Video video = new Video(reader, videoPosition++, id, databaseHelper, videoVersionIds);
                            // The Video is saved only after its constructor returns, so its
                            // versions are already stored by then.
                            databaseHelper.saveVideo(video);
                            videoIds.add(video.getId());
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
