/*
 * Holds one filter choice with an id and a display name. Its checked state is read and written
 * through the CheckableItem methods, so list code can toggle it.
 */
package brivario.project.rentalhouse.app.entity;

import brivario.project.rentalhouse.app.adapter.base.CheckableItem;

/**
 * A choice of a filter list.
 */
public class FilterInfo implements CheckableItem {
    private int id;
    private String filterName;
    private boolean checked;

    public FilterInfo(int id, String filterName) {
        this.id = id;
        this.filterName = filterName;
    }

    public String getFilterName() { return filterName; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
