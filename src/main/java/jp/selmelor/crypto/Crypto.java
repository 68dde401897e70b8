package jp.selmelor.crypto;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {
    /**
     * Encrypts with AES-GCM under the key (16, 24 or 32 bytes; another length throws). The result
     * is the random 12-byte IV followed by the ciphertext and its tag.
     */
    public static byte[] encrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(data);
        byte[] result = Arrays.copyOf(iv, iv.length + sealed.length);
        System.arraycopy(sealed, 0, result, iv.length, sealed.length);
        return result;
    }
}
