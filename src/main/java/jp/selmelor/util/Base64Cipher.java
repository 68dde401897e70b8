package jp.selmelor.util;

import android.util.Base64;

import java.security.GeneralSecurityException;

import jp.selmelor.crypto.Crypto;

public final class Base64Cipher {
    /**
     * Returns null for null input or on encryption failure. The text is encoded in the platform
     * default charset, and the output may contain line breaks.
     */
    public static String encryptToBase64(String source,byte[] key) {
        if(source==null)
            return null;
        try {
            return Base64.encodeToString(Crypto.encrypt(source.getBytes(), key),Base64.DEFAULT);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
