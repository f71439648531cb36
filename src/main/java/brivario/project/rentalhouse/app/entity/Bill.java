package brivario.project.rentalhouse.app.entity;

/**
 * A rent bill of a tenant (or of an owner): due on payDate, received on toAccountDate.
 */
public class Bill {
    private int billId;
    private String payDate;
    private String toAccountDate;
    private String money;

    public int getBillId() { return billId; }
    public String getPayDate() { return payDate; }
    public String getToAccountDate() { return toAccountDate; }
    public String getMoney() { return money; }
}
