/*
 * Turns one JSON object describing a handbook into a Handbook, with names, PDF references and
 * cover images in English and German. Only id is passed through Util.encryptString. Names and PDF
 * values are kept as read, and order is a plain int. Each cover image is a nested object read into
 * a CoverImage. Its getters return the fields unchanged.
 */
package com.obdelor.emutterpass.datamodel.objects;

import android.util.JsonReader;

import com.obdelor.emutterpass.helper.Util;

import java.io.IOException;

public class Handbook extends DatabaseObject {

    public String nameEn;
    public String nameDe;
    public CoverImage coverImageEn;
    public CoverImage coverImageDe;
    public String pdfEn;
    public String pdfDe;
    public int order;

    /**
     * Sets id directly and calls the no-argument DatabaseObject constructor implicitly. The base
     * fields other than id are left unset here.
     */
    public Handbook(String id, String nameEn, String nameDe, CoverImage coverImageEn, CoverImage coverImageDe, String pdfEn, String pdfDe, int order){
        this.id = id;
        this.nameEn = nameEn;
        this.nameDe = nameDe;
        this.coverImageEn = coverImageEn;
        this.coverImageDe = coverImageDe;
        this.pdfEn = pdfEn;
        this.pdfDe = pdfDe;
        this.order = order;
    }

    /**
     * Expects the reader at an object start and consumes that object. Keys that are missing leave
     * their fields null, or 0 for order.
     */
    public Handbook(JsonReader reader){
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                switch (reader.nextName()){
                    // The id is the only value passed through encryptString. All other values keep
                    // the text they were read with.
                    case "id": this.id = Util.encryptString(reader.nextString()); break;
                    case "nameEn": this.nameEn = reader.nextString(); break;
                    case "nameDe": this.nameDe = reader.nextString(); break;
                    // The cover image is a nested object. beginObject and endObject must pair up
                    // here, or the outer loop would read the wrong token.
                    case "coverImageEn":
                        reader.beginObject();
                        // Starts from a placeholder with -1 and empty strings, which the two known
                        // keys then fill. A nested object with neither key keeps those values.
                        this.coverImageEn = new CoverImage(-1, "", "");
                        while (reader.hasNext()) {
                            switch (reader.nextName()) {
                                case "thumbnailUrl": this.coverImageEn.setThumbnailUrl(reader.nextString()); break;
                                case "url": this.coverImageEn.setUrl(reader.nextString()); break;
                                default: reader.skipValue(); break;
                            }
                        }
                        reader.endObject();
                        break;
                    case "coverImageDe":
                        reader.beginObject();
                        this.coverImageDe = new CoverImage(-1, "", "");
                        while (reader.hasNext()) {
                            switch (reader.nextName()) {
                                case "thumbnailUrl": this.coverImageDe.setThumbnailUrl(reader.nextString()); break;
                                case "url": this.coverImageDe.setUrl(reader.nextString()); break;
                                default: reader.skipValue(); break;
                            }
                        }
                        reader.endObject();
                        break;
                    case "pdfEn": this.pdfEn = reader.nextString(); break;
                    case "pdfDe": this.pdfDe = reader.nextString(); break;
                    // Read as a JSON int, and stays 0 when the key is absent.
                    case "order": this.order = reader.nextInt(); break;
                    default: reader.skipValue(); break;
                }
            }
            reader.endObject();
        } catch(IOException e){
            e.printStackTrace();
        }
    }

    public CoverImage getCoverImageDe() {
        return coverImageDe;
    }

    public CoverImage getCoverImageEn() {
        return coverImageEn;
    }

    public String getNameDe() {
        return nameDe;
    }

    public String getNameEn() {
        return nameEn;
    }

    public int getOrder() {
        return order;
    }

    public String getPdfDe() {
        return pdfDe;
    }

    public String getPdfEn() {
        return pdfEn;
    }
}
