package brivario.project.rentalhouse.app.entity;

import java.io.Serializable;

/**
 * A fee as it goes on a bill.
 */
public class BillFee implements Serializable {
    private double floorPrice;

    public double getFloorPrice() { return floorPrice; }
    public void setFloorPrice(double floorPrice) { this.floorPrice = floorPrice; }
}
