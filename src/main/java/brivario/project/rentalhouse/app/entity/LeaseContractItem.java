/*
 * Represents one lease contract as a row in a multi-type list. It extends EntityBase, so it is
 * both a MultiItemEntity and Serializable and can be passed whole as an Intent extra. The getters
 * expose what a row shows and what decides its actions.
 */
package brivario.project.rentalhouse.app.entity;

/**
 * A lease contract as the lists show it (item type 20).
 */
public class LeaseContractItem extends EntityBase {
    private int leaseContractId;
    private String houseName;
    private String roomName;
    private String contractNO;
    private String tenantName;
    private String oprationTime;
    private boolean isOwner;
    private int status; // 0 void, 1 draft, 2 signing, 3 signed
    private boolean noticeTenant;
    private int tenantAuthentication;
    private boolean landLordSign;
    private String tenantId;
    private int ownerId;
    private String endRental;

    public int getLeaseContractId() {
        return leaseContractId;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getContractNO() {
        return contractNO;
    }

    public String getTenantName() {
        return tenantName;
    }

    public String getOprationTime() {
        return oprationTime;
    }

    public boolean getIsOwner() {
        return isOwner;
    }

    public int getStatus() {
        return status;
    }

    public boolean isNoticeTenant() {
        return noticeTenant;
    }

    public int getTenantAuthentication() {
        return tenantAuthentication;
    }

    public boolean isLandLordSign() {
        return landLordSign;
    }

    /**
     * Returns the constant 20 for every instance; the multi-type adapter uses this view type to
     * pick the row layout.
     */
    @Override
    public int getItemType() {
        return 20;
    }
}
