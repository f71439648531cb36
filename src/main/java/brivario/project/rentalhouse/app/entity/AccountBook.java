/*
 * Holds one account-book entry as read from the AccountBook table through Gson's column-name
 * mapping. The same class also serves as a row of the yearly water list: the month fields hold
 * per-month sums, and nodeId and children form its tree.
 */
package brivario.project.rentalhouse.app.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An account-book entry (type 0 income, else expense), or a row of the water list built from
 * entries: nodeId 0 month total, 1 date head, 2 entry.
 */
public class AccountBook implements Serializable {
    /**
     * AbookId is the table's INTEGER PRIMARY KEY, and the sync assigns it from the backend's
     * AccountBookId.
     */
    private long abookId;
    private int type;
    private String houseName;
    private String roomName;
    private String tenantName;
    private String reason;
    /**
     * The REAL Money column reaches Gson as a number, which Gson stores here as its text, e.g.
     * "100.0".
     */
    private String money;
    private String payDate;
    private String toAccountDate;
    private String receiptPathName;
    // days left until payDate when read for a reminder
    private int alertDay;

    /**
     * 0 for a month total, 1 for a date head and 2 for an entry; rows read from the database keep
     * 0.
     */
    private int nodeId;
    private int month;
    private boolean isExpend;
    /**
     * Income, expend and total are filled only by the yearly per-month query; they stay 0 on plain
     * entries.
     */
    private double income;
    private double expend;
    private double total;
    /**
     * This starts as an empty list, and Gson keeps that because it builds the object through the
     * no-argument constructor.
     */
    private List<AccountBook> children = new ArrayList<>();

    public long getAbookId() { return abookId; }
    public int getType() { return type; }
    public String getHouseName() { return houseName; }
    public String getRoomName() { return roomName; }
    public String getTenantName() { return tenantName; }
    public String getReason() { return reason; }
    public String getMoney() { return money; }
    public String getReceiptPathName() { return receiptPathName; }
    public int getAlertDay() { return alertDay; }

    /** dateType 0: "yyyy-MM-dd", else "MM-dd". */
    public String getPayDate(int dateType) { return cut(payDate, dateType); }
    public String getToAccountDate(int dateType) { return cut(toAccountDate, dateType); }
    public void setToAccountDate(String toAccountDate) { this.toAccountDate = toAccountDate; }

    private static String cut(String date, int dateType) {
        // Any non-zero dateType drops the first five characters ("yyyy-"), giving "MM-dd"; a null
        // date stays null whatever the type.
        return dateType == 0 || date == null ? date : date.substring(5);
    }

    public int getNodeId() { return nodeId; }
    public void setNodeId(int nodeId) { this.nodeId = nodeId; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public boolean isExpend() { return isExpend; }
    public void setExpend(boolean expend) { isExpend = expend; }
    public double getIncome() { return income; }
    public void setIncome(double income) { this.income = income; }
    public double getExpend() { return expend; }
    public void setExpend(double expend) { this.expend = expend; }
    public double getTotal() { return total; }
    public void setTotal(double total) { this.total = total; }
    public List<AccountBook> getChildren() { return children; }
    public void setChildren(List<AccountBook> children) { this.children = children; }
}
