package brivario.project.rentalhouse.app.adapter.base;

/** An item of a BaseMultiSelectAdapter: it keeps whether it is checked. */
public interface CheckableItem {
    boolean isChecked();

    void setChecked(boolean checked);
}
