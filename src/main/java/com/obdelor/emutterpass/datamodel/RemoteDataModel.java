/*
 * Sends server requests through DataDownloadService and routes each result back to the listener
 * that asked for it. Each public request method builds a parameter map, mostly from credentials
 * read from preferences and passed through Util.decryptString, then calls startDownload, which
 * reports the start, records the listener in a static map and starts the service with the
 * operation and parameters. Completion broadcasts reaching onReceive name the operation, and the
 * listener is removed from the same map and told of success or error. Image requests are keyed by
 * image id, all others by operation, and each map is guarded by synchronizing on itself.
 */
package com.obdelor.emutterpass.datamodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obdelor.emutterpass.helper.PrefsUtil;
import com.obdelor.emutterpass.helper.Util;

import java.io.Serializable;
import java.util.HashMap;

public class RemoteDataModel extends BroadcastReceiver {
	/**
	 * Listeners for non-image operations, one per operation: a second request of the same kind
	 * replaces the first listener.
	 */
	public static final HashMap<DownloadOperation, DataModelListener> pendingListeners = new HashMap<>();
	/**
	 * Listeners for image downloads keyed by image id, so different images can be pending together
	 * while a repeat request for one id replaces its listener.
	 */
	public static final HashMap<String, DataModelListener> pendingImageListeners = new HashMap<>();

	/**
	 * Like most request methods, sends the stored patient id and password, both decrypted, as
	 * username and password.
	 */
	public static void downloadHandbooks(DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
		startDownload(DownloadOperation.HANDBOOKS, parameters, listener);
	}
	
	/**
	 * Login takes the credentials as given instead of reading them from preferences.
	 */
	public static void login(String username, String password, DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("username", username);
		parameters.put("password", password);
		startDownload(DownloadOperation.LOGIN, parameters, listener);
	}

	/**
	 * Registers this device for push notifications.
	 *
	 * @param registrationId ID to register
	 * @param listener see startDownload
	 */
	public static void registerPushNotification(String registrationId, DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();

		// Project name and device type are fixed values sent with every registration.
		parameters.put("projectId", "YOUR_PROJECT_ID");
		parameters.put("projectName", "eMutterPass");
		parameters.put("deviceRegistrationId", registrationId);
		parameters.put("deviceType", "android");

		String patientId = PrefsUtil.getString("PREFS_KEY_PATIENT");
		// externalId is sent only when a patient id is stored; otherwise the key is absent from
		// the map.
		if (patientId != null)
			parameters.put("externalId", Util.decryptString(patientId));

		startDownload(DownloadOperation.POST_PUSH_NOTIFICATION_USER, parameters, listener);
	}
	
	public static void downloadAnamnesisFamily(DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
		startDownload(DownloadOperation.ANAMNESIS_FAMILY, parameters, listener);
	}
	
	public static void downloadAnamnesisPersonal(DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
		startDownload(DownloadOperation.ANAMNESIS_PERSONAL, parameters, listener);
	}
	
	public static void downloadAnamnesisPregnancy(DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
		startDownload(DownloadOperation.ANAMNESIS_PREGNANCY, parameters, listener);
	}
	
