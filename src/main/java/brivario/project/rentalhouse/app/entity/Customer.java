package brivario.project.rentalhouse.app.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A tenant; leaseTime is the day the lease ends.
 */
public class Customer implements MultiItemEntity {
    public Room room;
    private String customerId;
    private String name;
    private String leaseTime;

    public String getId() { return customerId; }
    public String getName() { return name; }
    public String getLeaseTime() { return leaseTime; }

    @Override
    public int getItemType() { return 2; } // tenant row
}
