/*
 * Switches text between its plain and its URL-safe Base64 form by looking at it: isBase64 decides
 * the direction, and both directions use UTF-8 and the same flags.
 */
package com.brarefen.basecore.util.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The ad-config protocol's text encoding, shared by the app and the server: plain text travels as
 * URL-safe Base64 (no padding, no line breaks). decode turns one form into the other: text that is
 * valid URL-safe Base64 is decoded, any other text (such as "appKey,channel" or a JSON body) is
 * encoded. So the request token is decode(plain) and a response body reads back with decode(body).
 */
public final class ResponseDecoder {

    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    private ResponseDecoder() {
    }

    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        // Only the trimmed text is tested and decoded; encoding uses the untrimmed text, so spaces
        // around it are kept.
        String trimmed = text.trim();
        if (isBase64(trimmed)) {
            return new String(Base64.decode(trimmed, FLAGS), StandardCharsets.UTF_8);
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    /**
     * True for non-empty URL-safe Base64 without padding whose length is a possible encoded
     * length.
     */
    private static boolean isBase64(String text) {
        // Unpadded Base64 lengths leave a remainder of 0, 2 or 3 when divided by 4, so length 5 is
        // rejected; any other string of the allowed characters passes, so abcd is decoded rather
        // than encoded.
        if (text.isEmpty() || text.length() % 4 == 1) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            boolean ok = (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_';
            if (!ok) {
                return false;
            }
        }
        return true;
    }
}
