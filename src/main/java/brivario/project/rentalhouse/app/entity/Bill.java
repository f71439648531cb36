package brivario.project.rentalhouse.app.entity;

import brivario.project.rentalhouse.app.adapter.base.CheckableItem;

/**
 * A rent bill of a tenant (or of an owner): due on payDate, received on toAccountDate.
 */
public class Bill implements CheckableItem {
    private String payDate;
    private String toAccountDate;
    private String money;

    public String getPayDate() { return payDate; }
    public String getToAccountDate() { return toAccountDate; }
    public String getMoney() { return money; }
    // row of the to-account lists: joined names, receipt path, print check
    private String houseName;
    private String roomName;
    private String tenantName;
    private String receiptPathName;
    private boolean checked;

    public String getHouseName() { return houseName; }
    public String getRoomName() { return roomName; }
    public String getTenantName() { return tenantName; }
    public String getReceiptPathName() { return receiptPathName; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
