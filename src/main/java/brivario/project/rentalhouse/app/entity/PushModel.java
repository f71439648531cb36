package brivario.project.rentalhouse.app.entity;

import android.content.Intent;

/**
 * A notification to post: its texts and the screen it opens.
 */
public class PushModel {
    private String title;
    private String content;
    private Intent intent;

    public PushModel(String title, String content, Intent intent) {
        this.title = title;
        this.content = content;
        this.intent = intent;
    }

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public Intent getIntent() { return intent; }
}
