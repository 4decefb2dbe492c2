/*
 * Runs blocking HTTPS requests and turns a successful response into a DataDownloadServiceResponse,
 * keyed on the Content-Type header. A shared static Basic auth token, set by setCredentials and
 * cleared by clearCredentials, goes into every later request. get and post are thin wrappers
 * around request. Any non-success status or exception results in null, so callers must check for
 * it.
 */
package com.obdelor.emutterpass.datamodel;

import android.util.Base64;
import android.util.JsonReader;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class DataDownloadServiceRest {
    /**
     * Base64 of user:pass, or null when no credentials are set; being static, it applies to every
     * request made from any thread.
     */
    public static String authToken;

    /**
     * Entries in params are sent as request headers, not query parameters, and their keys and
     * values must be Strings or the cast throws and the call returns null.
     */
    public static DataDownloadServiceResponse request(final String url, String method, String body, HashMap params) {
        try {
            URL oUrl = new URL(url);
            HttpsURLConnection urlConnection = null;

            urlConnection = (HttpsURLConnection) oUrl.openConnection();

            // Reads may wait up to 120 seconds, while connecting fails after 15 seconds.
            urlConnection.setReadTimeout(120000);
            urlConnection.setConnectTimeout(15000);

            urlConnection.setRequestMethod(method);
            urlConnection.setRequestProperty("Strict-Transport-Security", "max-age=31536000");

            if (authToken != null) {
                // trim drops any surrounding whitespace from the token set in setCredentials.
                urlConnection.setRequestProperty("Authorization", "Basic " + authToken.trim());
            }

            if (params != null) {
                Iterator it = params.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry)it.next();
                    urlConnection.setRequestProperty((String)pair.getKey(), (String)pair.getValue());
                }
            }

            // Only a non-null body makes the call send output; the body is written as UTF-8 JSON.
            if (body != null) {
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setDoOutput(true);

                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(body);
                writer.flush();
                writer.close();
            }

            int responseCode = urlConnection.getResponseCode();

            // Any status below 300 counts as success; 300 and above is logged and ends in null.
            if (responseCode < 300) {
                String contentType = urlConnection.getHeaderField("Content-Type");

                InputStream iStream = urlConnection.getInputStream();

                // The JsonReader and the raw-stream branches leave the connection's input stream
                // open, so the caller has to read and close it.
                if (contentType != null && contentType.startsWith("application/json")) {
                    JsonReader jsonReader = new JsonReader(new InputStreamReader(iStream, "UTF-8"));
                    return new DataDownloadServiceResponse(urlConnection.getHeaderFields(), jsonReader);
                } else if (contentType != null && contentType.startsWith("text/plain")) {
                    // This reader uses the platform default charset, unlike the UTF-8 JSON branch.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(iStream));
                    StringBuilder builder = new StringBuilder();

                    String cur;
                    while ((cur = reader.readLine()) != null) {
                        // Every line gets a trailing newline, so the body a CRLF b comes back as
                        // a, newline, b, newline.
                        builder.append(cur).append('\n');
                    }

                    return new DataDownloadServiceResponse(urlConnection.getHeaderFields(), builder.toString());
                } else {
                    return new DataDownloadServiceResponse(urlConnection.getHeaderFields(), iStream);
                }
            } else {
                Log.d("Magnolia REST", String.format("Error %d calling %s %s", responseCode, method, oUrl.toString()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Replaces the shared token used by all later request calls.
     */
    static public void setCredentials(String user, String pass) {
        // A null or empty user or password clears the token instead of sending empty credentials.
        // Example: user a and pass b encode a:b as YTpi.
        if (user != null && user.length() != 0 && pass != null && pass.length() != 0) {
            String toEncode = user + ":" + pass;
            try {
                authToken = Base64.encodeToString(toEncode.getBytes("UTF-8"), Base64.NO_WRAP);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            authToken = null;
        }
    }

    /**
     * Passing nulls takes the else branch of setCredentials, so later requests carry no
     * Authorization header.
     */
    static public void clearCredentials() {
        setCredentials(null, null);
    }

    static public DataDownloadServiceResponse get(String url, HashMap params) {
        return request(url, "GET", null, params);
    }

    static public DataDownloadServiceResponse post(String url, String body, HashMap params) {
        return request(url, "POST", body, params);
    }
}
