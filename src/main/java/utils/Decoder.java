package utils;

/**
 * Stand-in for the project's hidden-string decoder, which is not part of this source. It decodes
 * nothing: it hands its argument back unchanged, so AppConstants.encodedBlob is used as it is.
 */
public final class Decoder {
    private Decoder() {
    }

    public static String decode(String value) {
        return value;
    }
}
