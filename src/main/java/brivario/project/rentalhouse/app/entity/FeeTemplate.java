/*
 * Describes one fee of a lease contract and turns it into a bill fee. Every field except the floor
 * price is read-only here.
 */
package brivario.project.rentalhouse.app.entity;

import java.io.Serializable;

/**
 * A fee of a lease contract (name, type, price, unit, start reading, floor price).
 */
public class FeeTemplate implements Serializable {
    private String feeTempName;
    private int feeTempType;
    private double feeTempPrice;
    private String feeTempUnit;
    private double feeTempThisValue;
    private double floorPrice;

    public String getFeeTempName() { return feeTempName; }
    public int getFeeTempType() { return feeTempType; }
    public double getFeeTempPrice() { return feeTempPrice; }
    public String getFeeTempUnit() { return feeTempUnit; }
    public double getFeeTempThisValue() { return feeTempThisValue; }
    public double getFloorPrice() { return floorPrice; }
    public void setFloorPrice(double floorPrice) { this.floorPrice = floorPrice; }

    /**
     * Creates a new BillFee and copies only this template's floor price onto it. The name, type,
     * price, unit and start reading are not passed here.
     */
    public BillFee ToBillFee() {
        BillFee fee = new BillFee();
        fee.setFloorPrice(floorPrice);
        return fee;
    }
}
