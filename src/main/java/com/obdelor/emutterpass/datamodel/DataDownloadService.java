/*
 * Runs record and file downloads on an IntentService worker. Each intent names a DownloadOperation
 * and a parameter map. executeOperation turns these into a URL from the endpoints table and an
 * HTTP verb, then calls DataDownloadServiceRest. The response is handled in one of three ways: a
 * file stream is written to disk, login key material is stored in preferences, or a JSON envelope
 * is parsed into model objects saved one at a time through the shared DatabaseHelper. For record
 * lists, the ids seen in the response are collected and, once parsing finishes, passed to the
 * helper's delete calls to prune rows the server no longer lists. onHandleIntent wraps one
 * operation per intent, guarded by the static running flag, and reports the outcome with a
 * broadcast.
 */
package com.obdelor.emutterpass.datamodel;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.datamodel.objects.AnamnesisFamily;
import com.obdelor.emutterpass.datamodel.objects.AnamnesisPersonal;
import com.obdelor.emutterpass.datamodel.objects.AnamnesisPregnancy;
import com.obdelor.emutterpass.datamodel.objects.BabyPicture;
import com.obdelor.emutterpass.datamodel.objects.CommonCode;
import com.obdelor.emutterpass.datamodel.objects.Diagnosis;
import com.obdelor.emutterpass.datamodel.objects.GeburtKind;
import com.obdelor.emutterpass.datamodel.objects.GeburtMother;
import com.obdelor.emutterpass.datamodel.objects.Handbook;
import com.obdelor.emutterpass.datamodel.objects.Laboratory;
import com.obdelor.emutterpass.datamodel.objects.LaboratoryChild;
import com.obdelor.emutterpass.datamodel.objects.Medication;
import com.obdelor.emutterpass.datamodel.objects.Patient;
import com.obdelor.emutterpass.datamodel.objects.PdfCategory;
import com.obdelor.emutterpass.datamodel.objects.Pregnancy;
import com.obdelor.emutterpass.datamodel.objects.PregnancyExaminations;
import com.obdelor.emutterpass.datamodel.objects.UsBiometry;
import com.obdelor.emutterpass.datamodel.objects.UsBiometryFetus;
import com.obdelor.emutterpass.datamodel.objects.UsPicture;
import com.obdelor.emutterpass.datamodel.objects.VideoCategory;
import com.obdelor.emutterpass.datamodel.objects.WochenbettVerlaufKind;
import com.obdelor.emutterpass.datamodel.objects.WochenbettVerlaufMutter;
import com.obdelor.emutterpass.helper.PrefsUtil;
import com.obdelor.emutterpass.helper.Util;
import com.obdelor.emutterpass.helper.encrypt.CryptLib;
import com.obdelor.emutterpass.helper.keystore.AndroidKeyStore;

import de.wuthoehle.argon2jni.Argon2;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.NoSuchPaddingException;

/**
 * IntentService whose worker thread takes intents one after another. Every field and helper it
 * uses is static, so executeOperation can also be called directly without an intent, on the
 * caller's own thread.
 */
public class DataDownloadService extends IntentService {
    /**
     * Fetched once when the class is initialised, and every save during parsing goes through it.
     * The delete step after parsing asks EmutterPassApplication for the helper again instead of
     * using this field.
     */
    public static final DatabaseHelper database;
    /**
     * Maps each DownloadOperation to a URL template. Entries containing %s are completed by
     * buildUrl with one parameter value, and the rest are used unchanged. Adding an operation
     * needs both an entry here and a branch in buildUrl, otherwise buildUrl returns null for it.
     */
    public static final HashMap endpoints;
    /**
     * Raised while onHandleIntent runs an operation. An intent that arrives while it is set is
     * dropped without any broadcast. It is cleared at the end of every onHandleIntent call,
     * including calls that were dropped or had no operation.
     */
    public static boolean running;
    static {
        // Filled in the static initialiser, so the table is complete before any constructor or
        // static method of this class runs.
        endpoints = new HashMap();
        endpoints.put(DownloadOperation.LOGIN, "https://records.clinic.example/access/user");
        endpoints.put(DownloadOperation.COMMON_CODE, "https://records.clinic.example/commoncodes");
        endpoints.put(DownloadOperation.PATIENT, "https://records.clinic.example/patients");
        endpoints.put(DownloadOperation.PREGNANCY, "https://records.clinic.example/patients/pregnancies");
        endpoints.put(DownloadOperation.ANAMNESIS_PERSONAL, "https://records.clinic.example/patients/personal-anamnesis");
        endpoints.put(DownloadOperation.ANAMNESIS_PREGNANCY, "https://records.clinic.example/patients/pregnancy-anamnesis");
        endpoints.put(DownloadOperation.ANAMNESIS_FAMILY, "https://records.clinic.example/patients/family-anamnesis");
        // Per-pregnancy template: buildUrl substitutes the pregnancyId parameter for %s. The other
        // templates of this shape below are filled the same way.
        endpoints.put(DownloadOperation.DIAGNOSIS, "https://records.clinic.example/pregnancies/%s/diagnoses");
        endpoints.put(DownloadOperation.LABORATORY, "https://records.clinic.example/patients/laboratories");
        endpoints.put(DownloadOperation.PREGNANCY_EXAMINATIONS, "https://records.clinic.example/pregnancies/%s/examinations");
        endpoints.put(DownloadOperation.US_BIOMETRY_FETUS, "https://records.clinic.example/pregnancies/%s/us-biometry-fetus");
        endpoints.put(DownloadOperation.US_BIOMETRY, "https://records.clinic.example/pregnancies/%s/us-biometry");
        endpoints.put(DownloadOperation.US_PICTURE, "https://records.clinic.example/pregnancies/%s/us-pictures");
        endpoints.put(DownloadOperation.BABY_PICTURE, "https://records.clinic.example/pregnancies/%s/baby-pictures");
        endpoints.put(DownloadOperation.MEDICATION, "https://records.clinic.example/pregnancies/%s/medications");
        // Host-only template. The url parameter is appended directly after the host, so it is
        // expected to carry the full path, for example "/docs/a.pdf".
        endpoints.put(DownloadOperation.GET_DOCUMENT_FILE, "https://content.portal.example%s");
        // The image id fills the final path segment. The ultrasound-image template below works the
        // same way.
        endpoints.put(DownloadOperation.GET_BABY_IMAGE_FILE, "https://records.clinic.example/images/baby/%s");
        endpoints.put(DownloadOperation.GET_US_IMAGE_FILE, "https://records.clinic.example/images/us/%s");
        endpoints.put(DownloadOperation.GET_PDF_CATEGORIES, "https://content.portal.example/api/v1/pdf-categories");
        endpoints.put(DownloadOperation.POST_PUSH_NOTIFICATION_USER, "https://content.portal.example/push-notification-users");
        endpoints.put(DownloadOperation.GET_VIDEO_CATEGORIES, "https://content.portal.example/api/v1/video-categories");
        endpoints.put(DownloadOperation.GEBURT_KIND, "https://records.clinic.example/pregnancies/%s/geburtKind");
        endpoints.put(DownloadOperation.GEBURT_MOTHER, "https://records.clinic.example/pregnancies/%s/geburtMutter");
        endpoints.put(DownloadOperation.WOCHENBETT_VERLAUF_KIND, "https://records.clinic.example/pregnancies/%s/wochenbettVerlaufKind");
        endpoints.put(DownloadOperation.WOCHENBETT_VERLAUF_MOTHER, "https://records.clinic.example/pregnancies/%s/wochenbettVerlaufMutter");
        endpoints.put(DownloadOperation.LABORATORY_CHILD, "https://records.clinic.example/pregnancies/%s/laboratoriesChild");
        endpoints.put(DownloadOperation.HANDBOOKS, "https://content.portal.example/api/v1/handbooks");
        // A bare %s, so the url parameter for a handbook PDF becomes the whole request URL.
        endpoints.put(DownloadOperation.GET_HANDBOOK_PDF, "%s");
        running = false;
        // Taken once at class load. If getDatabaseHelper later returned a different instance,
        // saves would still go to this one while pruning used the new one.
        database = EmutterPassApplication.getDatabaseHelper();
    }

