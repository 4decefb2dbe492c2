/*
 * Static helpers that encrypt and decrypt strings with the crypt library held by
 * EmutterPassApplication, plus a builder for quoted SQL value lists. Every crypto call gets its
 * key and IV from getSecretKey and getIv, which look them up again through
 * EmutterPassApplication.decrypt on each call. The typed decrypt methods decrypt first and then
 * parse the plaintext. They return a neutral default for null or empty input and whenever they
 * catch an exception. All crypto methods are synchronized on the Util class, so no two of them run
 * at once.
 */
package com.obdelor.emutterpass.helper;

import com.obdelor.emutterpass.EmutterPassApplication;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class Util {

    public static synchronized String encryptString(String toEncrypt) {
        // Stays null when encryption fails; the exception is only printed, so callers get null
        // instead of an error.
        String encryptedString = null;
        try {
            encryptedString = EmutterPassApplication.getCryptLib().encrypt(toEncrypt, getSecretKey(), getIv());
        } catch (InvalidKeyException | UnsupportedEncodingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | BadPaddingException | IllegalStateException e) {
            e.printStackTrace();
        }

        return encryptedString;
    }

    public static synchronized String decryptString(String toDecrypt) {
        // The empty string, not null, is returned for null or empty input and for a caught
        // failure.
        String decryptedString = "";
        if(toDecrypt != null && !toDecrypt.isEmpty()) {
            try {
                decryptedString = EmutterPassApplication.getCryptLib().decrypt(toDecrypt, getSecretKey(), getIv());
            } catch (InvalidKeyException | BadPaddingException | UnsupportedEncodingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return decryptedString;
    }

    public static synchronized int decryptInt(String toDecrypt) {
        int val = 0;
        if(toDecrypt != null && !toDecrypt.isEmpty()) {
            try {
                String decryptedString = EmutterPassApplication.getCryptLib().decrypt(toDecrypt, getSecretKey(), getIv());
                // Only the crypto exceptions are caught, so plaintext that is not a whole number
                // within int range throws NumberFormatException to the caller. decryptLong and
                // decryptDouble behave the same way with their own parsers.
                val = Integer.parseInt(decryptedString);
            } catch (InvalidKeyException | BadPaddingException | UnsupportedEncodingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    public static synchronized boolean decryptBoolean(String toDecrypt) {
        boolean val = false;
        if(toDecrypt != null && !toDecrypt.isEmpty()) {
            try {
                String decryptedString = EmutterPassApplication.getCryptLib().decrypt(toDecrypt, getSecretKey(), getIv());
                // Boolean.parseBoolean never throws; anything other than a case-insensitive true
                // gives false.
                val = Boolean.parseBoolean(decryptedString);
            } catch (InvalidKeyException | BadPaddingException | UnsupportedEncodingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    public static synchronized long decryptLong(String toDecrypt) {
        long val = 0L;
        if(toDecrypt != null && !toDecrypt.isEmpty()) {
            try {
                String decryptedString = EmutterPassApplication.getCryptLib().decrypt(toDecrypt, getSecretKey(), getIv());
                val = Long.parseLong(decryptedString);
            } catch (InvalidKeyException | BadPaddingException | UnsupportedEncodingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    public static synchronized double decryptDouble(String toDecrypt) {
        double val = 0d;
        if(toDecrypt != null && !toDecrypt.isEmpty()) {
            try {
                String decryptedString = EmutterPassApplication.getCryptLib().decrypt(toDecrypt, getSecretKey(), getIv());
                val = Double.parseDouble(decryptedString);
            } catch (InvalidKeyException | BadPaddingException | UnsupportedEncodingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    public static synchronized Date decryptDate(String toDecrypt) {
        Date date = null;
        if(toDecrypt != null && !toDecrypt.isEmpty()) {
            try {
                String decryptedString = EmutterPassApplication.getCryptLib().decrypt(toDecrypt, getSecretKey(), getIv());
                // The plaintext must follow the pattern dd.MM.yyyy; text the pattern cannot parse
                // raises ParseException, which is caught and leaves the result null.
                date = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN).parse(decryptedString);
            } catch (InvalidKeyException | BadPaddingException | UnsupportedEncodingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | ParseException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    public static synchronized Date decryptDateTime(String toDecrypt) {
        Date date = null;
        if(toDecrypt != null && !toDecrypt.isEmpty()) {
            try {
                String decryptedString = EmutterPassApplication.getCryptLib().decrypt(toDecrypt, getSecretKey(), getIv());
                // Works like decryptDate, but the plaintext also carries a 24-hour time after a
                // space.
                date = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN).parse(decryptedString);
            } catch (InvalidKeyException | BadPaddingException | UnsupportedEncodingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | ParseException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Builds a parenthesized, comma-separated list of single-quoted values; e.g. [a, it's] gives
     * ('a', 'it''s'), and an empty list gives (). A null element appends the text null inside
     * quotes.
     */
    public static String toSqlList(ArrayList list) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        boolean first = true;
        for(String s : (ArrayList<String>) list) {
            // single quotes are doubled so a value cannot end the SQL string literal
            String escaped = s == null ? null : s.replace("'", "''");
            if(first) {
                sb.append("'");
                sb.append(escaped);
                sb.append("'");
                first = false;
            }
            else {
                sb.append(", '");
                sb.append(escaped);
                sb.append("'");
            }
        }
        sb.append(")");

        return sb.toString();
    }

    public static String getIv() {
        return EmutterPassApplication.decrypt("PREFS_IV");
    }

    public static String getSecretKey() {
        return EmutterPassApplication.decrypt("PREFS_SECRET_KEY");
    }
}
