package models;

/**
 * One map of the feed: its title, its description (read into author), the pack's download link
 * and up to three preview image addresses.
 */
public class MapItem {
    private final String title;
    private final String author;
    private final String downloadLink;
    private final String firstImage;
    private final String secondImage;
    private final String thirdImage;

    public MapItem(String title, String author, String downloadLink, String firstImage, String secondImage, String thirdImage) {
        this.title = title;
        this.author = author;
        this.downloadLink = downloadLink;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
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
