package com.talratra.guang.convert;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encoding, encryption and signing of request and response bodies.
 */
public final class Convert {

    private static final String KEY = "wp.request.key.1";
    private static final String SIGN_SALT = "wp.request.sign";

    private Convert() {
    }

    /** Base64 of the UTF-8 bytes. */
    public static String encode(String text) {
        if (text == null) return null;
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** AES of the UTF-8 bytes, as Base64; null when it fails. */
    public static String encrypt(String text) {
        if (text == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** Reverses {@link #encrypt}; null when the text is not such a cipher text. */
    public static String decrypt(String text) {
        if (text == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.decode(text.trim(), Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** MD5 hex of the text. */
    public static String convert(String text) {
        return digest("MD5", text);
    }

    /** Signature of a plain body: MD5 of its fields sorted by name, with the salt. */
    public static String signPlain(JSONObject json) {
        return digest("MD5", joinSorted(json) + SIGN_SALT);
    }

    /** Signature of a body that is sent encrypted: SHA-256 of its fields sorted by name, with the salt. */
    public static String signEncrypted(JSONObject json) {
        return digest("SHA-256", joinSorted(json) + SIGN_SALT);
    }

    private static String joinSorted(JSONObject json) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) keys.add(it.next());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) sb.append(k).append('=').append(json.opt(k)).append('&');
        return sb.toString();
    }

    private static String digest(String algorithm, String text) {
        if (text == null) return null;
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
