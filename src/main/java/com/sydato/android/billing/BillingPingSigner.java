/*
 * Computes a lowercase hex HMAC-SHA256 of a string using a BillingKey. One static Mac is created
 * lazily, re-initialised with the given key on each call and reset afterwards. The result is null
 * when the platform lacks the algorithm.
 */
package com.sydato.android.billing;

import org.apache.commons.codec.binary.Hex;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;

public class BillingPingSigner {

    private static Mac mac = null;

    public static String sign(String data, BillingKey key) {
        if (mac == null) {
            initMac();
        }

        String result = null;

        if (mac != null) {
            initWithKey(key);
            byte[] messageDigest = mac.doFinal(data.getBytes());
            result = Hex.encodeHexString(messageDigest);
            mac.reset();
        }

        return result;
    }

    private static void initMac() {
        try {
            mac = Mac.getInstance("HmacSHA256");
        } catch (NoSuchAlgorithmException e) {
            mac = null;
        }
    }

    private static void initWithKey (Key key) {
        try {
            // An unusable key surfaces as an unchecked exception rather than a null signature.
            mac.init(key);
            mac.getMacLength();
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        }
    }
}
