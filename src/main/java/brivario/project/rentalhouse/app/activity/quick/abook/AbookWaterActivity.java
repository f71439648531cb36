/*
 * Shows one year of account-book entries as twelve month rows, December first, below a header with
 * the year's income, expense and total. loadData runs the DAO queries on a worker thread: the
 * house count, the per-month totals for the year, and the current month's entries grouped by day.
 * It hands the results to the UI thread and posts message 4, and the handler rebuilds the month
 * rows and expands the current month. The year arrows, the date-type popup, the filter screen,
 * deletions and broadcasts all change shared state such as currYear, curMonth, selectDateIdx,
 * houseName and receiptPathName, then call loadData again.
 */
package brivario.project.rentalhouse.app.activity.quick.abook;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseActivity;
import brivario.project.rentalhouse.app.activity.quick.BillToAccountFilterActivity;
import brivario.project.rentalhouse.app.adapter.AbookWaterAdapter;
import brivario.project.rentalhouse.app.adapter.base.HeaderAndFooterWrapper;
import brivario.project.rentalhouse.app.appapi.AppApi.AppApiResponse;
import brivario.project.rentalhouse.app.callBack.ActivityResultCallback;
import brivario.project.rentalhouse.app.common.AbookUtils;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.common.AuthorityUtil;
import brivario.project.rentalhouse.app.common.SynchroDataUtil;
import brivario.project.rentalhouse.app.dao.AbookDao;
import brivario.project.rentalhouse.app.dao.HouseDao;
import brivario.project.rentalhouse.app.entity.AccountBook;
import brivario.project.rentalhouse.app.entity.KeyValueInfo;
import brivario.project.rentalhouse.app.utils.AnimatorUtils;
import brivario.project.rentalhouse.app.utils.CalendarUtils;
import brivario.project.rentalhouse.app.utils.CommonUtils;
import brivario.project.rentalhouse.app.utils.Tools;
import brivario.project.rentalhouse.app.widgets.RvSwipeItemLayout;
import brivario.project.rentalhouse.app.widgets.popupWindow.SingleFilterView;

import razerdp.basepopup.BasePopupWindow;

/**
 * The list holds three kinds of AccountBook rows. Month rows have node id 0, day heads have node
 * id 1 and entries have node id 2, and the last two are set only by groupList.
 */
public class AbookWaterActivity extends BaseActivity {

    private Context mContext;
    int selectDateIdx = 0;//0-按实收日，1-按应收日

    //head
    private HeaderAndFooterWrapper headAdapter;

    private AbookWaterAdapter mAdapter;
    private SwipeRefreshLayout swipe_refresh;
    private RecyclerView rv_water;
    private LinearLayoutManager linearLayoutManager;
    private boolean move;//标记，当前需要移动
    private int mIndex;//需要移动到的位置

    private List<AccountBook> datas;
    /**
     * Filled by loadData's worker thread and read by the handler for message 4: the year's
     * per-month totals and the current month's grouped entries.
     */
    private List<AccountBook> templist;
    private List<AccountBook> tempChildren;
    private boolean isModify;//是不是修改账单
    /**
     * While this stays 0, the add button shows the empty-house dialog instead of opening the
     * record screen.
     */
    private long houseCount = 0;//房源数量

    //收入
    private double income = 0;
    //支出
    private double expend = 0;
    //总计
    private double total = 0;
    //最大金额
    private double maxMoney = 0;

    //stickHeadView
    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tv_year;
    private ImageView iv_arrow;
    private ImageView iv_filter;
    private LinearLayout ll_date_type;
    private TextView tv_date_type;
    private SingleFilterView view_filter;

    //------headview--
    private TextView tv_income;
    private TextView tv_expend;
    private TextView tv_total;

