/*
 * An ArrayAdapter of search types that colors the row at the checked index with the main color and
 * every other row with the normal item color.
 */
package brivario.project.rentalhouse.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.utils.CommonUtils;

// item layout: a TextView
public class AbookSearchTypeAdapter extends ArrayAdapter<String> {
    /**
     * Index of the highlighted row; it starts at 0, so the first row is highlighted until setCheck
     * is called.
     */
    private int check;

    public AbookSearchTypeAdapter(Context context, List<String> list, int layoutRes) {
        super(context, layoutRes, list);
    }

    public void setCheck(int check) {
        this.check = check;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView tv_name = (TextView) super.getView(position, view, parent);
        tv_name.setTextColor(CommonUtils.getColor(position == check ? R.color.main_color : R.color.text_item_color));
        return tv_name;
    }
}
