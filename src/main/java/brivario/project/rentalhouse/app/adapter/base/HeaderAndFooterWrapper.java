/*
 * Puts fixed header views ahead of another adapter's rows, shifting every inner position by the
 * number of headers.
 */
package brivario.project.rentalhouse.app.adapter.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter inner) { this.inner = inner; }

    public void addHeaderView(View view) { headers.add(view); }

    public int getHeadersCount() { return headers.size(); }

    public int getFootersCount() { return 0; } // no screen adds footers

    @Override
    public int getItemViewType(int position) {
        // Header i gets type -1 - i, e.g. the second header gets -2, so inner types must be
        // non-negative to stay apart.
        return position < headers.size() ? -1 - position : inner.getItemViewType(position - headers.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Maps a negative type back to its header, -2 to index 1, and leaves other types to the
        // inner adapter.
        return viewType < 0 ? new RecyclerView.ViewHolder(headers.get(-1 - viewType)) {
        } : inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header views are fixed and need no binding; with two headers, position 5 binds inner row
        // 3.
        if (position >= headers.size()) inner.onBindViewHolder(holder, position - headers.size());
    }

    @Override
    public int getItemCount() { return headers.size() + inner.getItemCount(); }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) { inner.onAttachedToRecyclerView(recyclerView); }
}
