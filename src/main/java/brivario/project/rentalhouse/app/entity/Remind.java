package brivario.project.rentalhouse.app.entity;

/**
 * A memo to be reminded of on remindDate.
 */
public class Remind {
    private int remindId;
    private String title;
    private String content;

    public int getId() { return remindId; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
}
