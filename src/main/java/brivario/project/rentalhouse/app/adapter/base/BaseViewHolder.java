/*
 * A view holder with shortcuts that find a child view by id in the row and set its text, selected
 * state, visibility or color.
 */
package brivario.project.rentalhouse.app.adapter.base;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }

    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setSelect(int id, boolean selected) {
        getView(id).setSelected(selected);
    }

    /**
     * Hidden views use GONE, so they take no space in the layout.
     */
    public void setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * colorRes is a color resource, resolved through the row's context.
     */
    public void setTextColor(int id, int colorRes) {
        ((TextView) getView(id)).setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
    }
}
