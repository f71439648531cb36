/*
 * A choosable list item pairing a key with a value of any type; its checked state goes through the
 * CheckableItem methods.
 */
package brivario.project.rentalhouse.app.entity;

import brivario.project.rentalhouse.app.adapter.base.CheckableItem;

/**
 * A choosable key/value item of a list.
 */
public class KeyValueInfo implements CheckableItem {
    /**
     * Public and typed Object, so callers read and cast them directly, since there is no accessor.
     */
    public Object key;
    public Object value;
    private boolean checked;

    public KeyValueInfo(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
