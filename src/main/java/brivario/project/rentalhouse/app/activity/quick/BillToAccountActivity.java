/*
 * Shows two bill lists in a pager that does not swipe: page 0 holds received bills and page 1
 * holds bills to pay, and the two header tabs switch between them. Both pages share one date range
 * and one filter. initQuery sets the range to the current month and builds dateInfo before the
 * fragments get it as an argument. Each later change goes through loadList, which rewrites
 * dateInfo and reloads both fragments. In print mode the top bar and the owner tab are hidden, and
 * printing passes the checked bills to BillBatchPrintActivity through the static
 * BillUnCollectActivity.bills list, which onDestroy empties.
 */
package brivario.project.rentalhouse.app.activity.quick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseFragmentActivity;
import brivario.project.rentalhouse.app.adapter.AbookSearchTypeAdapter;
import brivario.project.rentalhouse.app.adapter.LeaseExpireFragmentAdapter;
import brivario.project.rentalhouse.app.appapi.OperationLogApi;
import brivario.project.rentalhouse.app.callBack.ActivityResultCallback;
import brivario.project.rentalhouse.app.entity.Bill;
import brivario.project.rentalhouse.app.fragment.index.BillToAccountFragment;
import brivario.project.rentalhouse.app.fragment.index.BillToPayFragment;
import brivario.project.rentalhouse.app.utils.AnimatorUtils;
import brivario.project.rentalhouse.app.utils.CalendarUtils;
import brivario.project.rentalhouse.app.utils.CommonUtils;
import brivario.project.rentalhouse.app.utils.Tools;
import brivario.project.rentalhouse.app.widgets.CustomViewPager;

public class BillToAccountActivity extends BaseFragmentActivity implements View.OnClickListener {

    public LinearLayout ll_print;
    private ImageView iv_left, iv_right, iv_filter;
    public TextView tv_head_right;
    public TextView tv_bill_customer, tv_bill_owner, tv_label, tv_total_customer, tv_total_owner;
    private TextView tv_date;
    public LinearLayout ll_top, ll_date_type_1_2;
    private CustomViewPager vp_show;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private int currentIndex;
    private BillToAccountFragment toAccountFragment;
    private BillToPayFragment toPayFragment;
    private LeaseExpireFragmentAdapter mFragmentAdapter;

    private boolean isPrint;
    private String receiptPathName = "", houseName = "";
    private int FILTER_CODE = 0; // 0为筛选

