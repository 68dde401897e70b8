package jp.selmelor.crypto;

public final class Strings {
    /**
     * Where the code hides its own strings. Nothing is decoded: the text comes back as it is, so
     * what it hides stays hidden.
     */
    public static String decode(String text) {
        return text;
    }
}
