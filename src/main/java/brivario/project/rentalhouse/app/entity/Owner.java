package brivario.project.rentalhouse.app.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An owner the landlord rents from: the whole building (roomType 1) or the rooms roomNames,
 * until endRental. alertDay is the days left until a rent payment when read for a reminder.
 */
public class Owner implements MultiItemEntity {
    private int ownerId;
    private String ownerName;
    private String houseName;
    private int roomType;
    private String roomNames;
    private String endRental;
    private int alertDay;

    public int getOwnerId() { return ownerId; }
    public String getOwnerName() { return ownerName; }
    public String getHouseName() { return houseName; }
    public int getRoomType() { return roomType; }
    public String getRoomNames() { return roomNames; }
    public String getEndRental() { return endRental; }
    public int getAlertDay() { return alertDay; }

    @Override
    public int getItemType() { return 3; } // owner row
}
