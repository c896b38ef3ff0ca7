package com.vallevan.freeplayer.xutils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts passwords with the server's RSA public key before they are sent.
 */
public class RSAUtil {

    /**
     * Raw RSA, as Cipher "RSA" is on Android: one text always gives one ciphertext.
     */
    private static final String TRANSFORMATION = "RSA/ECB/NoPadding";

    /**
     * @param publicKey Base64 of the X.509 encoded key
     */
    public static RSAPublicKey getPublicKey(String publicKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // Bad Base64 throws IllegalArgumentException, which is not among the declared exceptions.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT));
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }

    /**
     * Returns the ciphertext in Base64, as long as the key; null if the text cannot be encrypted
     * (longer than the key).
     */
    public static String publicEncrypt(String data, RSAPublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Encrypts in a single block, so the UTF-8 bytes, not the characters, must fit the
            // key. A 1024-bit key takes at most 128 bytes.
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the ciphertext on one line.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Every cipher failure ends here as null, so callers must check the result.
            e.printStackTrace();
            return null;
        }
    }
}
