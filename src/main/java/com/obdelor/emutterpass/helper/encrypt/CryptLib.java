/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, taking the key and IV as
 * text and exchanging ciphertext as Base64. encrypt and decrypt both pass through crypt, which
 * copies the UTF-8 bytes of the key and IV into the instance's key and iv buffers and
 * re-initialises the instance's one cipher on every call. Because the buffers and the cipher are
 * instance state, successive calls on one object share them; randomHex is a separate static
 * helper.
 */
package com.obdelor.emutterpass.helper.encrypt;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptLib {

    /**
     * Created once in the constructor and re-initialised by crypt for each call, so every call on
     * one instance uses this object.
     */
    public Cipher cipher;
    public byte[] key;
    public byte[] iv;

    public enum EncryptMode {
        ENCRYPT, DECRYPT;
    }


    /* ACTUALLY CREATE OUR CIPHER INSTANCE
    ** THROW EXCEPTIONS
    * */
    public CryptLib() throws NoSuchAlgorithmException, NoSuchPaddingException {
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The fixed size sets the AES key length: a longer key string is cut to 32 bytes, and a
        // shorter one leaves the remaining bytes as they already are, zero on first use.
        key = new byte[32]; //256 bit key space
        iv = new byte[16]; //128 bit IV

    }

    /* CREATE A RANDOM STRING OF CHARACTER
    * WE GENRATE#16 BYTES AND THEN PREP THEM FOR TEXT
    * */
    public static String randomHex(int size) {
        SecureRandom random = new SecureRandom();
        // Always 16 random bytes, whatever size is, which gives 32 hex characters.
        byte bytes[] = new byte[16];
        random.nextBytes(bytes);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 16; i++)
            sb.append(String.format("%02x", bytes[i]));

        // size caps the length: size 10 returns the first 10 characters, and a size of 32 or more
        // returns all 32; a negative size makes substring throw.
        if (size > sb.toString().length())
            return sb.toString();
        else
            return sb.toString().substring(0, size);
    }


    /* DECRYPTS THE BASE64 TEXT WITH AES USING THE GIVEN KEY AND IV
    * */
    public String decrypt(String text, String keyValue, String IV) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {

        return crypt(text, keyValue, CryptLib.EncryptMode.DECRYPT, IV);
    }

    /* ENCRYPTS THE TEXT WITH AES USING THE GIVEN KEY AND IV
    * RETURNS THE RESULT AS BASE64
    * */
    public String encrypt(String text, String keyValue, String IV) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return crypt(text, keyValue, CryptLib.EncryptMode.ENCRYPT, IV);
    }

    public final String crypt(String text, String keyValue, CryptLib.EncryptMode encryptMode, String IV) throws UnsupportedEncodingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

        // Lengths are clamped to the buffer sizes. Example: a 40-byte key copies only its first 32
        // bytes, and a 10-byte IV fills iv[0..9] while iv[10..15] keep what earlier calls left.
        int keyLength = keyValue.getBytes("UTF-8").length;
        int ivLength = IV.getBytes("UTF-8").length;

        if (keyValue.getBytes("UTF-8").length > key.length)
            keyLength = key.length;

        if (IV.getBytes("UTF-8").length > iv.length)
            ivLength = iv.length;

        System.arraycopy(keyValue.getBytes("UTF-8"), 0, key, 0, keyLength);
        System.arraycopy(IV.getBytes("UTF-8"), 0, iv, 0, ivLength);

        SecretKeySpec newKey = new SecretKeySpec(key, "AES");
        IvParameterSpec newIV = new IvParameterSpec(iv);

        String ret = "";



        if (encryptMode.equals(CryptLib.EncryptMode.ENCRYPT)) {
            cipher.init(Cipher.ENCRYPT_MODE, newKey, newIV);
            // DEFAULT flags make the Base64 output contain line breaks, a form that the DEFAULT
            // decode in the decrypt branch accepts.
            ret = Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.DEFAULT);
        }


        if (encryptMode.equals(CryptLib.EncryptMode.DECRYPT)) {


            cipher.init(Cipher.DECRYPT_MODE, newKey, newIV);

            byte[] cipherBytes = Base64.decode(text.getBytes(), Base64.DEFAULT);
            // A wrong key or IV usually surfaces here as a BadPaddingException rather than as
            // garbled text.
            byte[] decryptedBytes = cipher.doFinal(cipherBytes);
            ret = new String(decryptedBytes);
        }


        return ret;
    }
}
