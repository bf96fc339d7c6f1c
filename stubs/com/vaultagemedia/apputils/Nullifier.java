// Stand-in for the host product's Nullifier: only the members this project calls.
package com.vaultagemedia.apputils;

/** Turns blank text into null and back. */
public class Nullifier {

    /** null for null or blank text, else the text trimmed. */
    public static String nullify(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    /** "" for null, else the text. */
    public static String notNull(String s) {
        return s == null ? "" : s;
    }
}
