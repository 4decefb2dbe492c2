/*
 * Carries the result of one successful REST call: the response headers plus one body form. Each
 * constructor fills jsonReader, stream or body and sets the other two to null, so callers can tell
 * the content type by which field is non-null.
 */
package com.obdelor.emutterpass.datamodel;

import android.util.JsonReader;

import java.io.InputStream;
import java.util.Map;

public class DataDownloadServiceResponse {
    public Map headers;
    public JsonReader jsonReader;
    public InputStream stream;
    public String body;

    public DataDownloadServiceResponse(Map headers, JsonReader jsonReader) {
        this.headers = headers;
        this.jsonReader = jsonReader;
        this.stream = null;
        this.body = null;
    }

    public DataDownloadServiceResponse(Map headers, InputStream stream) {
        this.headers = headers;
        this.jsonReader = null;
        this.stream = stream;
        this.body = null;
    }

    public DataDownloadServiceResponse(Map headers, String body) {
        this.headers = headers;
        this.jsonReader = null;
        this.stream = null;
        this.body = body;
    }
}
