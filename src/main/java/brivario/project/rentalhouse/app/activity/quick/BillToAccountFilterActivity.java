/*
 * Filter screen for the bill list that lets the user pick one receipt path and one house. It
 * starts by preselecting the names passed in as extras, and it returns both names with RESULT_OK.
 * Both lists are read from AbookDao on background threads and filled on the UI thread. A tap
 * clears the list's checks before checking the tapped item, so each tap leaves one selection per
 * list. Reset clears both selections and both names. Confirm takes the first selected item of each
 * list; if a list has no selection, the name it already holds is kept.
 */
package brivario.project.rentalhouse.app.activity.quick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseFragmentActivity;
import brivario.project.rentalhouse.app.adapter.base.BaseMultiSelectAdapter;
import brivario.project.rentalhouse.app.adapter.base.BaseViewHolder;
import brivario.project.rentalhouse.app.dao.AbookDao;
import brivario.project.rentalhouse.app.entity.FilterInfo;
import brivario.project.rentalhouse.app.entity.KeyValueInfo;

public class BillToAccountFilterActivity extends BaseFragmentActivity {

    private RecyclerView rv_houses, rv_receipt_path;
    BaseMultiSelectAdapter houseAdapter, pathAdapter;

    List<KeyValueInfo> houses;
    List<FilterInfo> receiptPaths;
    private String receiptPathName, houseName;
    private boolean isWater;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = BillToAccountFilterActivity.this;
        setContentView(R.layout.activity_bill_to_account_filter);

        receiptPathName = getIntent().getStringExtra("receiptPathName");
        houseName = getIntent().getStringExtra("houseName");
        // Defaults to false when the extra is absent, and it selects which houses
        // getToAccountHouses returns.
        isWater = getIntent().getBooleanExtra("isWater",false);
        initHead();
        initView();
        loadReceiptPaths();
        loadHouses();
    }

    @Override
    public void initHead() {
        super.initHead();
        tv_head_middle.setText("筛选");
        ll_head_left.setOnClickListener(view -> finish());
    }

    private void initView() {
        initPaths();
        initHouses();
        // Reset only changes the state on this screen. The caller sees empty names only after a
        // later confirm.
        findViewById(R.id.tv_reset).setOnClickListener(view -> {
            pathAdapter.checkAll(false);
            receiptPathName = "";
            houseAdapter.checkAll(false);
            houseName = "";
        });

        findViewById(R.id.tv_sure).setOnClickListener(view -> {
            // With nothing selected, the current name is kept as it is: the incoming value, or ""
            // after a reset.
            if (pathAdapter.getSelectsEnable().size() > 0) {
                receiptPathName = ((FilterInfo) pathAdapter.getSelectsEnable().get(0)).getFilterName();
            }
            if (houseAdapter.getSelectsEnable().size() > 0) {
                houseName = ((KeyValueInfo) houseAdapter.getSelectsEnable().get(0)).value.toString();
            }
            Intent intent = new Intent();
            intent.putExtra("receiptPathName", receiptPathName);
            intent.putExtra("houseName", houseName);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    private void initPaths() {
        rv_receipt_path = findViewById(R.id.rv_receipt_path);
        // Receipt paths are shown in three columns.
        rv_receipt_path.setLayoutManager(new GridLayoutManager(mContext, 3));
        receiptPaths = new ArrayList<>();
        pathAdapter = new BaseMultiSelectAdapter(mContext, receiptPaths, R.layout.item_bill_filter) {
            @Override
            public void convert(BaseViewHolder holder, Object item) {
                FilterInfo filterInfo = (FilterInfo) item;
                holder.setText(R.id.tv_name, filterInfo.getFilterName());
                holder.setSelect(R.id.ll_content, filterInfo.isChecked());
                holder.setSelect(R.id.tv_name, filterInfo.isChecked());
                // Selection is shown only through the selected state of the row and text, not
                // through the status icon.
                holder.setVisible(R.id.iv_status, false);
                TextView tv = (TextView) holder.getView(R.id.tv_name);
                tv.setGravity(Gravity.CENTER);
            }
        };
        // Clearing every check before checking the tapped position makes this multi-select adapter
        // behave as a single choice.
        pathAdapter.setOnItemClickListener((view, viewHolder, position) -> {
            pathAdapter.checkAll(false);
            pathAdapter.checkSingle(position);
        });
        rv_receipt_path.setAdapter(pathAdapter);
    }

    private void loadReceiptPaths() {
        new Thread(() -> {
            // The database read runs off the UI thread.
            String[] paths = AbookDao.getAllPath();
            // The adapter's list changes on the UI thread only.
            runOnUiThread(() -> {
                for (int i = 0; i < paths.length; i++) {
                    // The id is the index in the DAO array, so after index 0 is removed, the ids
                    // of the shown items start at 1.
                    FilterInfo filter = new FilterInfo(i, paths[i]);
                    // The name passed in preselects each path with an equal name.
                    if (receiptPathName.equals(paths[i])) {
                        filter.setChecked(true);
                    }
                    receiptPaths.add(filter);
                }
                // The first path returned by the DAO is dropped after the loop and is never shown.
                receiptPaths.remove(0);
                pathAdapter.notifyDataSetChanged();
            });
        }).start();
    }

    private void initHouses() {
        rv_houses = findViewById(R.id.rv_houses);
        rv_houses.setLayoutManager(new LinearLayoutManager(mContext));
        houses = new ArrayList<>();
        houseAdapter = new BaseMultiSelectAdapter(mContext, houses, R.layout.item_filter_base_line) {
            @Override
            public void convert(BaseViewHolder holder, Object item) {
                KeyValueInfo house = (KeyValueInfo) item;
                holder.setText(R.id.tv_title, house.value.toString());
                ImageView imageView = (ImageView) holder.getView(R.id.iv_selected);
                if (house.isChecked()) {
                    holder.setTextColor(R.id.tv_title, R.color.main_color);
                    imageView.setBackgroundResource(R.drawable.pop_select);
                } else {
                    holder.setTextColor(R.id.tv_title, R.color.text_item_color);
                    imageView.setBackgroundResource(R.drawable.pop_un_select);
                }
            }
        };
        houseAdapter.setOnItemClickListener((view, viewHolder, position) -> {
            houseAdapter.checkAll(false);
            houseAdapter.checkSingle(position);
        });
        rv_houses.setAdapter(houseAdapter);
    }

    private void loadHouses() {
        new Thread(() -> {
            // The house names depend on isWater, which BillToAccountActivity does not pass, so a
            // launch from there uses false.
            List<String> names = AbookDao.getToAccountHouses(isWater);
            runOnUiThread(() -> {
                for (String houseName : names) {
                    KeyValueInfo houseInfo = new KeyValueInfo("house", houseName);
                    // The loop variable shadows the field, so this.houseName is needed to compare
                    // against the name passed in.
                    if (houseName.equals(this.houseName)) {
                        houseInfo.setChecked(true);
                    }
                    houses.add(houseInfo);
                }
                houseAdapter.notifyDataSetChanged();
            });
        }).start();
    }
}
