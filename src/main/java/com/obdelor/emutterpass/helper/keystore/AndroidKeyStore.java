/*
 * Wraps the Android KeyStore for RSA: createKey generates a key pair under an alias, encryptRsa
 * uses the public key from that entry's certificate, and decryptRsa uses its private key, each
 * with RSA/ECB/PKCS1Padding and Base64 text on the outside. hasKey reports whether the alias holds
 * a usable private key entry. Each method loads the keystore afresh with ks.load(null), so the
 * only state linking the calls is the key stored under the alias.
 */
package com.obdelor.emutterpass.helper.keystore;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

public class AndroidKeyStore {

    public static void createKey(Context ctx, String alias) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        // The certificate validity ends one calendar year after the start time.
        end.add(Calendar.YEAR, 1);

        KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_RSA,
                "AndroidKeyStore");
        // The key may both encrypt and decrypt, and only with PKCS#1 padding, which matches the
        // cipher transformation used by encryptRsa and decryptRsa.
        kpGenerator.initialize(new KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                .setCertificateSubject(new X500Principal("CN=" + alias))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .setCertificateSerialNumber(BigInteger.valueOf(1337))
                .setCertificateNotBefore(start.getTime())
                .setCertificateNotAfter(end.getTime()).build());
        // The returned pair is not kept; the key stays in the keystore and is read back by alias.
        kpGenerator.generateKeyPair();
    }

    // Decrypts Base64 data with the private key from the Android KeyStore
    public static String decryptRsa(String data64, String alias) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, NoSuchPaddingException {
        // A null input, invalid Base64 or a missing alias yields null rather than an exception;
        // other failures propagate as the declared checked exceptions.
        if (data64 == null) {
            return null;
        }
        byte[] cipherData;
        try {
            cipherData = Base64.decode(data64, Base64.DEFAULT);
        } catch(IllegalArgumentException e) {
            return null;
        }

        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        // The entry is cast to PrivateKeyEntry, so an alias holding another entry type would throw
        // ClassCastException here; hasKey distinguishes that case.
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) ks.getEntry(alias, null);
        if (privateKeyEntry == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());

        CipherInputStream cipherInputStream = new CipherInputStream(
                new ByteArrayInputStream(cipherData), cipher);
        // The plaintext length is not known until the stream ends, so bytes are read one at a time
        // into a list and then copied into an array.
        ArrayList<Byte> values = new ArrayList<>();
        int nextByte;
        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte)nextByte);
        }

        byte[] bytes = new byte[values.size()];
        for(int i = 0; i < bytes.length; i++) {
            bytes[i] = values.get(i);
        }

        // Decoded as UTF-8, matching the encoding encryptRsa applies before encrypting.
        return new String(bytes, 0, bytes.length, "UTF-8");
    }

    // Encrypts data with the public key from the Android KeyStore and returns it as Base64
    public static String encryptRsa(String data, String alias) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, NoSuchPaddingException {
        // A null data string throws NullPointerException here, unlike decryptRsa, which returns
        // null for null input.
        byte[] bytes = data.getBytes("UTF-8");

        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);

        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) ks.getEntry(alias, null);
        if (privateKeyEntry == null) {
            return null;
        }
        // The public key comes from the entry's certificate, so encryption needs an alias created
        // by createKey.
        RSAPublicKey publicKey = (RSAPublicKey) privateKeyEntry.getCertificate().getPublicKey();

        // Encrypt bytes using public key
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        CipherOutputStream cipherOutputStream = new CipherOutputStream(
                outputStream, cipher);
        cipherOutputStream.write(bytes);
        // close() runs the cipher's final step and flushes the ciphertext, so the output stream
        // holds the complete result only after it.
        cipherOutputStream.close();
        byte[] cipherData = outputStream.toByteArray();

        return Base64.encodeToString(cipherData, Base64.DEFAULT);
    }

    /**
     * Returns true only when the alias exists and holds a private key entry, the kind that
     * encryptRsa and decryptRsa can cast and use.
     */
    public static boolean hasKey(String alias) throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException {
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        KeyStore.Entry keyEntry = ks.getEntry(alias, null);
        if (keyEntry == null) {
            return false;
        }
        if (!(keyEntry instanceof KeyStore.PrivateKeyEntry)) {
            return false;
        }
        return true;
    }
}
