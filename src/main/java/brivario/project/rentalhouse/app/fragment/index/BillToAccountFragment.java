/*
 * Lists the bills of a date range and sums their money, with an optional print mode where rows can
 * be checked. The host activity must be set with setActivity before the view is created, because
 * the RecyclerView, the adapter and the total view all come from it. The query and totalView hooks
 * are the parts a subclass swaps to list other bills into another total. Loading runs the query on
 * a worker thread, then fills the shared bills list and writes the total on the UI thread.
 */
package brivario.project.rentalhouse.app.fragment.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.quick.BillToAccountActivity;
import brivario.project.rentalhouse.app.activity.quick.ToAccountSelectDateActivity.SelectDateInfo;
import brivario.project.rentalhouse.app.adapter.base.BaseMultiSelectAdapter;
import brivario.project.rentalhouse.app.adapter.base.BaseViewHolder;
import brivario.project.rentalhouse.app.dao.BillDao;
import brivario.project.rentalhouse.app.entity.Bill;

public class BillToAccountFragment extends Fragment {
    BillToAccountActivity activity;
    SelectDateInfo dateInfo;
    /**
     * Filters passed to the DAO query; both default to an empty string until setData sets them.
     */
    String receiptPathName = "", houseName = "";
    private final List<Bill> bills = new ArrayList<>();
    private BaseMultiSelectAdapter<Bill> adapter;
    private boolean isPrint;

    public void setActivity(BillToAccountActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the filters for the next load. The dateInfo set here is replaced in onCreateView by
     * the "dateInfo" argument, so only the two strings survive to the first query.
     */
    public void setData(SelectDateInfo dateInfo, String receiptPathName, String houseName) {
        this.dateInfo = dateInfo;
        this.receiptPathName = receiptPathName;
        this.houseName = houseName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments holding "dateInfo"; with no arguments getArguments returns null and
        // this line throws.
        dateInfo = (SelectDateInfo) getArguments().getSerializable("dateInfo");
        RecyclerView rv_bill = new RecyclerView(activity);
        rv_bill.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new BaseMultiSelectAdapter<Bill>(activity, bills, R.layout.item_bill_to_account) {
            @Override
            public void convert(BaseViewHolder holder, Bill bill) {
                holder.setText(R.id.tv_name, bill.getHouseName() + " " + bill.getRoomName() + " " + bill.getTenantName()
                        + "\n" + bill.getToAccountDate() + " " + bill.getReceiptPathName());
                holder.setText(R.id.tv_money, money(bill.getMoney()));
                // The check mark shows only in print mode; its drawable still tracks each bill's
                // checked flag.
                holder.setVisible(R.id.iv_check, isPrint);
                holder.getView(R.id.iv_check).setBackgroundResource(bill.isChecked() ? R.drawable.pop_select : R.drawable.pop_un_select);
            }
        };
        adapter.setOnItemClickListener((view, holder, position) -> {
            // Outside print mode a tap does nothing. In print mode it toggles the row and reports
            // the new selection count to the activity.
            if (isPrint) {
                adapter.checkSingle(position);
                activity.setSelectBillCount(getCheckItems().size());
            }
        });
        rv_bill.setAdapter(adapter);
        loadList();
        return rv_bill;
    }

    public void loadList() {
        // Before onCreateView there is no adapter, so a load requested that early is skipped. The
        // view's own first load covers it.
        if (adapter == null) {
            return;
        }
        new Thread(() -> {
            List<Bill> list = query();
            activity.runOnUiThread(() -> {
                double total = 0;
                // Each bill's money must be numeric text; a null or non-numeric value makes
                // parseDouble throw and aborts the whole UI update.
                for (Bill bill : list) {
                    total += Double.parseDouble(bill.getMoney());
                }
                // The list is replaced only here, on the UI thread, so the adapter never sees it
                // change between notifications.
                bills.clear();
                bills.addAll(list);
                adapter.notifyDataSetChanged();
                totalView().setText(money(String.valueOf(total)));
            });
        }).start();
    }

    /**
     * Hook a subclass overrides to load other bills with the same date range and filters.
     */
    List<Bill> query() {
        return BillDao.getToAccountBills(dateInfo.date_start, dateInfo.date_end, receiptPathName, houseName);
    }

    TextView totalView() {
        return activity.tv_total_customer;
    }

    /**
     * Formats text money with two decimals, for example "5" becomes "5.00" and "1234.5" becomes
     * "1234.50". Locale.CHINA keeps the decimal point as '.' whatever the device locale is.
     */
    public static String money(String money) {
        return String.format(Locale.CHINA, "%.2f", Double.parseDouble(money));
    }

    /**
     * Entering or leaving print mode unchecks every row, so a new selection always starts empty.
     * It needs the adapter, so it must not be called before the view exists.
     */
    public void setPrint(boolean isPrint) {
        this.isPrint = isPrint;
        adapter.checkAll(false);
    }

    /**
     * Returns the rows as the adapter's getSelectsEnable reports them; the click listener uses its
     * size as the selection count.
     */
    public List<Bill> getCheckItems() {
        return adapter.getSelectsEnable();
    }
}
