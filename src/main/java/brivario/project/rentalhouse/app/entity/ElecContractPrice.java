/*
 * Holds one purchasable tier of e-contract credits: the quantity, the tier price and single price,
 * and whether the user has picked it.
 */
package brivario.project.rentalhouse.app.entity;

import java.io.Serializable;

/**
 * A price tier for e-contract credits.
 */
public class ElecContractPrice implements Serializable {
    private int quantity;
    private double price;
    private double singlePrice;
    /**
     * Selection flag, set through setChecked and read by isChecked; the quantity and prices do not
     * change with it.
     */
    private boolean checked;

    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public double getPrice() { return price; }
    public double getSinglePrice() { return singlePrice; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
