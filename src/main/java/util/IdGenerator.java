package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Random ids, the device code, and the one password digest that sign-up, login and password
 * change send.
 */
public final class IdGenerator {
    /**
     * Each character is drawn on its own from these 62, so any of them can repeat.
     */
    private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom random = new SecureRandom();

    private IdGenerator() {
    }

    /**
     * A length of 0 gives an empty string; a negative length throws when the StringBuilder is
     * created.
     */
    public static String randomString(int length) {
        StringBuilder out = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            out.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return out.toString();
    }

    /**
     * A code made once on this install and kept in the settings.
     */
    public static String getDeviceCode(Context context) {
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        String code = settings.getString("device_code", null);
        if (code == null) {
            // Upper-cased before storing, so the code holds only digits and capital letters.
            code = randomString(16).toUpperCase();
            // commit writes before returning, so later calls read this code and never make
            // another.
            settings.edit().putString("device_code", code).commit();
        }
        return code;
    }

    /**
     * SHA-256 of the password, as lowercase hex.
     */
    public static String encode(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps the leading zero and prints negative bytes unsigned, so 0x0a gives
                // "0a", -1 gives "ff", and the result is always 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}
