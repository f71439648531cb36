package brivario.project.rentalhouse.app.entity;

import java.io.Serializable;

/**
 * An item handed over with the room (name and value).
 */
public class RoomItem implements Serializable {
    private String itemName;
    private String itemValue;

    public String getItemName() { return itemName; }
    public void setItemName(String itemName) { this.itemName = itemName; }
    public String getItemValue() { return itemValue; }
}
