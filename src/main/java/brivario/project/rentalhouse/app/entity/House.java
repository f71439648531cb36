/*
 * Holds a house's id and name; getId returns the houseId field.
 */
package brivario.project.rentalhouse.app.entity;

public class House {
    private String houseId;
    private String houseName;

    public String getId() { return houseId; }
    public String getHouseName() { return houseName; }
}
