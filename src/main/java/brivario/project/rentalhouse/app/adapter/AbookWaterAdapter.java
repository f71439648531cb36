/*
 * Drives an expandable account-book flow list kept flat in datas: month rows own date-head rows,
 * which own entry rows. Expanding a month splices those descendants in right after it, and
 * collapsing removes them. Month rows show totals with bars scaled against maxMoney. Entry clicks
 * go to itemViewClick and other rows' clicks to onItemClickListener. The RecyclerView captured on
 * attach lets expansion scroll correctly behind a header wrapper.
 */
package brivario.project.rentalhouse.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.entity.AccountBook;

// Rows by nodeId: 0 month, 1 date head, 2 entry
public class AbookWaterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface ItemViewClick { void viewOnclick(View v, AccountBook bill, int pos); }

    public interface OnItemClickListener { void onItemClick(View view, RecyclerView.ViewHolder holder, int position); }

    public interface OnScrollToListener { void scrollTo(int position); }

    /**
     * Indexed by nodeId, so every row's nodeId must be 0, 1 or 2; these non-negative types also
     * stay clear of the negative header types HeaderAndFooterWrapper uses.
     */
    private static final int[] LAYOUTS = {R.layout.item_abook_water_month, R.layout.item_abook_water_date, R.layout.item_abook_water};
    private final Context context;
    private final List<AccountBook> datas;
    /**
     * Largest amount the month bars are scaled against; 0 or below gives every bar zero weight.
     */
    private double maxMoney;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private ItemViewClick itemViewClick;
    private OnScrollToListener onScrollToListener;

    public AbookWaterAdapter(Context context, List<AccountBook> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) { onItemClickListener = listener; }

    public void setItemViewClick(ItemViewClick click) { itemViewClick = click; }

    public void setOnScrollToListener(OnScrollToListener listener) { onScrollToListener = listener; }

    public void setMaxMoney(double maxMoney) { this.maxMoney = maxMoney; }

    /**
     * Toggles the month row at index. A collapsed month is expanded. An expanded month is marked
     * collapsed, and each row after it is removed up to the next month row or the end.
     */
    public void onExpandOrHide(AccountBook bean, int index) {
        if (!bean.isExpend()) {
            onExpandChildren(index);
            return;
        }
        bean.setExpend(false);
        while (index + 1 < datas.size() && datas.get(index + 1).getNodeId() != 0) datas.remove(index + 1);
    }

    public void onExpandChildren(int index) {
        AccountBook month = datas.get(index);
        List<AccountBook> rows = new ArrayList<>();
        // Flattens two levels in order, each date head followed by its entries; a month with two
        // heads of three entries each inserts eight rows after index.
        for (AccountBook head : month.getChildren()) {
            rows.add(head);
            rows.addAll(head.getChildren());
        }
        datas.addAll(index + 1, rows);
        month.setExpend(true);
        // the list's rows ahead of this adapter's (a wrapper's header)
        int ahead = recyclerView == null ? 0 : recyclerView.getAdapter().getItemCount() - datas.size();
        // With one header in a wrapper, the wrapper counts datas.size() + 1 rows, so ahead is 1
        // and the scroll lands on the month row itself. The scroll listener must be set before
        // expanding.
        onScrollToListener.scrollTo(index + ahead);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) { this.recyclerView = recyclerView; }

    @Override
    public int getItemViewType(int position) { return datas.get(position).getNodeId(); }

    @Override
    public int getItemCount() { return datas.size(); }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LAYOUTS[viewType], parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        if (viewType == 2) {
            // The tag set in onBindViewHolder supplies the bound entry, so both the row body and
            // its delete button report the current item and position.
            View.OnClickListener click = v -> itemViewClick.viewOnclick(v, (AccountBook) view.getTag(), holder.getAdapterPosition());
            view.findViewById(R.id.main).setOnClickListener(click);
            view.findViewById(R.id.btn_del).setOnClickListener(click);
        } else {
            view.setOnClickListener(v -> onItemClickListener.onItemClick(v, holder, holder.getAdapterPosition()));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AccountBook bean = datas.get(position);
        View view = holder.itemView;
        view.setTag(bean);
        if (bean.getNodeId() == 0) {
            text(view, R.id.tv_month, bean.getMonth() + "月");
            text(view, R.id.tv_income, "+" + AppUtils.double2Str2(bean.getIncome()));
            text(view, R.id.tv_expend, "-" + AppUtils.double2Str2(bean.getExpend()));
            bar(view, R.id.v_income, bean.getIncome());
            bar(view, R.id.v_expend, Math.abs(bean.getExpend()));
        } else if (bean.getNodeId() == 1) {
            text(view, R.id.tv_date, bean.getToAccountDate(0));
        } else {
            // Resets any scroll offset the recycled row kept from its previous item.
            view.scrollTo(0, 0);
            text(view, R.id.tv_reason, bean.getReason());
            text(view, R.id.tv_house, bean.getHouseName() + " " + (bean.getRoomName() == null ? "" : bean.getRoomName()));
            text(view, R.id.tv_money, (bean.getType() == 0 ? "+" : "-") + AppUtils.double2Str2(Double.parseDouble(bean.getMoney())));
        }
    }

    private static void text(View view, int id, String text) { ((TextView) view.findViewById(id)).setText(text); }

    /**
     * Sets the bar's weight to its share of maxMoney, e.g. 300 against 1200 gives 0.25.
     */
    private void bar(View view, int id, double money) {
        View bar = view.findViewById(id);
        ((LinearLayout.LayoutParams) bar.getLayoutParams()).weight = maxMoney > 0 ? (float) (money / maxMoney) : 0;
        bar.requestLayout();
    }
}
