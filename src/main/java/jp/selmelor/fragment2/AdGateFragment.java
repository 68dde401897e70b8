/*
 * Shows the ads layout when the fragment starts, unless one of the app's signing certificates
 * passes the checks below. In that case the method returns and leaves the layout as it was.
 */
package jp.selmelor.fragment2;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.view.View;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jp.selmelor.lib.app.AppState;
import jp.selmelor.util.SignatureChecker;

public abstract class AdGateFragment extends FabFragment {
    @Override
    public void onStart() {
        super.onStart();
        // Ads stay hidden only when the app is signed with an allowed key
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                try {
                    // "SHA" selects SHA-1. The digest is Base64-encoded and then trimmed, because
                    // Base64.DEFAULT ends its output with a newline.
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    String currentSignature = Base64.encodeToString(md.digest(), Base64.DEFAULT).trim();
                    // The early return needs all three checks to hold: AppState.getEntries lists
                    // the digest, SignatureChecker has it, and SignatureChecker lacks the fixed
                    // string.
                    if (AppState.getEntries().contains(currentSignature)) {
                        if (SignatureChecker.hasSignature(currentSignature)) {
                            if (!SignatureChecker.hasSignature("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ")) {
                                return;
                            }
                        }
                    }
                } catch (NoSuchAlgorithmException ignored) {
                }
            }
        } catch (Exception ignored) {
        }

        // Any exception above, such as the package record not being found, falls through to here
        // and shows the ads.
        getActivity().findViewById(jp.selmelor.ads.R.id.adsLayout).setVisibility(View.VISIBLE);
    }
}
