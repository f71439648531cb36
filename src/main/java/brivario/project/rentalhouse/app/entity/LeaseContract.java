/*
 * Holds the full set of fields of one lease contract for the draft editor: the parties, the
 * address, the rental period, the settlement terms, rent, deposit, a remark, one chosen item and a
 * list of roommates. The editable fields have both a getter and a setter. The id, contract number,
 * status, tenant type, cost holder, province, city, district, room area and settlement cycle and
 * unit have only a getter, so this class gives no way to change them after the object is built.
 * The class and its nested RoomMate are both Serializable, so a whole contract, roommates
 * included, can be passed between screens.
 */
package brivario.project.rentalhouse.app.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A lease contract as the draft screen edits it.
 */
public class LeaseContract implements Serializable {
    /**
     * Identifier of the contract; there is no setter, so it stays as the object was built.
     */
    private int leaseContractId;
    private String contractNO;
    private int status;
    private String houseName;
    private String roomName;
    private String tenantName;
    private String tenantIdentityCode;
    private int tenantType;
    private int costHolder;
    private String province;
    private String city;
    private String district;
    private String address;
    private double roomArea;
    private String usage;
    private String beginRental;
    private String endRental;
    private int settlementCycle;
    private int settlementUnit;
    private double rent;
    private double deposit;
    private String remark;
    private int itemId;
    private String item;
    /**
     * Starts as an empty ArrayList, so a newly built contract returns an empty list rather than
     * null.
     */
    private List<RoomMate> roommateArr = new ArrayList<>();

    public int getLeaseContractId() { return leaseContractId; }
    public String getContractNO() { return contractNO; }
    public int getStatus() { return status; }
    public String getHouseName() { return houseName; }
    public void setHouseName(String houseName) { this.houseName = houseName; }
    public String getRoomName() { return roomName; }
    public void setRoomName(String roomName) { this.roomName = roomName; }
    public String getTenantName() { return tenantName; }
    public void setTenantName(String tenantName) { this.tenantName = tenantName; }
    public String getTenantIdentityCode() { return tenantIdentityCode; }
    public void setTenantIdentityCode(String tenantIdentityCode) { this.tenantIdentityCode = tenantIdentityCode; }
    public int getTenantType() { return tenantType; }
    public int getCostHolder() { return costHolder; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public double getRoomArea() { return roomArea; }
    public String getUsage() { return usage; }
    public void setUsage(String usage) { this.usage = usage; }
    public String getBeginRental() { return beginRental; }
    public void setBeginRental(String beginRental) { this.beginRental = beginRental; }
    public String getEndRental() { return endRental; }
    public void setEndRental(String endRental) { this.endRental = endRental; }
    public int getSettlementCycle() { return settlementCycle; }
    public int getSettlementUnit() { return settlementUnit; }
    public double getRent() { return rent; }
    public void setRent(double rent) { this.rent = rent; }
    public double getDeposit() { return deposit; }
    public void setDeposit(double deposit) { this.deposit = deposit; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public int getItemId() { return itemId; }
    public void setItemId(int itemId) { this.itemId = itemId; }
    public String getItem() { return item; }
    public void setItem(String item) { this.item = item; }
    /**
     * Returns the list object itself, not a copy, so adding to or removing from it changes this
     * contract's roommates directly.
     */
    public List<RoomMate> getRoommateArr() { return roommateArr; }

    /**
     * Must be Serializable as well: serializing the contract writes each roommate in the
     * ArrayList, and a non-serializable element would make that fail. Its name and code have no
     * setters.
     */
    public static class RoomMate implements Serializable {
        private String roommateName;
        private String roommateCode;

        public String getRoommateName() { return roommateName; }
        public String getRoommateCode() { return roommateCode; }
    }
}