    private String startDate = "", endDate = "";
    /**
     * dateIndex selects how the arrows move the range: 0 moves it one day at a time, with start
     * equal to end, and 1 moves it one calendar month at a time. Any other value leaves the range
     * as it is.
     */
    private int dateIndex = 0, curYear, curMonth;
    /**
     * One object shared by both fragments. loadList writes the current start and end into it
     * before every reload.
     */
    ToAccountSelectDateActivity.SelectDateInfo dateInfo;
    private Context mContext;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bill_toaccount);
        mContext = BillToAccountActivity.this;
        initHead();
        initView();
    }

    private void initView() {
        ll_head = findViewById(R.id.ll_head);
        iv_head_left = findViewById(R.id.iv_head_left);
        tv_bill_customer = findViewById(R.id.tv_bill_customer);
        tv_bill_owner = findViewById(R.id.tv_bill_owner);
        tv_head_right = findViewById(R.id.tv_head_right);
        tv_bill_customer.setOnClickListener(this);
        tv_bill_owner.setOnClickListener(this);
        tv_head_right.setOnClickListener(this);
        iv_head_left.setOnClickListener(this);
        ll_top = findViewById(R.id.ll_top);
        ll_print = findViewById(R.id.ll_print);
        tv_label = findViewById(R.id.tv_label);
        tv_total_customer = findViewById(R.id.tv_total_customer);
        tv_total_owner = findViewById(R.id.tv_total_owner);
        ll_date_type_1_2 = findViewById(R.id.ll_date_type_1_2);
        iv_filter = findViewById(R.id.iv_filter);
        iv_filter.setOnClickListener(this);
        iv_left = findViewById(R.id.iv_left);
        iv_right = findViewById(R.id.iv_right);
        tv_date = findViewById(R.id.tv_date);
        // Index 0 is the customer tab, which matches the total shown by showTotalView at the end
        // of this method.
        currentIndex = 0;
        toAccountFragment = new BillToAccountFragment();
        toPayFragment = new BillToPayFragment();
        // This must run before the Bundle is built, because it creates dateInfo; if it ran later,
        // the fragments would get a null dateInfo argument.
        initQuery();

        Bundle bundle = new Bundle();
        bundle.putSerializable("dateInfo", dateInfo);
        toAccountFragment.setArguments(bundle);
        toPayFragment.setArguments(bundle);

        mFragments.add(toAccountFragment);
        mFragments.add(toPayFragment);
        // Gives each fragment a reference back to this activity.
        toAccountFragment.setActivity(this);
        toPayFragment.setActivity(this);

        vp_show = findViewById(R.id.vp_show);
        mFragmentAdapter = new LeaseExpireFragmentAdapter(getSupportFragmentManager(), mFragments);
        vp_show.setAdapter(mFragmentAdapter);
        vp_show.setCurrentItem(currentIndex);
        // With paging disabled, the page changes only through the two tab clicks in onClick, which
        // keeps currentIndex in step with the pager.
        vp_show.setPagingEnabled(false);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        ll_print.setOnClickListener(this);

        showTotalView(R.id.tv_bill_customer);
    }

    /**
     * The label and the total view follow the given id: only tv_bill_customer shows the received
     * total, and any other id shows the payment total.
     */
    void showTotalView(int id) {
        tv_label.setText(R.id.tv_bill_customer == id ? "到账金额" : "付款金额");
        tv_total_customer.setVisibility(R.id.tv_bill_customer == id ? View.VISIBLE : View.GONE);
        tv_total_owner.setVisibility(R.id.tv_bill_customer == id ? View.GONE : View.VISIBLE);
    }

    private void initQuery() {
        dateIndex = 1;
        // Builds the first day of the current month. The end date is that first day plus one month
        // minus one day, so it always lands on the month's last day, whatever its length.
        this.startDate = CalendarUtils.formatStr(CalendarUtils.getCurYear() + "-" + CalendarUtils.getCurMonth() + "-01");
        this.endDate = CalendarUtils.addDay(CalendarUtils.addMonth(startDate, 1), -1);
        // Assumes a year-month-day string joined by "-": element 0 is the year and element 1 is
        // the month.
        String[] strs = startDate.split("-");
        tv_date.setText(strs[0] + "年" + strs[1] + "月");

        List<String> strList = new ArrayList<>();
        String[] strArray = getResources().getStringArray(R.array.date_toaacount_bill);
        for (String s : strArray) {
            strList.add(s);
        }
        // The labels come from a string resource array. Their positions are the dateIndex values
        // that onItemClickListener assigns, and position 1 is preselected to match month mode.
        dateAdapter = new AbookSearchTypeAdapter(BillToAccountActivity.this, strList, R.layout.item_abook_total_filter);
        dateAdapter.setCheck(dateIndex);

        dateInfo = new ToAccountSelectDateActivity.SelectDateInfo();
        dateInfo.date_start = startDate;
        dateInfo.date_end = endDate;
    }

    /**
     * Both fragments are updated and reloaded, not just the visible one, so either tab shows the
     * current range and filter right after a switch. setData comes before loadList so each reload
     * uses the new values.
     */
    private void loadList() {
        dateInfo.date_start = startDate;
        dateInfo.date_end = endDate;
        toAccountFragment.setData(dateInfo, receiptPathName, houseName);
        toPayFragment.setData(dateInfo, receiptPathName, houseName);
        toAccountFragment.loadList();
        toPayFragment.loadList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_filter:
                actionFilter();
                break;
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.iv_left:
                switch (dateIndex) {
                    case 0:
                        // Day mode steps one day back and keeps the range a single day long.
                        startDate = CalendarUtils.addDay(startDate, -1);
                        endDate = startDate;
                        break;
                    case 1:
                        // Month mode moves the start back one month, then recomputes the end as
                        // the last day of that month.
                        startDate = CalendarUtils.addMonth(startDate, -1);
                        endDate = CalendarUtils.addDay(CalendarUtils.addMonth(startDate, 1), -1);
                        break;
                }
                setCurDate();
                break;
            case R.id.iv_right:
                switch (dateIndex) {
                    case 0:
                        startDate = CalendarUtils.addDay(startDate, 1);
                        endDate = startDate;
                        break;
                    case 1:
                        startDate = CalendarUtils.addMonth(startDate, 1);
                        endDate = CalendarUtils.addDay(CalendarUtils.addMonth(startDate, 1), -1);
                        break;
                }
                setCurDate();
                break;
            case R.id.tv_head_right:
                setPrint();
                break;
            case R.id.tv_bill_customer:
                // Clicking the tab that is already active does nothing, so the pager and text
                // sizes are not set again.
                if (currentIndex == 0) return;
                currentIndex = 0;
                vp_show.setCurrentItem(0);
                tv_bill_customer.setTextSize(18);
                tv_bill_owner.setTextSize(12);
                showTotalView(R.id.tv_bill_customer);
                // The batch-print button shows only on the customer page, because only
                // toAccountFragment takes part in print mode.
                tv_head_right.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_bill_owner:
                if (currentIndex == 1) return;
                currentIndex = 1;
                vp_show.setCurrentItem(1);
                tv_bill_customer.setTextSize(12);
                tv_bill_owner.setTextSize(18);
                showTotalView(R.id.tv_bill_owner);
                tv_head_right.setVisibility(View.GONE);
                break;
            case R.id.ll_print:
                printBill();
                break;
        }
    }

    private void actionFilter() {
        Bundle bundle = new Bundle();
        bundle.putString("receiptPathName", receiptPathName);
        bundle.putString("houseName", houseName);
        // On success, both filter values are replaced by what the filter screen returns. A cancel
        // keeps the previous filter and does not reload.
        startActivityForResult(BillToAccountFilterActivity.class, bundle, FILTER_CODE, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent data) {
                receiptPathName = data.getStringExtra("receiptPathName");
                houseName = data.getStringExtra("houseName");
                // The icon shows the plain filter image only when both values are empty; if either
                // one is set, the active image is shown.
                iv_filter.setBackground(CommonUtils.getDrawable(TextUtils.isEmpty(receiptPathName) && TextUtils.isEmpty(houseName) ? R.drawable.ic_filter_blue : R.drawable.ic_filter_blue1));
                loadList();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Toggles print mode. The slide distances are the views' current measured heights. Hiding the
     * owner tab stops a page switch while bills are being selected, and the customer tab text
     * becomes a selection count that starts at 0.
     */
    private void setPrint() {
        isPrint = !isPrint;
        if (isPrint) {
            AnimatorUtils.AlphaTranslationTopView(ll_top, AnimatorUtils.AnimationUp, ll_top.getHeight());
            AnimatorUtils.TranslationY(vp_show, AnimatorUtils.AnimationUp, ll_top.getHeight());
            AnimatorUtils.AlphaTranslationBottomView(ll_print, AnimatorUtils.AnimationUp, ll_print.getHeight());
            ll_top.setVisibility(View.GONE);
        } else {
            AnimatorUtils.AlphaTranslationTopView(ll_top, AnimatorUtils.AnimationDown, ll_top.getHeight());
            AnimatorUtils.TranslationY(vp_show, AnimatorUtils.AnimationDown, ll_top.getHeight());
            AnimatorUtils.AlphaTranslationBottomView(ll_print, AnimatorUtils.AnimationDown, ll_print.getHeight());
            ll_top.setVisibility(View.VISIBLE);
        }
        tv_bill_owner.setVisibility(isPrint ? View.GONE : View.VISIBLE);
        tv_head_right.setText(isPrint ? "取消" : "批量打印");
        tv_bill_customer.setText(isPrint ? "已选0张账单" : "租客账单");
        toAccountFragment.setPrint(isPrint);
    }

    /**
     * Formats the date label for the current mode: month and day in day mode, year and month in
     * month mode. It then reloads both lists with the range already stored.
     */
    private void setCurDate() {
        switch (dateIndex) {
            case 0:
                String[] strs = startDate.split("-");
                tv_date.setText(strs[1] + "月" + strs[2] + "日");
                break;
            case 1:
                String[] strs1 = startDate.split("-");
                tv_date.setText(strs1[0] + "年" + strs1[1] + "月");
                break;
        }
        loadList();
    }

    private AbookSearchTypeAdapter dateAdapter;
    /**
     * Choosing a mode resets the range to today, or to the current month, not relative to the
     * range that was shown before.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            tv_date.setTextSize(14);
            dateIndex = i;
            curYear = CalendarUtils.getCurYear();
            curMonth = CalendarUtils.getCurMonth();
            dateAdapter.setCheck(i);
            switch (dateIndex) {
                case 0:
                    startDate = CalendarUtils.getCurrentDate();
                    endDate = startDate;
                    break;
                case 1:
                    startDate = CalendarUtils.formatStr(CalendarUtils.getCurYear() + "-" + CalendarUtils.getCurMonth() + "-01");
                    endDate = CalendarUtils.addDay(CalendarUtils.addMonth(startDate, 1), -1);
                    break;
            }
            setCurDate();
        }
    };

    /**
     * Replaces the customer tab text with the number of bills checked so far.
     */
    public void setSelectBillCount(int i) {
        tv_bill_customer.setText("已选" + i + "张账单");
    }

    /**
     * Requires at least one checked bill. The list goes to the print screen through a static field
     * instead of through the Intent.
     */
    private void printBill() {
        List<Bill> bills = toAccountFragment.getCheckItems();
        if (bills.size() == 0) {
            Tools.Toast_S(BillToAccountActivity.this, "请选择账单！");
            return;
        }
        BillUnCollectActivity.bills = bills;
        startActivity(new Intent(BillToAccountActivity.this, BillBatchPrintActivity.class));
        OperationLogApi.AddLog("批量打印", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the static hand-off list so that a later print screen does not see bills
        // selected here.
        BillUnCollectActivity.bills = new ArrayList<>();
    }
}
