package brivario.project.rentalhouse.app.entity;

/**
 * Lease-expiry reminder setting: on/off and how many days ahead.
 */
public class ExpireSet {
    private boolean isRemind;
    private int remindDay;

    public ExpireSet(boolean isRemind, int remindDay) {
        this.isRemind = isRemind;
        this.remindDay = remindDay;
    }

    public boolean getIsRemind() { return isRemind; }
    public int getRemindDay() { return remindDay; }
}
