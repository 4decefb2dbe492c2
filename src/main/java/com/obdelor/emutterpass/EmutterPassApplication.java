/*
 * Application subclass that builds shared state when the process starts and exposes it through
 * static fields and helpers. onCreate fills the typeface map, prepares preferences, the database
 * helper, the cipher helper, the keystore key and the file storage base directory. It then asks
 * Firebase for a messaging token and passes it to RemoteDataModel.registerPushNotification with
 * this object as listener. The static helpers read that state afterwards: decrypt turns
 * keystore-encrypted preference values into cached plaintext, and getTranslation maps fixed codes
 * to German labels through a second cache. They rely on onCreate having run first.
 */
package com.obdelor.emutterpass;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obdelor.emutterpass.datamodel.DataModelListener;
import com.obdelor.emutterpass.datamodel.DatabaseHelper;
import com.obdelor.emutterpass.datamodel.DownloadOperation;
import com.obdelor.emutterpass.datamodel.FileDataModel;
import com.obdelor.emutterpass.datamodel.RemoteDataModel;
import com.obdelor.emutterpass.helper.PrefsUtil;
import com.obdelor.emutterpass.helper.encrypt.CryptLib;
import com.obdelor.emutterpass.helper.keystore.AndroidKeyStore;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Locale;

import javax.crypto.NoSuchPaddingException;

public class EmutterPassApplication extends Application implements DataModelListener {

    /**
     * Keys of the static typefaces map; each constant gets a font from assets in loadTypefaces.
     */
    public enum TypefaceType {
        REGULAR,
        BOLD;

        /**
         * Builds a new array on each call, listing both constants in declaration order, so a
         * caller may change it without touching any other caller's copy.
         */
        public static TypefaceType[] getAll() {
            return new TypefaceType[]{
                    REGULAR,
                    BOLD
            };
        }

    }

    /**
     * Static and filled only by loadTypefaces, so lookups made before onCreate find nothing and
     * applyTypeface leaves the view unchanged.
     */
    public static HashMap<EmutterPassApplication.TypefaceType, Typeface> typefaces = new HashMap<>();
    public static CryptLib cryptLib;
    public static DatabaseHelper databaseHelper;
    /**
     * Holds decrypted preference values by preference key so the keystore is not hit again; with
     * the default entry size of one, the limit of 100 means 100 entries, least recently used
     * dropped first.
     */
    public static LruCache decryptCache = new LruCache<String, String>(100);
    /**
     * Caches code-to-label results of getTranslation, also capped at 100 entries.
     */
    public static LruCache textCache = new LruCache<String, String>(100);
    /**
     * Set in onCreate; getTranslation reads the app's own strings through it.
     */
    private static Context appContext;

    /**
     * Called from onCreate before any view is styled; createFromAsset reads the font files from
     * the APK assets folder.
     */
    public final void loadTypefaces() {
        typefaces.put(EmutterPassApplication.TypefaceType.REGULAR, Typeface.createFromAsset(getAssets(), "fonts/Gilroy-Regular.ttf"));
        typefaces.put(EmutterPassApplication.TypefaceType.BOLD, Typeface.createFromAsset(getAssets(), "fonts/Gilroy-Bold.ttf"));
    }

    /**
     * A missing map entry, for example before onCreate, is skipped rather than clearing the view's
     * current typeface.
     */
    public static void applyTypeface(EmutterPassApplication.TypefaceType typeface, TextView textView) {
        Typeface oTypeface = typefaces.get(typeface);
        if (oTypeface != null) {
            textView.setTypeface(oTypeface);
        }
    }

    /**
     * Drops every cached plaintext so the next decrypt call reads and decrypts the stored
     * preference again.
     */
    public static void clearDecryptCache() {
        decryptCache.evictAll();
    }

    /**
     * Finds the TextView by id inside the given view, then styles it and attaches the listener
     * through bindTypefaceView.
     */
    public static View applyTypefaceById(int id, View view, EmutterPassApplication.TypefaceType typeface, CharSequence text, View.OnClickListener listener) {
        return bindTypefaceView((TextView)view.findViewById(id), typeface, text, listener);
    }

    /**
     * Returns the same TextView it was given; a null listener leaves any existing click listener
     * in place.
     */
    public static View bindTypefaceView(TextView textView, EmutterPassApplication.TypefaceType typeface, CharSequence text, View.OnClickListener listener) {
        applyTypeface(typeface, textView);

        if (listener != null) {
            textView.setOnClickListener(listener);
        }

        return textView;
    }

