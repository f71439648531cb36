/*
 * Popup that lists key-value options as tappable text rows and keeps one of them checked.
 * setFilterData builds a row per entry and checks the first one. A tap moves the check to that
 * entry, recolours the rows and tells the listener. Rows and entries are matched by index, so
 * ll_items must hold only these rows, in list order.
 */
package brivario.project.rentalhouse.app.widgets.popupWindow;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.entity.KeyValueInfo;
import brivario.project.rentalhouse.app.utils.CommonUtils;
import razerdp.basepopup.BasePopupWindow;

public class SingleFilterView extends BasePopupWindow {
    public interface OnItemClickListener { void onItemClick(KeyValueInfo info); }

    private final LinearLayout ll_items;
    private OnItemClickListener listener;

    public SingleFilterView(Context context) {
        super(context);
        setContentView(createPopupById(R.layout.view_single_filter));
        ll_items = findViewById(R.id.ll_items);
    }

    /**
     * The list must not be empty, because list.get(0) runs first. The check flags live on the
     * entries themselves, so the caller's list is changed.
     */
    public void setFilterData(List<KeyValueInfo> list) {
        list.get(0).setChecked(true);
        for (KeyValueInfo info : list) {
            TextView tv = new TextView(getContext());
            tv.setPadding(40, 30, 40, 30);
            tv.setText(info.value.toString());
            tv.setOnClickListener(v -> {
                for (KeyValueInfo other : list) other.setChecked(other == info);
                showChecked(list);
                // A listener must be set through addItemClickListener before the first tap,
                // because it is called here without a null check.
                listener.onItemClick(info);
            });
            ll_items.addView(tv);
        }
        showChecked(list);
    }

    private void showChecked(List<KeyValueInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            ((TextView) ll_items.getChildAt(i)).setTextColor(CommonUtils.getColor(
                    list.get(i).isChecked() ? R.color.main_color : R.color.text_item_color));
        }
    }

    public void addItemClickListener(OnItemClickListener listener) { this.listener = listener; }
}
