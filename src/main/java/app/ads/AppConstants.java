package app.ads;

/**
 * Store links, the maps feed address and the feed's JSON key names.
 */
public final class AppConstants {
    private AppConstants() {
    }

    public static final class StoreLinks {
        public static final String marketUriPrefix = "market://details?id=";
        public static final String playStoreUrlPrefix = "http://play.google.com/store/apps/details?id=";
    }

    /**
     * The maps feed, read through utils.Decoder. A setting: it points at the feed server from
     * stubs/ on this machine (stubs/feedserver/MapsFeedServer, port 8765).
     */
    public static String encodedBlob = "http://localhost:8765/feed.json";

    // The feed is {dataPrefix: {mapKey: [{titleKey: .., descriptionKey: .., linkKey: ..,
    // firstPreviewKey: .., secondPreviewKey: .., thirdPreviewKey: ..}, ..]}}.
    public static final String dataPrefix = "data";
    public static final String mapKey = "maps";
    public static final String titleKey = "title";
    public static final String descriptionKey = "description";
    public static final String linkKey = "link";
    public static final String firstPreviewKey = "preview1";
    public static final String secondPreviewKey = "preview2";
    public static final String thirdPreviewKey = "preview3";
}
