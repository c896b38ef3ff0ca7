/*
 * Checks that RSAUtil encrypts a password with the embedded public key as plain RSA. The result is
 * always the same for the same text, is as long as the key, and is the text raised to the public
 * exponent.
 */
package com.vallevan.freeplayer.xutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.interfaces.RSAPublicKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RSAUtilTest {

    /** The key LoginAcitivty and RegisterActivity embed. */
    private static final String KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9aGRgoAisGTFQn06n/NCO4qV0o+h/vLGBESrjWB0Pny1aKqBtRNMB217jTSRvUF8l5JjutZj2YmqHLbCk++WPHYSUOsDtjgsq+Nqppi837JuZX9UNROkTmDl/1d3WiK40497G/z7JkAYscPAJFO3GZj0kPdfoIs+34KpTPK6PtQIDAQAB";

    @Test
    public void oneTextGivesOneCiphertextOfTheKeysLength() throws Exception {
        RSAPublicKey key = RSAUtil.getPublicKey(KEY);
        String first = RSAUtil.publicEncrypt("Abc@1234", key);

        // Equal ciphertexts for equal text show that no random padding is added.
        assertEquals(first, RSAUtil.publicEncrypt("Abc@1234", RSAUtil.getPublicKey(KEY)));
        assertNotEquals(first, RSAUtil.publicEncrypt("Abc@1235", key));
        byte[] cipher = Base64.decode(first, Base64.DEFAULT);
        // The key's modulus is 1024 bits, so every ciphertext has 1024 / 8 = 128 bytes.
        assertEquals(1024 / 8, cipher.length);
        // It is the text raised to e mod n: real RSA of the password, not an encoding of it.
        BigInteger m = new BigInteger(1, "Abc@1234".getBytes(StandardCharsets.UTF_8));
        // The text's bytes are read as an unsigned big-endian number m. The ciphertext must equal
        // m^e mod n.
        assertEquals(m.modPow(key.getPublicExponent(), key.getModulus()), new BigInteger(1, cipher));
    }
}