    /**
     * curMonth chooses which month row is expanded after a reload and which month loadChildren
     * queries.
     */
    private int currYear;
    private int curMonth;
    private int currPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before loadData and ViewAuthority, because both use swipe_refresh and
        // rv_water, which initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abook_water);
        mContext = this;
        initHead();
        initView();
        loadData();
        registerResetListReceiver();
        ViewAuthority();
    }

    @Override
    public void initHead() {
        super.initHead();
        tv_head_left.setText(R.string.head_title_back);
        tv_head_middle.setText(R.string.text_abook_water_title);
        btn_head_right.setText("记一笔");

        ll_head_left.setOnClickListener(onClickListener);
        btn_head_right.setOnClickListener(onClickListener);
    }

    private void initView() {
        // The header is inflated with no parent, so initHeaderAndFooter sets its layout params
        // itself.
        View view_head = LayoutInflater.from(this).inflate(R.layout.view_abook_water_head, null);
        tv_total = view_head.findViewById(R.id.tv_total);
        tv_income = view_head.findViewById(R.id.tv_income);
        tv_expend = view_head.findViewById(R.id.tv_expend);
        datas = new ArrayList<>();
        swipe_refresh = findViewById(R.id.swipe_refresh);
        rv_water = findViewById(R.id.rv_water);
        rv_water.addOnItemTouchListener(new RvSwipeItemLayout.OnSwipeItemTouchListener(mContext));
        linearLayoutManager = new LinearLayoutManager(mContext);
        rv_water.setLayoutManager(linearLayoutManager);
        mAdapter = new AbookWaterAdapter(mContext, datas);
        initHeaderAndFooter(view_head);
        // The wrapper becomes the RecyclerView adapter, so adapter positions count the header
        // before the datas entries.
        rv_water.setAdapter(headAdapter);
        currYear = CalendarUtils.getCurYear();
        curMonth = CalendarUtils.getCurMonth();
        mAdapter.setOnItemClickListener((view, holder, position) -> {
            // Removes the wrapper's header and footer counts to get an index into datas; with one
            // header, position 3 becomes datas index 2.
            position = position - headAdapter.getHeadersCount() - headAdapter.getFootersCount();
            AccountBook item = datas.get(position);
            // Only month rows load or toggle their entries; taps on day heads and entries are
            // ignored here.
            if (item.getNodeId() == 0) {
                curMonth = item.getMonth();
                loadChildren(item, position);
            }
        });
        mAdapter.setItemViewClick(listItemViewClick);
        swipe_refresh.setColorSchemeColors(mContext.getResources().getColor(R.color.main_color));
        // Pulling only starts a sync. The list reloads when one of the broadcasts registered in
        // registerResetListReceiver arrives.
        swipe_refresh.setOnRefreshListener(() -> SynchroDataUtil.SynchroData());
        mAdapter.setOnScrollToListener(value -> {
            // A reload caused by an edit or a delete sets isModify, so the next scroll request is
            // skipped once and the flag is cleared.
            if (!isModify) {
                moveToPosition(value);
            } else {
                isModify = false;
            }
        });
        // 为mRecyclerView设置滑动监听
        rv_water.addOnScrollListener(new RecyclerViewListener());

        initStickView();
        initFilterView();
    }

    /**
     * 添加rv头和底部
     */
    private void initHeaderAndFooter(View view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Tools.dip2px(mContext, 54));
        params.setMargins(0, 0, 0, Tools.dip2px(mContext, 10));
        view.setLayoutParams(params);
        headAdapter = new HeaderAndFooterWrapper(mAdapter);
        headAdapter.addHeaderView(view);
    }

    /**
     * 顶部年份初始化
     */
    private void initStickView() {
        tv_year = findViewById(R.id.tv_year);
        iv_left = findViewById(R.id.iv_left);
        iv_right = findViewById(R.id.iv_right);
        ll_date_type = findViewById(R.id.ll_date_type);
        tv_date_type = findViewById(R.id.tv_date_type);
        iv_arrow = findViewById(R.id.iv_arrow);
        iv_filter = findViewById(R.id.iv_filter);
        iv_left.setOnClickListener(onClickListener);
        iv_right.setOnClickListener(onClickListener);
        ll_date_type.setOnClickListener(onClickListener);
        iv_filter.setOnClickListener(onClickListener);
        tv_year.setText(currYear + "年");
    }


    /**
     * Finishes a scroll that moveToPosition began toward a row that was off screen, so that the
     * row ends up at the top.
     */
    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //在这里进行第二次滚动（最后的100米！）
            if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                move = false;
                //获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
                int n = mIndex - linearLayoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < rv_water.getChildCount()) {
                    //获取要置顶的项顶部离RecyclerView顶部的距离
                    int top = rv_water.getChildAt(n).getTop();
                    //最后的移动
                    rv_water.smoothScrollBy(0, top);
                }
            }
        }
    }

    /**
     * rv移动到指定位置
     */
    private void moveToPosition(int index) {
        // With first visible 4 and last visible 10: index 2 calls smoothScrollToPosition; index 7
        // scrolls by the top of child 3; index 15 scrolls into view and sets move so the listener
        // finishes the job.
        mIndex = index;
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        if (index <= firstItem) {
            rv_water.smoothScrollToPosition(index);
        } else if (index <= lastItem) {
            // The row is already on screen, so scrolling by its top offset brings it to the top in
            // one step.
            int top = rv_water.getChildAt(index - firstItem).getTop();
            rv_water.smoothScrollBy(0, top);
        } else {
            rv_water.smoothScrollToPosition(index);
            // smoothScrollToPosition stops as soon as the row is visible, often at the bottom, so
            // the second scroll happens once scrolling is idle.
            move = true;
        }
    }

    /**
     * 初始化筛选控件
     */
    private void initFilterView() {
        view_filter = new SingleFilterView(mContext);
        List<KeyValueInfo> filterWays = new ArrayList<>();
        // The keys match the values of selectDateIdx, which the popup's item listener copies from
        // info.key.
        filterWays.add(new KeyValueInfo(0, "按实收日"));
        filterWays.add(new KeyValueInfo(1, "按应收日"));
        view_filter.setFilterData(filterWays);
    }

    /**
     * Permission "A" controls the add button and "V" controls whether the list is shown at all.
     */
    void ViewAuthority() {
        if (!AuthorityUtil.haveAuthority("AccountBook", "A")) {//不显示新增
            btn_head_right.setVisibility(View.GONE);
        } else {
            btn_head_right.setVisibility(View.VISIBLE);
        }
        if (!AuthorityUtil.haveAuthority("AccountBook", "V")) {//不显示列表
            rv_water.setVisibility(View.GONE);
        } else {
            rv_water.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取当前year 按月收入支出统计
     */
    private void loadData() {
        // The dialog is shown only if none is open, so repeated reloads don't stack dialogs; the
        // handler closes it on message 4.
        if (!isShowProcess())
            showProcessDialog(null);
        swipe_refresh.setRefreshing(true);

        new Thread(() -> {
            // The queries run off the UI thread; currYear, curMonth and the filters are read as
            // they stand when the thread runs.
            houseCount = HouseDao.getHouseCount();
            List<AccountBook> totals = AbookDao.getWaterMoneyByYear(currYear, houseName, receiptPathName, selectDateIdx);
            // 首次默认展开当前月
            String firstDay = currYear + "-" + curMonth + "-" + "01";
            firstDay = CalendarUtils.format(firstDay, "yyyy-MM-dd");
            // The column name must agree with the key that groupList chooses from selectDateIdx.
            String dateColumn = selectDateIdx == 0 ? "ToAccountDate" : "PayDate";
            List<AccountBook> list = AbookDao.getAbookByPage(firstDay, houseName, receiptPathName, dateColumn);
            List<AccountBook> children = groupList(list);
            // Message 4 carries a SUCCESS response, so handleMessage takes the rebuild branch
            // rather than handleError.
            Message msg = handler.obtainMessage(4);
            msg.obj = new AppApiResponse("SUCCESS", null);
            // Both lists are set together on the UI thread, so one message shows one year's.
            runOnUiThread(() -> {
                templist = totals;
                tempChildren = children;
                handler.sendMessage(msg);
            });
        }).start();
    }

    /**
     * An expanded month row collapses without a query. A collapsed one loads its entries on a
     * worker thread and then expands on the UI thread.
     */
    private void loadChildren(AccountBook bean, int position) {
        if (bean.isExpend()) {
            mAdapter.onExpandOrHide(bean, position);
            headAdapter.notifyDataSetChanged();
        } else {
            showProcessDialog(null);
            // firstDay is built on the UI thread before the thread starts, so it uses the curMonth
            // that the click handler just set.
            String firstDay = CalendarUtils.format(currYear + "-" + curMonth + "-" + "01", "yyyy-MM-dd");
            new Thread(() -> {
                String dateColumn = selectDateIdx == 0 ? "ToAccountDate" : "PayDate";
                List<AccountBook> list = AbookDao.getAbookByPage(firstDay, houseName, receiptPathName, dateColumn);
                // The children are attached to the tapped row before onExpandOrHide runs, so the
                // expansion shows the new entries.
                bean.setChildren(groupList(list));

                runOnUiThread(() -> {
                    closeProcessDialog();
                    mAdapter.onExpandOrHide(bean, position);
                    headAdapter.notifyDataSetChanged();
                });
            }).start();
        }
    }

    /**
     * 数据清理
     */
    private void dataClean() {
        // Clears the sums and rows before message 4 adds them again from templist; without this,
        // each reload would add to the last one.
        income = 0;
        expend = 0;
        total = 0;
        maxMoney = 0;
        datas.clear();
    }

    /**
     * 获取当前年度收入支出
     */
    private void getYearMoney(AccountBook bean) {
        // Called once for each per-month total, so the header shows the sum of all months returned
        // for the year.
        income += bean.getIncome();
        expend += bean.getExpend();
        total += bean.getTotal();
    }

    /**
     * 获取最大金额
     *
     * @param bean
     */
    private void getMaxMoney(AccountBook bean) {
        // Expense is compared by absolute value, so a negative expense competes by size; the
        // adapter receives the result through setMaxMoney.
        if (bean.getIncome() > maxMoney)
            maxMoney = bean.getIncome();
        if (Math.abs(bean.getExpend()) > maxMoney)
            maxMoney = Math.abs(bean.getExpend());
    }

    /**
     * Groups entries into day heads in first-seen order, which the LinkedHashMap keeps. Entries on
     * D1, D1 and D2 give two heads: the first has two children and the second has one. A null list
     * gives an empty list.
     */
    private List<AccountBook> groupList(List<AccountBook> list) {
        List<AccountBook> hashMapList = new ArrayList<>();
        LinkedHashMap<String, AccountBook> temp = new LinkedHashMap<>();
        if (list != null)
            for (AccountBook bean : list) {//遍历集合，按日期分组
                String key;
                // The grouping key follows the same date type as the query column chosen in
                // loadData and loadChildren.
                if (selectDateIdx == 0)
                    key = bean.getToAccountDate(0);
                else
                    key = bean.getPayDate(0);
                bean.setNodeId(2);
                AccountBook head = temp.get(key);
                if (head == null) {
                    head = new AccountBook();
                    head.setNodeId(1);
                    // The key is stored through setToAccountDate even when the grouping is by pay
                    // date.
                    head.setToAccountDate(key);
                    temp.put(key, head);
                    hashMapList.add(head);
                }
                head.getChildren().add(bean);
            }
        return hashMapList;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_head_left:
                    finish();
                    break;
                case R.id.btn_head_right:
                    // houseCount comes from the last loadData, so the check uses the count from
                    // the latest completed load.
                    if (houseCount == 0) {
                        showMessageDialog(R.string.text_empty_house_title3,
                                R.string.text_empty_house_content3);
                    } else {
                        Intent intent = new Intent(mContext, AbookRecordTempActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.iv_left:
                    currYear--;
                    // The year going down is held at 1970; the year going up has no limit here.
                    if (currYear < 1970) {
                        currYear = 1970;//极限整理判定
                    }
                    tv_year.setText(currYear + "年");
                    // Changing the year resets curMonth to the current calendar month, so that
                    // month's row is expanded again.
                    curMonth = CalendarUtils.getCurMonth();
                    loadData();
                    break;
                case R.id.iv_right:
                    currYear++;
                    tv_year.setText(currYear + "年");
                    curMonth = CalendarUtils.getCurMonth();
                    loadData();
                    break;
                case R.id.ll_date_type:
                    // A fast double click is dropped so the popup isn't opened twice.
                    if (AppUtils.isFastDoubleClick()) {
                        return;
                    }
                    showFilterView();
                    break;
                case R.id.iv_filter:
                    actionFilter();
                    break;
            }
        }
    };

    /**
     * Both filters start as empty strings and are passed straight to the DAO queries. The filter
     * icon shows as plain only while both are empty.
     */
    private String receiptPathName = "";
    private String houseName = "";
    private final int FILTER_CODE = 0;

    /**
     * 打开筛选界面
     */
    private void actionFilter() {
        Bundle bun = new Bundle();
        bun.putString("receiptPathName", receiptPathName);
        bun.putString("houseName", houseName);
        bun.putBoolean("isWater", true);
        // The current filters go to the filter screen, and "isWater" is set to true. On success
        // the returned values replace both fields.
        startActivityForResult(BillToAccountFilterActivity.class, bun, FILTER_CODE, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent intent) {
                receiptPathName = intent.getStringExtra("receiptPathName");
                houseName = intent.getStringExtra("houseName");
                // The icon shows as filled when either filter is set.
                iv_filter.setBackground(CommonUtils.getDrawable(
                        TextUtils.isEmpty(receiptPathName) && TextUtils.isEmpty(houseName) ? R.drawable.ic_filter_white : R.drawable.ic_filter_white_full));
                loadData();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Runs on the main thread; every message first closes the progress dialog, then acts on
     * message 3 (a finished delete) or message 4 (loaded data).
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeProcessDialog();
            AppApiResponse apiResponse = (AppApiResponse) msg.obj;
            if ("SUCCESS".equals(apiResponse.resultCode)) {
                switch (msg.what) {
                    // Code 3 is the code that listItemViewClick passes to AbookUtils.delABookDOp.
                    // It marks the reload as a modification so the list doesn't scroll.
                    case 3://删除账单
                        isModify = true;
                        loadData();
                        break;
                    case 4:
                        swipe_refresh.setRefreshing(false);
                        dataClean();
                        // Builds twelve blank month rows, from December down to January, so datas
                        // index i holds month 12 - i.
                        for (int i = 12; i > 0; i--) {
                            AccountBook bean = new AccountBook();
                            bean.setMonth(i);
                            datas.add(bean);
                        }
                        if (templist != null) {
                            for (AccountBook bean : templist) {
                                getYearMoney(bean);
                                getMaxMoney(bean);
                                for (AccountBook item : datas) {
                                    if (bean.getMonth() == item.getMonth()) {
                                        item.setIncome(bean.getIncome());
                                        item.setExpend(bean.getExpend());
                                        item.setTotal(bean.getTotal());
                                    }
                                    // The current month's row gets the grouped entries during the
                                    // walk of the totals, so it can open already filled.
                                    if (item.getMonth() == curMonth) {
                                        item.setChildren(tempChildren);
                                    }
                                }
                            }
                        }
                        tv_total.setText(AppUtils.double2Str2(total));
                        tv_income.setText(AppUtils.double2Str2(income));
                        // Expense is shown with a leading minus sign added to its formatted value.
                        tv_expend.setText("-" + AppUtils.double2Str2(expend));
                        mAdapter.setMaxMoney(maxMoney);
                        // Since December is at index 0, month m is at index 12 - m; March expands
                        // the row at index 9.
                        mAdapter.onExpandChildren(12 - curMonth);
                        headAdapter.notifyDataSetChanged();
                        break;
                }
            } else {
                handleError(apiResponse);
            }
            // Ends the spinner for a message 4 that failed too, since the success branch is the
            // only other place it is stopped.
            if ((msg.what == 4) && swipe_refresh.isRefreshing())
                swipe_refresh.setRefreshing(false);
        }
    };

    /**
     * Closes any popup already open before showing it again. Both listeners are set again on every
     * call.
     */
    public void showFilterView() {
        if (view_filter != null) view_filter.dismiss();
        // Rotates the arrow up and shows the popup anchored to iv_left; dismissing it rotates the
        // arrow back down.
        showByView(true);
        view_filter.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showByView(false);
            }
        });
        view_filter.addItemClickListener(info -> {
            // Switching the date type reloads the year with the new query column and grouping key.
            selectDateIdx = (int) info.key;
            tv_date_type.setText(info.value.toString());
            loadData();
            if (view_filter != null) view_filter.dismiss();
        });
    }

    /**
     * A call with false only turns the arrow; the popup is shown only on true.
     */
    void showByView(boolean show) {
        AnimatorUtils.rotateArrow(iv_arrow, show ? AnimatorUtils.AnimationUp : AnimatorUtils.AnimationDown);
        if (show) view_filter.showPopupWindow(iv_left);
    }

    /**
     * 删除，查看账单
     */
    AbookWaterAdapter.ItemViewClick listItemViewClick = new AbookWaterAdapter.ItemViewClick() {
        @Override
        public void viewOnclick(View v, AccountBook bill, int pos) {
            // Stores the datas index by removing the header and footer counts, as in the row click
            // listener.
            currPos = pos - headAdapter.getHeadersCount() - headAdapter.getFootersCount();
            switch (v.getId()) {
                case R.id.main:
                    Intent intent = new Intent(mContext, AbookDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("accountBook", bill);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.btn_del:
                    // Passes the handler and code 3, so handleMessage takes the delete branch for
                    // the reload.
                    AbookUtils.delABookDOp(AbookWaterActivity.this, mContext, bill, handler, 3);
                    break;
            }
        }
    };

    /**
     * Listens for entries being added, deleted or updated, for a completed sync, and for a
     * sync-in-progress signal.
     */
    private void registerResetListReceiver() {
        resetListReceiver = new ResetAbookListReceiver();
        //注册过滤器
        super.registerReceiver(resetListReceiver,
                "brivario.project.rentalhouse.app.common.Constants.AbookCreditAdd",
                "brivario.project.rentalhouse.app.common.Constants.AbookCreditDelete",
                "brivario.project.rentalhouse.app.common.Constants.AbookCreditUpdate",
                "brivario.project.rentalhouse.app.common.Constants.SYNCHRODATA",
                "brivario.project.rentalhouse.app.common.Constants.SYN_REFRESH");
    }

    ResetAbookListReceiver resetListReceiver = null;

    private class ResetAbookListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An update reloads without scrolling, SYN_REFRESH only shows the spinner, and each
            // other registered action reloads the list.
            switch (action) {
                case "brivario.project.rentalhouse.app.common.Constants.AbookCreditUpdate":
                    isModify = true;
                    loadData();
                    break;
                case "brivario.project.rentalhouse.app.common.Constants.SYN_REFRESH":
                    swipe_refresh.setRefreshing(true);
                    return;
                default:
                    loadData();
                    break;
            }
        }
    }
}
