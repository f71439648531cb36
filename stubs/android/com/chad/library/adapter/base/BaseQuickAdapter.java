// Stand-in for BRVAH 2.x BaseQuickAdapter: one layout per row type, row and child clicks,
// an empty view row, and expansion of IExpandable rows.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int EMPTY_VIEW = 0x00555555;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected Context mContext;
    protected List<T> mData;
    private final int layoutResId;
    private View emptyView;
    private OnItemClickListener itemClickListener;
    OnItemChildClickListener childClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        childClickListener = listener;
    }

    // Shown as the only row while the data is empty
    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    // Puts the sub items of every collapsed IExpandable row (recursively) right after it
    public void expandAll() {
        for (int i = mData.size() - 1; i >= 0; i--) expand(i);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private int expand(int position) {
        Object item = mData.get(position);
        if (!(item instanceof IExpandable) || ((IExpandable<?>) item).isExpanded()) return 0;
        IExpandable<?> group = (IExpandable<?>) item;
        group.setExpanded(true);
        int added = 0;
        if (group.getSubItems() != null) {
            for (Object sub : group.getSubItems()) {
                int at = position + 1 + added;
                mData.add(at, (T) sub);
                added += 1 + expand(at);
            }
        }
        return added;
    }

    private boolean showEmpty() {
        return emptyView != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        return showEmpty() ? 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showEmpty() ? EMPTY_VIEW : getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    int layoutFor(int viewType) {
        return layoutResId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == EMPTY_VIEW) {
            FrameLayout box = new FrameLayout(mContext);
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (emptyView.getParent() != null) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            box.addView(emptyView);
            return (K) new BaseViewHolder(box);
        }
        View view = LayoutInflater.from(mContext).inflate(layoutFor(viewType), parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.adapter = this;
        // Every row gets a click handler here, so a listener set later still works; BRVAH 2.x
        // attaches one at creation only if a listener is already set.
        view.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (itemClickListener != null && pos != RecyclerView.NO_POSITION)
                itemClickListener.onItemClick(this, v, pos);
        });
        return (K) holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // This stub has no header, footer or load-more rows, so positions index mData directly;
        // BRVAH offsets them by the header count.
        if (holder.getItemViewType() != EMPTY_VIEW) convert(holder, mData.get(position));
    }
}
