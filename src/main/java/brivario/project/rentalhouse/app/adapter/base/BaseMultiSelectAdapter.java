/*
 * Base of RecyclerView lists with check boxes: subclasses bind one layout through convert. Each
 * item keeps its own checked state and must implement CheckableItem, or the casts throw. Clicks go
 * to the optional listener, while checkAll, checkSingle and getSelectsEnable change or read the
 * states.
 */
package brivario.project.rentalhouse.app.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

// items are CheckableItems; the filter screen's raw adapters leave T unbounded
public abstract class BaseMultiSelectAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context mContext;
    private final List<T> datas;
    private final int layoutRes;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, BaseViewHolder viewHolder, int position);
    }

    public BaseMultiSelectAdapter(Context context, List<T> datas, int layoutRes) {
        this.mContext = context;
        this.datas = datas;
        this.layoutRes = layoutRes;
    }

    public abstract void convert(BaseViewHolder holder, T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutRes, parent, false));
        holder.itemView.setOnClickListener(v -> {
            // Clicks while the holder has no position, such as during a pending removal, are
            // dropped.
            if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Sets every item to the same state and redraws the whole list.
     */
    public void checkAll(boolean checked) {
        for (T item : datas) {
            ((CheckableItem) item).setChecked(checked);
        }
        notifyDataSetChanged();
    }

    /**
     * Flips one item and leaves the others as they are, redrawing only that row.
     */
    public void checkSingle(int position) {
        CheckableItem item = (CheckableItem) datas.get(position);
        item.setChecked(!item.isChecked());
        notifyItemChanged(position);
    }

    /**
     * Returns the checked items in list order in a new list, empty when none is checked.
     */
    public List<T> getSelectsEnable() {
        List<T> list = new ArrayList<>();
        for (T item : datas) {
            if (((CheckableItem) item).isChecked()) {
                list.add(item);
            }
        }
        return list;
    }
}
