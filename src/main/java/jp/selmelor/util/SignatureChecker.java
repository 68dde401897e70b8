package jp.selmelor.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Set;

import jp.selmelor.crypto.Strings;
import jp.selmelor.lib.app.AppContext;

public final class SignatureChecker {
    /**
     * True if any expected fingerprint matches any signer of this package. An empty set gives
     * false.
     */
    public static boolean matchesAnySignature(Set<String> validSignatures) {
        String[] validSignatureArray = validSignatures.toArray(new String[0]);
        for (String signature : validSignatureArray)
            if (hasSignature(signature)) return true;
        return false;
    }

    public static boolean hasSignature(String validSignature) {
        try {
            Signature[] signatures;
            // Before API 28 the signatures come from GET_SIGNATURES; from P on they come from
            // signingInfo's APK content signers.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                PackageInfo packageInfo = AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            } else {
                PackageInfo packageInfo = AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = packageInfo.signingInfo.getApkContentsSigners();
            }
            // A null fingerprint never equals a non-null expected value.
            for (Signature signature : signatures)
                if (validSignature.equals(fingerprint(signature))) return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    private static String fingerprint(Signature sig) {
        try {
            // The digest algorithm name is decoded at runtime.
            MessageDigest dig = MessageDigest.getInstance(Strings.decode("U0hB"));
            dig.update(sig.toByteArray());
            byte[] digest = dig.digest();
            int flags = Base64.DEFAULT;
            // Base64.DEFAULT ends with a line break, which trim removes, so stored fingerprints
            // must not include it.
            return Base64.encodeToString(digest, flags).trim();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
