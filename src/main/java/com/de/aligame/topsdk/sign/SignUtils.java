/*
 * Computes the request signature: the secret, then each parameter as key followed by value in
 * ascending key order, then the secret again, hashed with MD5 and written as upper-case hex.
 * TopService.buildParams calls sign on its parameters before adding the sign entry.
 */
package com.de.aligame.topsdk.sign;

import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * utils of sign for top sdk.
 *
 */
public final class SignUtils{
	
    /**
     * md5 sign.
     * @param params param list for sign
     * @param secret secret key for sign base
     * @return return md5 sign string.
     */
    public static String sign(Map<String, String> params, String secret) {
    	String str = null;
        // The buffer starts with the secret. A null params map makes buildSignBase return null,
        // and sign then returns null without hashing.
        StringBuffer signBase = buildSignBase(params, new StringBuffer(secret));
        if (signBase != null) {
			signBase = signBase.append(secret);
			try {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				// The UTF-8 encoding is fixed, so the digest does not depend on the platform
				// charset; any failure is rethrown as a RuntimeException.
				byte[] bytes = md5.digest(signBase.toString().getBytes("utf-8"));
				str = toHex(bytes);
			} catch (Exception e) {
				throw new RuntimeException("sign error !");
			}
        }
        return str;
    }
    /**
     * converts bytes to an upper-case hex string.
     * @param bytes bytes to be converted.
     * @return return upper-case hex string.
     */
    private static String toHex(byte[] bytes) {
        StringBuffer ret = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a negative byte into 0..255: byte -1 gives "ff", and byte 10
            // gives "a", padded to "0a". Each byte therefore yields exactly two characters, 32 for
            // an MD5 digest.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                ret.append("0").append(hex);
            } else {
                ret.append(hex);
            }
        }
        return ret.toString().toUpperCase();
    }
    /**
     * handled sorted param kv and add them to buffer.
     * @param params param list
     * @param base base string buffer
     * @return return finished sign base string buffer.
     */
    private static StringBuffer buildSignBase(Map<String, String> params, StringBuffer base) {
    	StringBuffer buf = null;
        if (params == null) {
            buf = null;
        }else{			
			// Copying into a TreeMap sorts the keys even when the caller's map is unsorted. For
			// example, {v=2.0, app_key=k} with secret S gives "Sapp_keykv2.0" before the trailing
			// S. A null value is appended as "null".
			Map<String, String> ret = new TreeMap<String, String>();
			ret.putAll(params);// sorted by key
			buf = base;
			Set<String> keys = ret.keySet();
			for (String key : keys) {
				buf.append(key).append(params.get(key));// append key and value
			}
        }
        return buf;
    }
}