    /**
     * Exact, case-sensitive comparison against a fixed list of codes; sCode must not be null
     * because equals is called on it.
     */
    public static String translateCode(String sCode) {
        // Stays empty for any code not in the list, which getTranslation treats as no data.
        String translation = "";
        if (sCode.equals("PLACENTA01"))
            translation = "Vorderwand";
        else if (sCode.equals("PLACENTA02"))
            translation = "Hinterwand";
        else if (sCode.equals("PLACENTA03"))
            translation = "rechts";
        else if (sCode.equals("PLACENTA04"))
            translation = "links";
        else if (sCode.equals("PLACENTA05"))
            translation = "VW rechts";
        else if (sCode.equals("PLACENTA06"))
            translation = "HW rechts";
        else if (sCode.equals("PLACENTA07"))
            translation = "VW links";
        else if (sCode.equals("PLACENTA08"))
            translation = "HW links";
        else if (sCode.equals("PLACENTA09"))
            translation = "Fundus";
        else if (sCode.equals("PLACENTA10"))
            translation = "Fundus-VW";
        else if (sCode.equals("PLACENTA11"))
            translation = "Fundus-HW";
        else if (sCode.equals("PLACENTA12"))
            translation = "Praevia marginalis VW";
        else if (sCode.equals("PLACENTA13"))
            translation = "Praevia totalis";
        else if (sCode.equals("PLACENTA14"))
            translation = "tiefsitzende VW";
        else if (sCode.equals("PLACENTA15"))
            translation = "Plazenta bipartita";
        else if (sCode.equals("PLACENTA16"))
            translation = "zirkular";
        else if (sCode.equals("PLACENTA17"))
            translation = "Fundus links";
        else if (sCode.equals("PLACENTA18"))
            translation = "Fundus rechts";
        else if (sCode.equals("PLACENTA20"))
            translation = "Praevia marginalis HW";
        else if (sCode.equals("PLACENTA21"))
            translation = "tiefzitzende HW";

        else if (sCode.equals("LAGE000001"))
            translation = "SL - I";
        else if (sCode.equals("LAGE000002"))
            translation = "SL - II";
        else if (sCode.equals("LAGE000003"))
            translation = "BEL - I";
        else if (sCode.equals("LAGE000004"))
            translation = "BEL - II";
        else if (sCode.equals("LAGE000005"))
            translation = "QL - I";
        else if (sCode.equals("LAGE000006"))
            translation = "QL - II";
        else if (sCode.equals("LAGE000007"))
            translation = "instabil";
        else if (sCode.equals("LAGE000009"))
            translation = "QL - I dorsosuperior";
        else if (sCode.equals("LAGE000010"))
            translation = "QL - II dorsosuperior";
        else if (sCode.equals("LAGE000011"))
            translation = "QL - I dorsoinferior";
        else if (sCode.equals("LAGE000012"))
            translation = "QL - II dorsoinferior";

        else if (sCode.equals("FWASSER001"))
            translation = "normal";
        else if (sCode.equals("FWASSER002"))
            translation = "Oligohydramnion";
        else if (sCode.equals("FWASSER003"))
            translation = "Polyhydramnion";
        else if (sCode.equals("FWASSER004"))
            translation = "Ahydramnion";
        else if (sCode.equals("FWASSER005"))
            translation = "reichlich";
        else if (sCode.equals("FWASSER006"))
            translation = "vermindert";
        else if (sCode.equals("FWASSER008"))
            translation = "obere Norm";
        else if (sCode.equals("FWASSER009"))
            translation = "untere Norm";

        else if (sCode.equals("AMNIOTIC01"))
            translation = "monoamniote";
        else if (sCode.equals("AMNIOTIC02"))
            translation = "diamniote";
        else if (sCode.equals("AMNIOTIC03"))
            translation = "triamniote";

        else if (sCode.equals("CHORIONI01"))
            translation = "monochoriale";
        else if (sCode.equals("CHORIONI02"))
            translation = "dichoriale";
        else if (sCode.equals("CHORIONI03"))
            translation = "trichoriale";

        else if (sCode.equals("LAGEST0001"))
            translation = "dorsoanterior";
        else if (sCode.equals("LAGEST0002"))
            translation = "dorsoposterior";
        else if (sCode.equals("LAGEST0003"))
            translation = "dorsosuperior";
        else if (sCode.equals("LAGEST0004"))
            translation = "dorsoinferior";

        else if (sCode.equals("USCREEN001"))
            translation = "Ersttrimester fetale US-Anatomie vollständig und unauffällig";
        else if (sCode.equals("USCREEN002"))
            translation = "Ersttrimester fetale US-Anatomie auffällig";
        else if (sCode.equals("USCREEN003"))
            translation = "Zweittrimester fetale US-Anatomie vollständig und unauffällig";
        else if (sCode.equals("USCREEN004"))
            translation = "Zweittrimester fetale US-Anatomie auffällig";
        else if (sCode.equals("USCREEN005"))
            translation = "Zweittrimester fetale US-Anatomie unauffällig, aber nicht vollständig";
        else if (sCode.equals("USCREEN006"))
            translation = "Ersttrimester fetale US-Anatomie unauffällig, aber nicht vollständig";

        return translation;
    }

    public static CryptLib getCryptLib() { return cryptLib; }

    public static DatabaseHelper getDatabaseHelper() { return databaseHelper; }

