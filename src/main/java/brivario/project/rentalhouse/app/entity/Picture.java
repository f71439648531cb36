package brivario.project.rentalhouse.app.entity;

import java.io.Serializable;

/**
 * A local picture to upload, with its upload state and the URL it got.
 */
public class Picture implements Serializable {
    private String path;
    private String wxutUrl;
    // 1 uploading, 0 uploaded, 2 failed
    public int upLoadStatus;
    public int progress;

    public Picture(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getWxutUrl() {
        return wxutUrl;
    }

    public void setWxutUrl(String wxutUrl) {
        this.wxutUrl = wxutUrl;
    }
}
