package models;

/**
 * One map of the feed: its title, its description, the pack's download link
 * and up to three preview image addresses.
 */
public class MapItem {
    private final String title;
    private final String description;
    private final String downloadLink;
    private final String firstImage;
    private final String secondImage;
    private final String thirdImage;

    public MapItem(String title, String description, String downloadLink, String firstImage, String secondImage, String thirdImage) {
        this.title = title;
        this.description = description;
        this.downloadLink = downloadLink;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public String getFirstImage() {
        return firstImage;
    }

    public String getSecondImage() {
        return secondImage;
    }
}
