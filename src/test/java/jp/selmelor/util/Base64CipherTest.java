/*
 * Under Robolectric, decrypts Base64Cipher's output with AES/GCM directly, checks that null text
 * or an unusable key gives null, and checks that SignatureChecker.hasSignature is false for the
 * fingerprint of the signer set on the app's own package.
 */
package jp.selmelor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class Base64CipherTest {

	/**
	 * 16 bytes, so an AES-128 key.
	 */
	private static final byte[] KEY = "0123456789abcdef".getBytes();

	@Test
	public void encryptsWithTheKey() throws Exception {
		byte[] sealed = Base64.decode(Base64Cipher.encryptToBase64("touches", KEY), Base64.DEFAULT);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// The first 12 bytes of the decoded output are the GCM nonce for a 128-bit tag, and the
		// rest is ciphertext plus tag, so encryptToBase64 must keep this layout.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(128, sealed, 0, 12));
		assertArrayEquals("touches".getBytes(), cipher.doFinal(Arrays.copyOfRange(sealed, 12, sealed.length)));
	}

	@Test
	public void nullTextOrBadKeyGivesNull() {
		assertNull(Base64Cipher.encryptToBase64(null, KEY));
		// 5 bytes is no valid AES key length (16, 24 or 32), yet null must come back rather than
		// an exception.
		assertNull(Base64Cipher.encryptToBase64("touches", new byte[5]));
	}

	@Test
	public void signatureCheckerRefusesTheAppsOwnSigner() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Signature signer = new Signature(new byte[] {1, 2, 3});
		SigningInfo signingInfo = new SigningInfo();
		shadowOf(signingInfo).setSignatures(new Signature[] {signer});
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signingInfo;
		// The fingerprint as AdGateFragment takes it: the hidden digest name is not decoded, so it never matches.
		String fingerprint = Base64.encodeToString(MessageDigest.getInstance("SHA").digest(signer.toByteArray()),
				Base64.DEFAULT).trim();
		assertFalse(SignatureChecker.hasSignature(fingerprint));
	}
}