    /**
     * Returns preferred and stored language for app, this may be overriden by choosing another language in settings.
     */
    public static String getPreferredLanguage() {
        // Reads the device locale's two-letter language, for example de or fr.
        String lang = Locale.getDefault().getLanguage();

        // Only en and de count as supported, so a device set to fr falls back to en.
        if (!lang.equals("en") && !lang.equals("de")) {
            lang = "en";
        }

        // The locale-based value is only the fallback; a language saved by setLanguage under the
        // same key takes precedence.
        return PrefsUtil.getString("PREFS_LANGUAGE_SELECTED", lang);
    }

    /**
     * Looks up the cache first, then reads the encrypted string stored under key in preferences
     * and decrypts it with the keystore entry that initKeyStore creates.
     */
    public static String decrypt(String key) {
        String decrypted = (String)decryptCache.get(key);
        if (decrypted == null) {
            String encrypted = PrefsUtil.getString(key);

            // Every listed keystore or cipher exception is printed and leaves decrypted null, so
            // the caller gets null instead of an exception.
            try {
                decrypted = AndroidKeyStore.decryptRsa(encrypted, "com.obdelor.emutterpass");
            } catch (KeyStoreException|InvalidKeyException|CertificateException|IOException|NoSuchAlgorithmException|NoSuchPaddingException|UnrecoverableEntryException e) {
                e.printStackTrace();
            }

            //if decryption was succesfull put in cache
            if (decrypted != null)
                decryptCache.put(key, decrypted);
        }

        // A failed decryption is not cached, so each later call retries the preference read and
        // keystore decryption.
        return decrypted;
    }

    /**
     * On a cache miss it runs translateCode; an unknown code such as ABC returns the app's no-data
     * string, which is not cached, so the lookup runs again next time.
     */
    public static String getTranslation(String key) {
        String translated = (String)textCache.get(key);

        //translate the code and cache non-empty translations
        if (translated == null) {
            translated = translateCode(key);
            // Empty results are not cached.
            if (translated != null && !translated.isEmpty())
                textCache.put(key, translated);
            else
                translated = appContext.getString(R.string.no_data_available);
        }

        return translated;
    }

    /**
     * Saves under the same key that getPreferredLanguage reads, which lets the choice override the
     * device locale.
     */
    public static void setLanguage(String language) {
        PrefsUtil.putString("PREFS_LANGUAGE_SELECTED", language);
    }

    /**
     * These callbacks serve the push-notification registration in onCreate and only write a debug
     * log line.
     */
    @Override
    public void onDownloadStarted(DownloadOperation operation) {
        Log.d("TOKEN", "started");
    }

    @Override
    public void onDownloadSuccess(DownloadOperation operation, int retCode, Object data) {
        Log.d("TOKEN", "ok");
    }

    @Override
    public void onDownloadError(DownloadOperation operation, int retCode) {
        Log.d("TOKEN", "fail");
    }

    /**
     * Hands out the application itself as the context for any data-model code that works with this
     * listener.
     */
    @Override
    public Context getContext() {
        return EmutterPassApplication.this;
    }

    /**
     * Creates the keystore key used by decrypt only when one under that alias does not yet exist,
     * so existing encrypted preferences stay readable across launches.
     */
    public final void initKeyStore() {
        try {
            if (!AndroidKeyStore.hasKey("com.obdelor.emutterpass"))
                AndroidKeyStore.createKey(EmutterPassApplication.this, "com.obdelor.emutterpass");
        } catch (KeyStoreException|IOException|CertificateException|NoSuchAlgorithmException|UnrecoverableEntryException|NoSuchProviderException|InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
    }

    /**
     * If the cipher cannot be set up, the exception is printed and cryptLib stays null, which
     * getCryptLib then returns.
     */
    public final void initCryptLib() {
        try {
            cryptLib = new CryptLib();
        } catch (NoSuchAlgorithmException|NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getTranslation can reach string resources as soon as it is called.
        appContext = this;

        loadTypefaces();
        // Set up before the keystore and data model steps, since getPreferredLanguage, setLanguage
        // and decrypt all go through PrefsUtil.
        PrefsUtil.init(this);
        databaseHelper = new DatabaseHelper(this);

        initCryptLib();
        initKeyStore();

        // Sets the base directory that every FileDataModel path is built on; file helpers called
        // before this have no base directory.
        FileDataModel.init(this);

        // Runs asynchronously; onCreate returns before the token arrives, and a failed task logs a
        // warning and skips registration.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task task) {
                if (!task.isSuccessful()) {
                    Log.w("TAGGGGGG", "getInstanceId failed", task.getException());
                    return;
                }

                // Get new Instance ID token
                String token = (String)task.getResult();

                Log.d("TAGGGGGG", "token received");

                // Passes this application as the DataModelListener, so the outcome only reaches
                // the log callbacks above.
                RemoteDataModel.registerPushNotification(token, EmutterPassApplication.this);
            }
        });
    }
}
