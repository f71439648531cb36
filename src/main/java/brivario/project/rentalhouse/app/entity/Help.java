package brivario.project.rentalhouse.app.entity;

import java.io.Serializable;

/**
 * A help video shown in the banner: its id, icon URL and title.
 */
public class Help implements Serializable {
    private int videoId;
    private String imgUrl;
    private String title;

    public int getVideoId() {
        return videoId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }
}
