/*
 * Carries one read-only credit record: its trade id and number, name, credit amount, pay time and
 * description; no setters exist.
 */
package brivario.project.rentalhouse.app.entity;

import java.io.Serializable;

/**
 * A purchase or usage record of e-contract credits.
 */
public class ElecContractRecord implements Serializable {
    private int contractTradeId;
    private String name;
    /**
     * Number of credits in the record; the record list shows it right after the name, followed by
     * 份.
     */
    private int amount;
    private String payDateTime;
    private String description;
    private String tradeNO;

    public int getContractTradeId() { return contractTradeId; }
    public String getName() { return name; }
    public int getAmount() { return amount; }
    public String getPayDateTime() { return payDateTime; }
    public String getDescription() { return description; }
    public String getTradeNO() { return tradeNO; }
}
