/*
 * Checks purchase-data signatures. verifyPurchase rejects empty inputs, decodes the Base64 X.509
 * public key into an RSA key, and verifies the data against the Base64 signature with SHA1withRSA.
 * Every failure is reported through FlurryHelper.addError; key problems throw, while signature
 * problems return false.
 */
package com.cytano.kidapps.global.utils.purchases;

import android.text.TextUtils;

import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Security-related methods. For a secure implementation, all of this code
 * should be implemented on a server that communicates with the
 * application on the device.
 */
public class Security {

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * Returns false without throwing only for missing inputs or a signature that does not verify;
     * a malformed key makes generatePublicKey throw IllegalArgumentException out of this call.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) ||
                TextUtils.isEmpty(signature)) {
            FlurryHelper.addError(Security.class.getName() + " ::verifyPurchase()", "Purchase verification failed: missing data.", null);
            return false;
        }

        PublicKey key = generatePublicKey(base64PublicKey);
        return verify(key, signedData, signature);
    }

    /**
     * Generates a PublicKey instance from a string containing the Base64-encoded public key.
     */
    public static PublicKey generatePublicKey(String encodedPublicKey) {
        // Bad Base64 and a key that is not valid X.509 become IllegalArgumentException, and a
        // missing RSA algorithm becomes RuntimeException, so callers never get a null key.
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            FlurryHelper.addError(Security.class.getName() + " ::generatePublicKey()", e.getMessage(), e);
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            FlurryHelper.addError(Security.class.getName() + " ::generatePublicKey()", e.getMessage(), e);
            throw new IllegalArgumentException(e);
        } catch (Base64DecoderException e) {
            FlurryHelper.addError(Security.class.getName() + " ::generatePublicKey()", e.getMessage(), e);
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Verifies that the signature from the server matches the computed
     * signature on the data.  Returns true if the data is correctly signed.
     *
     * @param publicKey  public key associated with the developer account
     * @param signedData signed data from server
     * @param signature  server signature
     * @return true if the data and signature match
     */
    public static boolean verify(PublicKey publicKey, String signedData, String signature) {
        try {
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKey);
            // getBytes uses the platform default charset, so the bytes must match the ones that
            // were signed.
            sig.update(signedData.getBytes());
            // A signature that is not valid Base64 goes to the Base64DecoderException handler and
            // also gives false.
            if (!sig.verify(Base64.decode(signature))) {
                FlurryHelper.addError(Security.class.getName() + " ::verify()", "Signature verification failed.", null);
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            FlurryHelper.addError(Security.class.getName() + " ::verify()", e.getMessage(), e);
        } catch (InvalidKeyException e) {
            FlurryHelper.addError(Security.class.getName() + " ::verify()", e.getMessage(), e);
        } catch (SignatureException e) {
            FlurryHelper.addError(Security.class.getName() + " ::verify()", e.getMessage(), e);
        } catch (Base64DecoderException e) {
            FlurryHelper.addError(Security.class.getName() + " ::verify()", e.getMessage(), e);
        }
        // Reached after any caught exception, which is reported rather than rethrown.
        return false;
    }
}