    /**
     * The string passed to the IntentService constructor names its worker thread.
     */
    public DataDownloadService() {
        super("DownloadOperation");
    }

    /**
     * Builds and sends the only broadcast this service emits. The DownloadOperation value itself
     * is stored under the BROADCAST_DOWNLOAD_URL key, and imageId under
     * BROADCAST_DOWNLOAD_REQUEST, so receivers must read those keys as an enum and a String.
     * imageId and results may be null. onHandleIntent always passes event 0 and a null result
     * list.
     */
    public final void sendResultBroadcast(int event, DownloadOperation operation, String imageId, int result, ArrayList results) {
        Intent localIntent = new Intent("com.obdelor.emutterpass.datamodel.DataDownloadService.BROADCAST_ACTION");

        localIntent
                .putExtra("BROADCAST_ARG_DOWNLOAD_EVENT", event)
                .putExtra("BROADCAST_DOWNLOAD_URL", operation)
                .putExtra("BROADCAST_ARG_DOWNLOAD_RESULT_CODE", result)
                .putExtra("BROADCAST_ARG_DOWNLOAD_RESULT", results)
                .putExtra("BROADCAST_DOWNLOAD_REQUEST", imageId);
        sendBroadcast(localIntent);
    }

    /**
     * Handles one intent by running at most one operation, then always clears running. When the
     * operation extra is missing, or running is already set, nothing is executed and no broadcast
     * follows. A caller that waits for the broadcast in that case never hears back.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        DownloadOperation operation = (DownloadOperation) intent.getSerializableExtra("com.obdelor.emutterpass.datamodel.DataDownloadService.ARG_OPERATION");
        // Both conditions must hold. The flag is raised before any work starts and stays set until
        // the broadcast has gone out.
        if (!running && operation != null) {
            running = true;
            // May be null if the sender left it out. executeOperation reads username and password
            // from it for every operation except POST_PUSH_NOTIFICATION_USER, so those intents
            // need this extra.
            HashMap parameters = (HashMap) intent.getSerializableExtra("com.obdelor.emutterpass.datamodel.DataDownloadService.ARG_PARAMETERS");
            // Runs synchronously, so the broadcast below is sent only after the request, parsing,
            // saving and pruning have all finished.
            boolean result = executeOperation(operation, parameters);

            // Result code 0 means success, 1 failure
            int resultInt = result ? 0 : 1;
            // Only the two image operations report which image the result belongs to. Every other
            // operation sends null here.
            String imageId = null;
            // This reads parameters again, so an image intent must carry the parameter map with an
            // imageId entry.
            if (operation == DownloadOperation.GET_US_IMAGE_FILE || operation == DownloadOperation.GET_BABY_IMAGE_FILE) {
                imageId = (String) parameters.get("imageId");
            }
            // Every operation sends event 0 and no result list. The outcome travels only in the
            // result code.
            sendResultBroadcast(0, operation, imageId, resultInt, null);
        }
        // Outside the if, so the flag is also cleared after an intent that was ignored.
        running = false;
    }

    /**
     * Performs one request and processes its response. Returns false in three cases: no usable
     * response came back, reading the JSON threw an IOException, or the LOGIN branch failed.
     * Otherwise it returns true. For JSON operations, each element is saved as soon as it is read
     * and its id is collected. Some constructors also receive recordList and versionList. After
     * the whole response has been read, these lists drive the delete step.
     */
    public static boolean executeOperation(DownloadOperation operation, HashMap parameters) {
        // Null for any operation that buildUrl does not list.
        String url = buildUrl(operation, parameters);
        String method = httpMethod(operation);

        // Credentials come from parameters on every call except the push registration, which calls
        // clearCredentials instead. A missing username or password entry passes null to
        // setCredentials.
        if (operation != DownloadOperation.POST_PUSH_NOTIFICATION_USER)
            DataDownloadServiceRest.setCredentials((String) parameters.get("username"), (String) parameters.get("password"));
        else
            DataDownloadServiceRest.clearCredentials();

        // Stays null only if method matched neither case. httpMethod returns nothing but GET or
        // POST, so one case always applies.
        DataDownloadServiceResponse requestResponse = null;
        switch (method) {
            case "GET":
                requestResponse = DataDownloadServiceRest.get(url, null);
                break;
            case "POST":
                // Gson serializes the whole parameter map as the POST body, so every key a caller
                // puts in it is sent. The GET branch sends no body.
                Gson gson = new Gson();
                String body = gson.toJson(parameters);
                requestResponse = DataDownloadServiceRest.post(url, body, null);
                break;
        }

        // A response counts as usable if any of its three payload forms is present. Each branch
        // reads only the form it needs: body for LOGIN, stream for file downloads, jsonReader for
        // the rest. The push registration has no parsing branch, so any usable response to it
        // returns true.
        if (requestResponse != null && (requestResponse.body != null || requestResponse.jsonReader != null || requestResponse.stream != null)) {
            // Only the LOGIN branch can set this to false. An IOException bypasses it and returns
            // false directly.
            boolean result = true;
            // Ids of the top-level records saved from this response. The delete step receives
            // exactly this list.
            ArrayList idList = new ArrayList();
            // Passed into the AnamnesisPregnancy, PdfCategory and VideoCategory constructors, then
            // handed to the matching delete call for nested rows.
            ArrayList recordList = new ArrayList();
            // Passed into the PdfCategory and VideoCategory constructors, then given to their
            // version delete calls.
            ArrayList versionList = new ArrayList();
            // An IOException anywhere in this switch returns false before the delete step. Records
            // saved before the failure stay in the database, and nothing is pruned for that call.
            try {
                switch (operation) {
                    // Only the body's presence and emptiness are checked. Its contents are not
                    // parsed.
                    case LOGIN:
                        // A missing or empty body, or a key that the key store cannot encrypt,
                        // turns the result false. Every other branch leaves it true.
                        if (requestResponse.body == null || requestResponse.body.isEmpty()) {
                            result = false;
                            break;
                        }
                        // The stored username is kept encrypted. A null entry means no patient has
                        // been stored yet.
                        String storedPatient = PrefsUtil.getString("PREFS_KEY_PATIENT");
                        // Decryption is skipped when nothing is stored. The condition below tests
                        // for null before it compares the decrypted name.
                        String patient = (storedPatient == null) ? "" : Util.decryptString(storedPatient);
                        // Key material is replaced only when no user is stored or the username
                        // differs. Logging in again as the same user keeps the existing key, IV
                        // and stored password, even if the password given now differs, and result
                        // stays true.
                        if (storedPatient == null || !patient.equals(parameters.get("username"))) {
                            // New user: derive a key from the credentials and keep it encrypted by the key store
                            String key;
                            // The input is the username followed directly by the password, turned
                            // into bytes with the platform default charset. The same pair
                            // therefore always produces the same input bytes.
                            Argon2 argon2 = new Argon2();
                            key = argon2.a(((String) parameters.get("username") + parameters.get("password")).getBytes()).getEncoded();
                            // A fresh random hex IV is made for each new user and stored next to
                            // the key.
                            String hexIV = CryptLib.randomHex(16);

                            String keyCipherText = null;
                            String ivCipherText = null;
                            // Both values are encrypted under the same key-store alias. If either
                            // call throws, the break below leaves the whole LOGIN case, nothing is
                            // written to preferences, and the result is false.
                            try {
                                keyCipherText = AndroidKeyStore.encryptRsa(key, "com.obdelor.emutterpass");
                                ivCipherText = AndroidKeyStore.encryptRsa(hexIV, "com.obdelor.emutterpass");
                            } catch (IOException | KeyStoreException | UnrecoverableEntryException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | CertificateException e) {
                                e.printStackTrace();
                                result = false;
                                break;
                            }

                            // Only the key-store ciphertexts are written, never the plain key or
                            // IV.
                            PrefsUtil.putString("PREFS_SECRET_KEY", keyCipherText);
                            PrefsUtil.putString("PREFS_IV", ivCipherText);
                            // Placed after the new key and IV are written and before the two
                            // Util.encryptString calls that follow.
                            EmutterPassApplication.clearDecryptCache();
                            // The username stored here is what the check above decrypts and
                            // compares on the next login. The password is stored the same way,
                            // under its own key.
                            PrefsUtil.putString("PREFS_KEY_PATIENT", Util.encryptString((String) parameters.get("username")));
                            PrefsUtil.putString("PREFS_KEY_PATIENT_PASSWORD", Util.encryptString((String) parameters.get("password")));
                        }
                        break;
                    // Envelope shared by the record lists: an object whose "data" member is an
                    // array of records. Each record's constructor reads it straight from the
                    // shared reader and must stop exactly after that record, or the hasNext loop
                    // and endArray go wrong.
                    case COMMON_CODE:
                        requestResponse.jsonReader.beginObject();
                        while (requestResponse.jsonReader.hasNext()) {
                            String name = requestResponse.jsonReader.nextName();
                            // Any member other than "data", of any JSON type, is stepped over with
                            // skipValue. This keeps the reader aligned for the next name.
                            switch (name) {
                                case "data":
                                    requestResponse.jsonReader.beginArray();
                                    while (requestResponse.jsonReader.hasNext()) {
                                        CommonCode element = new CommonCode(requestResponse.jsonReader);
                                        database.saveCommonCode(element);
                                        // Added after the save. Every record read from the array
                                        // contributes its id, so an empty array leaves idList
                                        // empty for the delete call.
                                        idList.add(element.getId());
                                    }
                                    requestResponse.jsonReader.endArray();
                                    break;
                                default:
                                    requestResponse.jsonReader.skipValue();
                            }
                        }
                        requestResponse.jsonReader.endObject();
                        break;
                    // Same envelope as COMMON_CODE, plus a preference update for patients that
                    // have an internal id.
                    case PATIENT:
                        requestResponse.jsonReader.beginObject();
                        while (requestResponse.jsonReader.hasNext()) {
                            String name = requestResponse.jsonReader.nextName();
                            switch (name) {
                                case "data":
                                    requestResponse.jsonReader.beginArray();
                                    while (requestResponse.jsonReader.hasNext()) {
                                        Patient element = new Patient(requestResponse.jsonReader);
                                        database.savePatient(element);
                                        // Each patient with an internal id overwrites
                                        // PREFS_KEY_PATIENT_ID, so the last such patient in the
                                        // array wins. If none has one, the earlier preference
                                        // value is kept.
                                        if (element.getInternalId() != null)
                                            PrefsUtil.putString("PREFS_KEY_PATIENT_ID", element.getInternalId());
                                        idList.add(element.getId());
                                    }
                                    requestResponse.jsonReader.endArray();
                                    break;
                                default:
                                    requestResponse.jsonReader.skipValue();
                            }
                        }
                        requestResponse.jsonReader.endObject();
                        break;
                    case PREGNANCY:
                        // Holds the latest delivery date chosen so far. Declared in this case but
                        // scoped to the whole switch, which is why PREGNANCY_EXAMINATIONS must
                        // assign it again before use.
                        Date date = null;
                        requestResponse.jsonReader.beginObject();
                        while (requestResponse.jsonReader.hasNext()) {
                            String name = requestResponse.jsonReader.nextName();
                            switch (name) {
                                case "data":
                                    requestResponse.jsonReader.beginArray();
                                    while (requestResponse.jsonReader.hasNext()) {
                                        Pregnancy p = new Pregnancy(requestResponse.jsonReader);
                                        database.savePregnancy(p);
                                        // Pregnancies without a delivery date are still saved and
                                        // listed, but never chosen.
                                        if (p.getDeliveryDate() != null) {
                                            Date d = p.getDeliveryDateAsDate();
                                            if (date == null) {
                                                // The first dated pregnancy with a non-null id sets
                                                // the baseline. A dated one with a null id leaves
                                                // date null, so the next dated pregnancy can still
                                                // become the baseline.
                                                if (p.getPregnancyId() != null) {
                                                    date = d;
                                                    PrefsUtil.putString("PREFS_KEY_PREGNANCY_ID", p.getPregnancyId());
                                                }
                                            } else {
                                                // Only a strictly later date replaces the choice, so
                                                // ties keep the earlier record. Example: delivery
                                                // days 10, 30, 30 in that order select the second
                                                // record. Days 30 then 10 keep the first. If no
                                                // pregnancy qualifies, PREFS_KEY_PREGNANCY_ID keeps
                                                // its earlier value.
                                                if (d.after(date) && p.getPregnancyId() != null) {
                                                    date = d;
                                                    PrefsUtil.putString("PREFS_KEY_PREGNANCY_ID", p.getPregnancyId());
                                                }
                                            }
                                        }
                                        // Listed whether or not it was chosen, so every received
                                        // pregnancy's id reaches deletePregnanciesNotIn.
                                        idList.add(p.getId());
                                    }
                                    requestResponse.jsonReader.endArray();
                                    break;
                                default:
                                    requestResponse.jsonReader.skipValue();
                            }
                        }
                        requestResponse.jsonReader.endObject();
                        break;
                    // Plain record list: each entry is saved and its id listed, with no preference
                    // side effects.
                    case ANAMNESIS_PERSONAL:
                        requestResponse.jsonReader.beginObject();
                        while (requestResponse.jsonReader.hasNext()) {
                            String name = requestResponse.jsonReader.nextName();
                            switch (name) {
                                case "data":
                                    requestResponse.jsonReader.beginArray();
                                    while (requestResponse.jsonReader.hasNext()) {
                                        AnamnesisPersonal element = new AnamnesisPersonal(requestResponse.jsonReader);
                                        database.saveAnamnesisPersonal(element);
                                        idList.add(element.getId());
                                    }
                                    requestResponse.jsonReader.endArray();
                                    break;
                                default:
                                    requestResponse.jsonReader.skipValue();
                            }
                        }
                        requestResponse.jsonReader.endObject();
                        break;
                    case ANAMNESIS_PREGNANCY:
                        requestResponse.jsonReader.beginObject();
                        while (requestResponse.jsonReader.hasNext()) {
                            String name = requestResponse.jsonReader.nextName();
                            switch (name) {
                                case "data":
                                    requestResponse.jsonReader.beginArray();
                                    while (requestResponse.jsonReader.hasNext()) {
                                        // Unlike most records, this constructor also receives the
                                        // helper and recordList. recordList is later passed to
                                        // deleteStaleAnamnesisPregnancyChildren.
                                        AnamnesisPregnancy element = new AnamnesisPregnancy(requestResponse.jsonReader, database, recordList);
                                        // An entry whose outcome code, delivery place, children
                                        // count and gestation week are all null is neither saved
                                        // nor listed. A local row with the same id is then missing
                                        // from idList at the delete step.
                                        if (element.getPregnancyOutcomeCode() != null || element.getDeliveryPlace() != null || element.getChildrenCount() != null || element.getGestationWeek() != null) {
                                            database.saveAnamnesisPregnancy(element);
                                            idList.add(element.getId());
                                        }
                                    }
                                    requestResponse.jsonReader.endArray();
                                    break;
                                default:
                                    requestResponse.jsonReader.skipValue();
                            }
                        }
                        requestResponse.jsonReader.endObject();
                        break;
                    // Plain record list, parsed and saved like COMMON_CODE.
                    case ANAMNESIS_FAMILY:
                        requestResponse.jsonReader.beginObject();
                        while (requestResponse.jsonReader.hasNext()) {
                            String name = requestResponse.jsonReader.nextName();
                            switch (name) {
                                case "data":
                                    requestResponse.jsonReader.beginArray();
                                    while (requestResponse.jsonReader.hasNext()) {
                                        AnamnesisFamily element = new AnamnesisFamily(requestResponse.jsonReader);
                                        database.saveAnamnesisFamily(element);
                                        idList.add(element.getId());
                                    }
                                    requestResponse.jsonReader.endArray();
                                    break;
                                default:
                                    requestResponse.jsonReader.skipValue();
                            }
                        }
                        requestResponse.jsonReader.endObject();
                        break;
                    // Per-pregnancy record list. The URL carries the pregnancyId, and parsing
                    // matches the plain lists.
                    case DIAGNOSIS:
                        requestResponse.jsonReader.beginObject();
                        while (requestResponse.jsonReader.hasNext()) {
                            String name = requestResponse.jsonReader.nextName();
                            switch (name) {
                                case "data":
                                    requestResponse.jsonReader.beginArray();
                                    while (requestResponse.jsonReader.hasNext()) {
                                        Diagnosis element = new Diagnosis(requestResponse.jsonReader);
                                        database.saveDiagnosis(element);
                                        idList.add(element.getId());
                                    }
                                    requestResponse.jsonReader.endArray();
                                    break;
                                default:
                                    requestResponse.jsonReader.skipValue();
                            }
                        }
                        requestResponse.jsonReader.endObject();
                        break;
                    // Plain record list, parsed and saved like COMMON_CODE.
                    case LABORATORY:
                        requestResponse.jsonReader.beginObject();
                        while (requestResponse.jsonReader.hasNext()) {
                            String name = requestResponse.jsonReader.nextName();
                            switch (name) {
                                case "data":
                                    requestResponse.jsonReader.beginArray();
                                    while (requestResponse.jsonReader.hasNext()) {
                                        Laboratory element = new Laboratory(requestResponse.jsonReader);
                                        database.saveLaboratory(element);
                                        idList.add(element.getId());
                                    }
                                    requestResponse.jsonReader.endArray();
                                    break;
                                default:
                                    requestResponse.jsonReader.skipValue();
                            }
                        }
                        requestResponse.jsonReader.endObject();
                        break;
                    case PREGNANCY_EXAMINATIONS:
                        // Must be assigned on this path before it is read. Reusing the variable
                        // declared in PREGNANCY makes this reset required.
                        date = null;
                        requestResponse.jsonReader.beginObject();
                        while (requestResponse.jsonReader.hasNext()) {
                            String name = requestResponse.jsonReader.nextName();
                            switch (name) {
                                case "data":
                                    requestResponse.jsonReader.beginArray();
                                    while (requestResponse.jsonReader.hasNext()) {
                                        PregnancyExaminations element = new PregnancyExaminations(requestResponse.jsonReader);
                                        database.savePregnancyExaminations(element);
                                        // Same selection as for pregnancies, using the control
                                        // date. The examination with the latest control date and a
                                        // non-null id ends up in PREFS_KEY_EXAMINATION_ID, and
                                        // earlier entries win ties.
                                        if (element.getControlDate() != null) {
                                            Date d = element.getControlDateAsDate();
                                            if (date == null) {
                                                if (element.getId() != null) {
                                                    date = d;
                                                    PrefsUtil.putString("PREFS_KEY_EXAMINATION_ID", element.getId());
                                                }
                                            } else {
                                                if (d.after(date) && element.getId() != null) {
                                                    date = d;
                                                    PrefsUtil.putString("PREFS_KEY_EXAMINATION_ID", element.getId());
                                                }
                                            }
                                        }
                                        // Added even when getId() is null, so idList can hold null
                                        // entries here.
                                        idList.add(element.getId());
                                    }
                                    requestResponse.jsonReader.endArray();
                                    break;
                                default:
                                    requestResponse.jsonReader.skipValue();
                            }
                        }
                        requestResponse.jsonReader.endObject();
                        break;
                    // Fetus biometry entries are saved, and the list also picks which mpId goes
                    // into preferences.
                    case US_BIOMETRY_FETUS:
                        requestResponse.jsonReader.beginObject();
                        while (requestResponse.jsonReader.hasNext()) {
                            String name = requestResponse.jsonReader.nextName();
                            switch (name) {
                                case "data":
                                    requestResponse.jsonReader.beginArray();
                                    while (requestResponse.jsonReader.hasNext()) {
                                        UsBiometryFetus element = new UsBiometryFetus(requestResponse.jsonReader);
                                        database.saveUsBiometryFetus(element);
                                        double length = element.getFetusLengthValue();
                                        int weight = element.getFetusWeightValue();
                                        // Both values must be positive. Each qualifying record
                                        // overwrites PREFS_KEY_US_BIOMETRY_MP_ID, so the last one
                                        // in the array wins. Example: (length 0, weight 900)
                                        // followed by (45.5, 2100) stores the second record's
                                        // mpId. With none qualifying, the old preference stays.
                                        if (length > 0 && weight > 0) {
                                            PrefsUtil.putString("PREFS_KEY_US_BIOMETRY_MP_ID", element.getMpId());
                                        }
                                        idList.add(element.getId());
                                    }
                                    requestResponse.jsonReader.endArray();
                                    break;
                                default:
                                    requestResponse.jsonReader.skipValue();
                            }
                        }
                        requestResponse.jsonReader.endObject();
                        break;
                    // Per-pregnancy record lists parsed like the plain ones. This case and the
                    // picture cases below differ only in model type and save call.
                    case US_BIOMETRY:
                        requestResponse.jsonReader.beginObject();
                        while (requestResponse.jsonReader.hasNext()) {
                            String name = requestResponse.jsonReader.nextName();
                            switch (name) {
                                case "data":
                                    requestResponse.jsonReader.beginArray();
                                    while (requestResponse.jsonReader.hasNext()) {
                                        UsBiometry element = new UsBiometry(requestResponse.jsonReader);
                                        database.saveUsBiometry(element);
                                        idList.add(element.getId());
                                    }
                                    requestResponse.jsonReader.endArray();
                                    break;
                                default:
                                    requestResponse.jsonReader.skipValue();
                            }
                        }
                        requestResponse.jsonReader.endObject();
                        break;
                    case US_PICTURE:
                        requestResponse.jsonReader.beginObject();
                        while (requestResponse.jsonReader.hasNext()) {
                            String name = requestResponse.jsonReader.nextName();
                            switch (name) {
                                case "data":
                                    requestResponse.jsonReader.beginArray();
                                    while (requestResponse.jsonReader.hasNext()) {
                                        UsPicture element = new UsPicture(requestResponse.jsonReader);
                                        database.saveUsPicture(element);
                                        idList.add(element.getId());
                                    }
                                    requestResponse.jsonReader.endArray();
                                    break;
                                default:
                                    requestResponse.jsonReader.skipValue();
                            }
                        }
                        requestResponse.jsonReader.endObject();
                        break;
                    case BABY_PICTURE:
                        requestResponse.jsonReader.beginObject();
                        while (requestResponse.jsonReader.hasNext()) {
                            String name = requestResponse.jsonReader.nextName();
                            switch (name) {
                                case "data":
                                    requestResponse.jsonReader.beginArray();
                                    while (requestResponse.jsonReader.hasNext()) {
                                        BabyPicture element = new BabyPicture(requestResponse.jsonReader);
                                        database.saveBabyPicture(element);
                                        idList.add(element.getId());
                                    }
                                    requestResponse.jsonReader.endArray();
                                    break;
                                default:
                                    requestResponse.jsonReader.skipValue();
                            }
                        }
                        requestResponse.jsonReader.endObject();
                        break;
                    // Per-pregnancy medication list, parsed and saved the same way.
                    case MEDICATION:
                        requestResponse.jsonReader.beginObject();
                        while (requestResponse.jsonReader.hasNext()) {
                            String name = requestResponse.jsonReader.nextName();
                            switch (name) {
                                case "data":
                                    requestResponse.jsonReader.beginArray();
                                    while (requestResponse.jsonReader.hasNext()) {
                                        Medication element = new Medication(requestResponse.jsonReader);
                                        database.saveMedication(element);
                                        idList.add(element.getId());
                                    }
                                    requestResponse.jsonReader.endArray();
                                    break;
                                default:
                                    requestResponse.jsonReader.skipValue();
                            }
                        }
                        requestResponse.jsonReader.endObject();
                        break;
                    // Both document downloads stream the response to a file named by the "name"
                    // parameter. saveDocumentFile returns nothing, so the result stays true
                    // whenever the response carried a payload.
                    case GET_DOCUMENT_FILE:
                    case GET_HANDBOOK_PDF:
                        saveDocumentFile(requestResponse.stream, parameters);
                        break;
                    // Image files are named by imageId, the same value onHandleIntent places in
                    // the broadcast.
                    case GET_US_IMAGE_FILE:
                    case GET_BABY_IMAGE_FILE:
                        saveImageFile(requestResponse.stream, parameters);
                        break;
                    case GET_PDF_CATEGORIES:
                        requestResponse.jsonReader.beginObject();
                        while (requestResponse.jsonReader.hasNext()) {
                            String name = requestResponse.jsonReader.nextName();
                            switch (name) {
                                // Content categories use "results" instead of "data" as the array
                                // member. Any other member is skipped as usual.
                                case "results":
                                    requestResponse.jsonReader.beginArray();
                                    // Running position starting at 1 for each results array: the
                                    // first category gets 1, the second 2, and so on.
                                    int count = 1;
                                    while (requestResponse.jsonReader.hasNext()) {
                                        // The constructor receives the helper and both lists.
                                        // After parsing, the lists go to deletePdfNotIn and
                                        // deletePdfVersionNotIn.
                                        PdfCategory element = new PdfCategory(requestResponse.jsonReader, count++, database, recordList, versionList);
                                        database.savePdfCategory(element);
                                        idList.add(element.getId());
                                    }
                                    requestResponse.jsonReader.endArray();
                                    break;
                                default:
                                    requestResponse.jsonReader.skipValue();
                            }
                        }
                        requestResponse.jsonReader.endObject();
                        break;
                    case GET_VIDEO_CATEGORIES:
                        requestResponse.jsonReader.beginObject();
                        while (requestResponse.jsonReader.hasNext()) {
                            String name = requestResponse.jsonReader.nextName();
                            switch (name) {
                                case "results":
                                    requestResponse.jsonReader.beginArray();
                                    int count = 1;
                                    while (requestResponse.jsonReader.hasNext()) {
                                        // Same counting and list handling as the PDF categories.
                                        // The lists later go to the video delete calls.
                                        VideoCategory element = new VideoCategory(requestResponse.jsonReader, count++, database, recordList, versionList);
                                        database.saveVideoCategory(element);
                                        idList.add(element.getId());
                                    }
                                    requestResponse.jsonReader.endArray();
                                    break;
                                default:
                                    requestResponse.jsonReader.skipValue();
                            }
                        }
                        requestResponse.jsonReader.endObject();
                        break;
                    // Per-pregnancy birth records, parsed and saved like the plain lists.
                    case GEBURT_KIND:
                        requestResponse.jsonReader.beginObject();
                        while (requestResponse.jsonReader.hasNext()) {
                            String name = requestResponse.jsonReader.nextName();
                            switch (name) {
                                case "data":
                                    requestResponse.jsonReader.beginArray();
                                    while (requestResponse.jsonReader.hasNext()) {
                                        GeburtKind element = new GeburtKind(requestResponse.jsonReader);
                                        database.saveGeburtKind(element);
                                        idList.add(element.getId());
                                    }
                                    requestResponse.jsonReader.endArray();
                                    break;
                                default:
                                    requestResponse.jsonReader.skipValue();
                            }
                        }
                        requestResponse.jsonReader.endObject();
                        break;
                    case GEBURT_MOTHER:
                        requestResponse.jsonReader.beginObject();
                        while (requestResponse.jsonReader.hasNext()) {
                            String name = requestResponse.jsonReader.nextName();
                            switch (name) {
                                case "data":
                                    requestResponse.jsonReader.beginArray();
                                    while (requestResponse.jsonReader.hasNext()) {
                                        GeburtMother element = new GeburtMother(requestResponse.jsonReader);
                                        database.saveGeburtMother(element);
                                        idList.add(element.getId());
                                    }
                                    requestResponse.jsonReader.endArray();
                                    break;
                                default:
                                    requestResponse.jsonReader.skipValue();
                            }
                        }
                        requestResponse.jsonReader.endObject();
                        break;
                    case WOCHENBETT_VERLAUF_KIND:
                        requestResponse.jsonReader.beginObject();
                        while (requestResponse.jsonReader.hasNext()) {
                            String name = requestResponse.jsonReader.nextName();
                            switch (name) {
                                case "data":
                                    requestResponse.jsonReader.beginArray();
                                    while (requestResponse.jsonReader.hasNext()) {
                                        WochenbettVerlaufKind element = new WochenbettVerlaufKind(requestResponse.jsonReader);
                                        // This branch and the next call insert… methods instead of
                                        // save… methods. Ids are collected the same way.
                                        database.insertWochenbettVerlaufKind(element);
                                        idList.add(element.getId());
                                    }
                                    requestResponse.jsonReader.endArray();
                                    break;
                                default:
                                    requestResponse.jsonReader.skipValue();
                            }
                        }
                        requestResponse.jsonReader.endObject();
                        break;
                    case WOCHENBETT_VERLAUF_MOTHER:
                        requestResponse.jsonReader.beginObject();
                        while (requestResponse.jsonReader.hasNext()) {
                            String name = requestResponse.jsonReader.nextName();
                            switch (name) {
                                case "data":
                                    requestResponse.jsonReader.beginArray();
                                    while (requestResponse.jsonReader.hasNext()) {
                                        WochenbettVerlaufMutter element = new WochenbettVerlaufMutter(requestResponse.jsonReader);
                                        database.insertWochenbettVerlaufMutter(element);
                                        idList.add(element.getId());
                                    }
                                    requestResponse.jsonReader.endArray();
                                    break;
                                default:
                                    requestResponse.jsonReader.skipValue();
                            }
                        }
                        requestResponse.jsonReader.endObject();
                        break;
                    // Per-pregnancy child laboratory list, parsed like the plain ones.
                    case LABORATORY_CHILD:
                        requestResponse.jsonReader.beginObject();
                        while (requestResponse.jsonReader.hasNext()) {
                            String name = requestResponse.jsonReader.nextName();
                            switch (name) {
                                case "data":
                                    requestResponse.jsonReader.beginArray();
                                    while (requestResponse.jsonReader.hasNext()) {
                                        LaboratoryChild element = new LaboratoryChild(requestResponse.jsonReader);
                                        database.saveLaboratoryChild(element);
                                        idList.add(element.getId());
                                    }
                                    requestResponse.jsonReader.endArray();
                                    break;
                                default:
                                    requestResponse.jsonReader.skipValue();
                            }
                        }
                        requestResponse.jsonReader.endObject();
                        break;
                    case HANDBOOKS:
                        requestResponse.jsonReader.beginObject();
                        while (requestResponse.jsonReader.hasNext()) {
                            String name = requestResponse.jsonReader.nextName();
                            switch (name) {
                                // Handbooks also arrive under "results". Each entry carries two
                                // cover images that are stored before the handbook itself.
                                case "results":
                                    requestResponse.jsonReader.beginArray();
                                    while (requestResponse.jsonReader.hasNext()) {
                                        Handbook element = new Handbook(requestResponse.jsonReader);

                                        // The English cover is saved first, then the German one.
                                        // In each case the String returned by saveCoverImage is
                                        // parsed as an int and set as that image's id, so the
                                        // handbook is saved with both cover ids in place.
                                        element.getCoverImageEn().setId(Integer.parseInt(database.saveCoverImage(element.getCoverImageEn())));
                                        element.getCoverImageDe().setId(Integer.parseInt(database.saveCoverImage(element.getCoverImageDe())));
                                        database.saveHandbook(element);
                                        idList.add(element.getId());
                                    }
                                    requestResponse.jsonReader.endArray();
                                    break;
                                default:
                                    requestResponse.jsonReader.skipValue();
                            }
                        }
                        requestResponse.jsonReader.endObject();
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            // Reached only after parsing completed. Each listed operation deletes local rows whose
            // ids are absent from the lists gathered above. LOGIN, the file downloads and the push
            // registration have no case here and delete nothing.
            switch (operation) {
                case COMMON_CODE:
                    EmutterPassApplication.getDatabaseHelper().deleteStaleCommonCodes(idList);
                    break;
                case PATIENT:
                    EmutterPassApplication.getDatabaseHelper().deletePatientNotIn(idList);
                    break;
                case PREGNANCY:
                    EmutterPassApplication.getDatabaseHelper().deletePregnanciesNotIn(idList);
                    break;
                case ANAMNESIS_PERSONAL:
                    EmutterPassApplication.getDatabaseHelper().deleteUnlistedAnamnesisPersonal(idList);
                    break;
                case ANAMNESIS_PREGNANCY:
                    EmutterPassApplication.getDatabaseHelper().deleteStaleAnamnesisPregnancies(idList);
                    // Pregnancy anamnesis prunes parent rows by idList, and nested rows by the
                    // recordList filled during construction.
                    EmutterPassApplication.getDatabaseHelper().deleteStaleAnamnesisPregnancyChildren(recordList);
                    break;
                case ANAMNESIS_FAMILY:
                    EmutterPassApplication.getDatabaseHelper().deleteUnlistedAnamnesisFamilies(idList);
                    break;
                case DIAGNOSIS:
                    EmutterPassApplication.getDatabaseHelper().deleteDiagnosesNotIn(idList);
                    break;
                case LABORATORY:
                    EmutterPassApplication.getDatabaseHelper().deleteLaboratoryNotIn(idList);
                    break;
                case PREGNANCY_EXAMINATIONS:
                    EmutterPassApplication.getDatabaseHelper().deletePregnancyExaminationsNotIn(idList);
                    break;
                case US_BIOMETRY_FETUS:
                    EmutterPassApplication.getDatabaseHelper().deleteUnlistedUsBiometryFetuses(idList);
                    break;
                case US_BIOMETRY:
                    EmutterPassApplication.getDatabaseHelper().deleteUsBiometriesNotIn(idList);
                    break;
                case US_PICTURE:
                    EmutterPassApplication.getDatabaseHelper().deleteUnlistedUsPictures(idList);
                    break;
                case BABY_PICTURE:
                    EmutterPassApplication.getDatabaseHelper().deleteStaleBabyPictures(idList);
                    break;
                case MEDICATION:
                    EmutterPassApplication.getDatabaseHelper().deleteMedicationNotIn(idList);
                    break;
                case GET_PDF_CATEGORIES:
                    EmutterPassApplication.getDatabaseHelper().deletePdfCategoryNotIn(idList);
                    // Three levels are pruned: categories by idList, documents by recordList,
                    // versions by versionList.
                    EmutterPassApplication.getDatabaseHelper().deletePdfNotIn(recordList);
                    EmutterPassApplication.getDatabaseHelper().deletePdfVersionNotIn(versionList);
                    break;
                case GET_VIDEO_CATEGORIES:
                    // Mirrors the PDF pruning for categories, videos and video versions.
                    EmutterPassApplication.getDatabaseHelper().deleteUnlistedVideoCategories(idList);
                    EmutterPassApplication.getDatabaseHelper().deleteStaleVideos(recordList);
                    EmutterPassApplication.getDatabaseHelper().deleteStaleVideoVersions(versionList);
                    break;
                case GEBURT_KIND:
                    EmutterPassApplication.getDatabaseHelper().deleteGeburtKindNotIn(idList);
                    break;
                case GEBURT_MOTHER:
                    EmutterPassApplication.getDatabaseHelper().deleteGeburtMotherNotIn(idList);
                    break;
                case WOCHENBETT_VERLAUF_KIND:
                    EmutterPassApplication.getDatabaseHelper().deleteStaleWochenbettVerlaufKinder(idList);
                    break;
                case WOCHENBETT_VERLAUF_MOTHER:
                    EmutterPassApplication.getDatabaseHelper().deleteStaleWochenbettVerlaufMutter(idList);
                    break;
                case LABORATORY_CHILD:
                    EmutterPassApplication.getDatabaseHelper().deleteLaboratoryChildNotIn(idList);
                    break;
                case HANDBOOKS:
                    // There is no break, so execution falls into the empty default. The effect is
                    // the same as breaking.
                    EmutterPassApplication.getDatabaseHelper().deleteHandbookNotIn(idList);
                default:
                    break;
            }
            // True unless the LOGIN branch cleared it.
            return result;
        }
        // No usable response: nothing was saved, deleted or written to preferences.
        return false;
    }

    /**
     * Maps an operation to its request URL in four groups. Fixed endpoints are returned as stored.
     * Per-pregnancy endpoints are filled with pregnancyId, document and handbook endpoints with
     * url, and image endpoints with imageId. Any other operation yields null. String.format writes
     * a missing parameter as the text "null", so DIAGNOSIS without a pregnancyId puts "null" where
     * the id belongs.
     */
    public static String buildUrl(DownloadOperation operation, HashMap parameters) {
        if (operation == DownloadOperation.LOGIN ||
            operation == DownloadOperation.COMMON_CODE ||
            operation == DownloadOperation.PATIENT ||
            operation == DownloadOperation.PREGNANCY ||
            operation == DownloadOperation.ANAMNESIS_PERSONAL ||
            operation == DownloadOperation.ANAMNESIS_PREGNANCY ||
            operation == DownloadOperation.ANAMNESIS_FAMILY ||
            operation == DownloadOperation.LABORATORY ||
            operation == DownloadOperation.GET_PDF_CATEGORIES ||
            operation == DownloadOperation.POST_PUSH_NOTIFICATION_USER ||
            operation == DownloadOperation.GET_VIDEO_CATEGORIES ||
            operation == DownloadOperation.HANDBOOKS) {
            // LOGIN and POST_PUSH_NOTIFICATION_USER are in this group, so their templates take no
            // arguments and parameters is not read.
            return (String) endpoints.get(operation);
        } else if (operation == DownloadOperation.DIAGNOSIS ||
                   operation == DownloadOperation.PREGNANCY_EXAMINATIONS ||
                   operation == DownloadOperation.US_BIOMETRY_FETUS ||
                   operation == DownloadOperation.US_BIOMETRY ||
                   operation == DownloadOperation.US_PICTURE ||
                   operation == DownloadOperation.BABY_PICTURE ||
                   operation == DownloadOperation.MEDICATION ||
                   operation == DownloadOperation.GEBURT_KIND ||
                   operation == DownloadOperation.GEBURT_MOTHER ||
                   operation == DownloadOperation.WOCHENBETT_VERLAUF_KIND ||
                   operation == DownloadOperation.WOCHENBETT_VERLAUF_MOTHER ||
                   operation == DownloadOperation.LABORATORY_CHILD) {
            // The cast requires pregnancyId to be stored as a String. Any other type throws
            // ClassCastException.
            Object[] params =
                    {
                            (String) parameters.get("pregnancyId")
                    };
            return String.format((String) endpoints.get(operation), params);
        } else if (operation == DownloadOperation.GET_DOCUMENT_FILE ||
                   operation == DownloadOperation.GET_HANDBOOK_PDF) {
            // For GET_DOCUMENT_FILE the url value is appended to the host. For GET_HANDBOOK_PDF it
            // is the entire URL.
            Object[] params =
                    {
                            (String) parameters.get("url")
                    };
            return String.format((String) endpoints.get(operation), params);
        } else if (operation == DownloadOperation.GET_US_IMAGE_FILE ||
                   operation == DownloadOperation.GET_BABY_IMAGE_FILE) {

            // imageId fills the last path segment and is inserted exactly as given.
            Object[] params =
                    {
                            (String) parameters.get("imageId")
                    };
            return String.format((String) endpoints.get(operation), params);
        }
        return null;
    }

    /**
     * POST_PUSH_NOTIFICATION_USER is the only POST. Every other operation, LOGIN included, is a
     * GET, matching the two cases in executeOperation's switch.
     */
    public static String httpMethod(DownloadOperation operation) {
        String result;
        if (operation == DownloadOperation.POST_PUSH_NOTIFICATION_USER)
            result = "POST";
        else
            result = "GET";
        return result;
    }

    /**
     * Writes the response stream as a DOCUMENT file named by the "name" parameter. The stream from
     * the response is handed over unchanged.
     */
    public static void saveDocumentFile(InputStream input, HashMap parameters) {
        FileDataModel.saveFile(input, FileDataModel.FileType.DOCUMENT, (String) parameters.get("name"));
    }

    /**
     * Writes the response stream as an IMAGE file keyed by imageId, the same value the result
     * broadcast carries.
     */
    public static void saveImageFile(InputStream input, HashMap parameters) {
        FileDataModel.saveFile(input, FileDataModel.FileType.IMAGE, (String) parameters.get("imageId"));
    }
}
