/*
 * Holds a room's name and, through the public house field, its house.
 */
package brivario.project.rentalhouse.app.entity;

public class Room {
    public House house;
    private String roomName;

    public String getRoomName() { return roomName; }
}