	/**
	 * The image id is also the key under which startDownload files the listener, and onReceive
	 * finds it again by the id carried in the broadcast.
	 */
	public static void downloadBabyImage(DataModelListener listener, String imageId) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("imageId", imageId);
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
		startDownload(DownloadOperation.GET_BABY_IMAGE_FILE, parameters, listener);
	}
	
	/**
	 * Adds the decrypted current pregnancy id to the credentials, as every pregnancy-scoped
	 * request here does.
	 */
	public static void downloadBabyPicture(DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
        parameters.put("pregnancyId", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PREGNANCY_ID")));
		startDownload(DownloadOperation.BABY_PICTURE, parameters, listener);
	}
	
	public static void downloadCommonCode(DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
		startDownload(DownloadOperation.COMMON_CODE, parameters, listener);
	}

	public static void downloadDiagnosis(DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
        parameters.put("pregnancyId", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PREGNANCY_ID")));
		startDownload(DownloadOperation.DIAGNOSIS, parameters, listener);
	}
	
	/**
	 * Document downloads send only the url and file name, without credentials.
	 */
	public static void downloadDocument(DataModelListener listener, String fileName, String url) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("url", url);
		parameters.put("name", fileName);
		startDownload(DownloadOperation.GET_DOCUMENT_FILE, parameters, listener);
	}
	
	public static void downloadBirthChild(DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
        parameters.put("pregnancyId", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PREGNANCY_ID")));
		startDownload(DownloadOperation.GEBURT_KIND, parameters, listener);
	}
	
	public static void downloadBirthMother(DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
        parameters.put("pregnancyId", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PREGNANCY_ID")));
		startDownload(DownloadOperation.GEBURT_MOTHER, parameters, listener);
	}
	
	public static void downloadHandbookPdf(DataModelListener listener, String url) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("url", url);
		// The name is the URL's last path segment: a/b/guide.pdf yields guide.pdf.
		parameters.put("name", Uri.parse(url).getLastPathSegment());
		startDownload(DownloadOperation.GET_HANDBOOK_PDF, parameters, listener);
	}
	
	public static void downloadLaboratory(DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
		startDownload(DownloadOperation.LABORATORY, parameters, listener);
	}
	
	/**
	 * Differs from downloadLaboratory only by the added pregnancy id.
	 */
	public static void downloadLaboratoryChild(DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
        parameters.put("pregnancyId", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PREGNANCY_ID")));
		startDownload(DownloadOperation.LABORATORY_CHILD, parameters, listener);
	}
	
	public static void downloadMedication(DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
        parameters.put("pregnancyId", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PREGNANCY_ID")));
		startDownload(DownloadOperation.MEDICATION, parameters, listener);
	}
	
	/**
	 * Patient data is requested with the credentials alone.
	 */
	public static void downloadPatient(DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
		startDownload(DownloadOperation.PATIENT, parameters, listener);
	}
	
	public static void downloadPdfCategories(DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
		startDownload(DownloadOperation.GET_PDF_CATEGORIES, parameters, listener);
	}
	
	public static void downloadPregnancy(DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
		startDownload(DownloadOperation.PREGNANCY, parameters, listener);
	}
	
	public static void downloadPregnancyExaminations(DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
        parameters.put("pregnancyId", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PREGNANCY_ID")));
		startDownload(DownloadOperation.PREGNANCY_EXAMINATIONS, parameters, listener);
	}
	
	public static void downloadUsBiometry(DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
        parameters.put("pregnancyId", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PREGNANCY_ID")));
		startDownload(DownloadOperation.US_BIOMETRY, parameters, listener);
	}
	
	public static void downloadUsBiometryFetus(DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
        parameters.put("pregnancyId", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PREGNANCY_ID")));
		startDownload(DownloadOperation.US_BIOMETRY_FETUS, parameters, listener);
	}
	
	/**
	 * Same shape as downloadBabyImage but for GET_US_IMAGE_FILE; both share the image listener
	 * map, so one image id requested under both operations keeps only the later listener.
	 */
	public static void downloadUsImage(DataModelListener listener, String imageId) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("imageId", imageId);
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
		startDownload(DownloadOperation.GET_US_IMAGE_FILE, parameters, listener);
	}
	
	public static void downloadUsPicture(DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
        parameters.put("pregnancyId", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PREGNANCY_ID")));
		startDownload(DownloadOperation.US_PICTURE, parameters, listener);
	}
	
	public static void downloadVideoCategories(DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
		startDownload(DownloadOperation.GET_VIDEO_CATEGORIES, parameters, listener);
	}
	
	/**
	 * The child and mother variants differ only in the operation sent.
	 */
	public static void downloadPostnatalCourseChild(DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
        parameters.put("pregnancyId", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PREGNANCY_ID")));
		startDownload(DownloadOperation.WOCHENBETT_VERLAUF_KIND, parameters, listener);
	}
	
	public static void downloadPostnatalCourseMother(DataModelListener listener) {
		HashMap<String, Serializable> parameters = new HashMap<>();
		parameters.put("username", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT")));
		parameters.put("password", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PATIENT_PASSWORD")));
        parameters.put("pregnancyId", Util.decryptString(PrefsUtil.getString("PREFS_KEY_PREGNANCY_ID")));
		startDownload(DownloadOperation.WOCHENBETT_VERLAUF_MOTHER, parameters, listener);
	}

	/**
	 * Start a data download from the REST interface
	 *
	 * @param serviceType ID of the call to start
	 * @param parameters any optional parameters. Passing 'null' is allowed
	 * @param listener Pass a listener to be informed of when the request is finished, i.e. this is an
	 *                 asynchronous communication with the server.
	 */
	public static void startDownload(DownloadOperation serviceType, HashMap<String, Serializable> parameters, DataModelListener listener) {
		// onDownloadStarted fires before any other check, so the listener hears of a start even
		// when no context is available and nothing is queued.
		if (null != listener)
			listener.onDownloadStarted(serviceType);

		// The listener must not be null here, because its context is read unconditionally.
		Context context = listener.getContext();
		if (null != context) {
			// register the listener, but prevent more than one pending operation of the same kind
			if (serviceType == DownloadOperation.GET_US_IMAGE_FILE || serviceType == DownloadOperation.GET_BABY_IMAGE_FILE) {
				synchronized (pendingImageListeners) {
					pendingImageListeners.put((String) parameters.get("imageId"), listener);
				}
			} else {
				synchronized (pendingListeners) {
					pendingListeners.put(serviceType, listener);
				}
			}

			// start the download service
			Intent downloadServiceStartCommand = new Intent(context, DataDownloadService.class);
			// The operation and parameter map travel as serializable extras; a null map is left
			// out, so the service then sees no parameters extra at all.
			downloadServiceStartCommand.putExtra("com.obdelor.emutterpass.datamodel.DataDownloadService.ARG_OPERATION", serviceType);
			if (null != parameters)
				downloadServiceStartCommand.putExtra("com.obdelor.emutterpass.datamodel.DataDownloadService.ARG_PARAMETERS", parameters);
			// The service is started for every request, even when the request only replaced a
			// pending listener of the same kind.
			context.startService(downloadServiceStartCommand);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// check if we find the original listener. If not, the outcome no longer matters.
		// Note that remove() is used to remove the pending operation from the map.
		// The top level activity is not required to un-register the data listener
		// on orientation change, because we clean up here.
		DataModelListener listener;
		// The operation comes from the BROADCAST_DOWNLOAD_URL extra and picks which map to search.
		DownloadOperation serviceType = 
				(DownloadOperation) intent.getSerializableExtra("BROADCAST_DOWNLOAD_URL");
		// A missing event reads as -1; only event 0 is handled, and other events leave the maps
		// untouched, so the listener stays registered.
		int event = intent.getIntExtra("BROADCAST_ARG_DOWNLOAD_EVENT", -1);
		// For image operations this extra must carry the image id used at registration.
		String imageId = intent.getStringExtra("BROADCAST_DOWNLOAD_REQUEST");
		switch (event) {
		case 0: // download finished
			// A missing result code reads as -1 and is reported as an error.
			int resultCode = intent.getIntExtra("BROADCAST_ARG_DOWNLOAD_RESULT_CODE", -1);
			Serializable result = intent.getSerializableExtra("BROADCAST_ARG_DOWNLOAD_RESULT");
			if (serviceType == DownloadOperation.GET_US_IMAGE_FILE || serviceType == DownloadOperation.GET_BABY_IMAGE_FILE) {
				synchronized (pendingImageListeners) {
					listener = pendingImageListeners.remove(imageId);
				}
			} else {
				synchronized (pendingListeners) {
					// If two requests of one operation overlap, the first result to arrive goes to
					// the later listener and removes it, so the second result finds no listener.
					listener = pendingListeners.remove(serviceType);
				}
			}
			// With no listener found, the result is dropped.
			if (listener != null) {
				// result code 0 means success
				if (resultCode == 0) {
					// Success passes the result object through as received; an error carries only
					// the code, so a result code of 3 calls onDownloadError with 3 and the result
					// is dropped.
					listener.onDownloadSuccess(serviceType, resultCode, result);
				} else {
					listener.onDownloadError(serviceType, resultCode);
				}
			}
			break;
		}
	}
}
