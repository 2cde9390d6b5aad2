/*
 * Hashes a string with SHA-1 and returns the digest as Base64 text. hashSha1 chains the digest and
 * encoding helpers, and returns an empty string if the platform has no SHA-1 implementation.
 */
package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Encoder {
    private static String toBase64(final byte[] data) {
        // DEFAULT flags keep the padding and end the output with a newline, so a 20-byte digest
        // becomes 28 characters plus that newline.
        return "" + Base64.encodeToString(data, 0, data.length, Base64.DEFAULT);
    }

    private static byte[] sha1Digest(String data) throws NoSuchAlgorithmException {
        MessageDigest sha1MessageDigest = MessageDigest.getInstance("SHA-1");
        // The string is encoded as US-ASCII, and getBytes substitutes a replacement byte for any
        // character outside that set.
        sha1MessageDigest.update(data.getBytes(StandardCharsets.US_ASCII));
        return sha1MessageDigest.digest();
    }

    public static String hashSha1(String stringToEncode) {
        String hashedString = "";
        try {
            byte[] stringToEncodeInBytes = sha1Digest(stringToEncode);
            hashedString = toBase64(stringToEncodeInBytes);
        } catch (NoSuchAlgorithmException e) {
        }
        return hashedString;
    }
}
