/*
 * Lets the user choose who signs an electronic contract and returns that choice to the caller as
 * an activity result. loadData reads tenants and owners from local DAOs on a worker thread. Back
 * on the UI thread, groupList rebuilds the list with one owner group first, followed by one group
 * per house for the tenants. The click handler reads the row at the tapped position and returns
 * RESULT_OK with either ownerId, or customerId plus ownerId 0.
 */
package brivario.project.rentalhouse.app.activity.me.shop.ElecContract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseFragmentActivity;
import brivario.project.rentalhouse.app.adapter.ElecContractTenantsAdapter;
import brivario.project.rentalhouse.app.dao.CustomerDao;
import brivario.project.rentalhouse.app.dao.OwnerDao;
import brivario.project.rentalhouse.app.entity.Customer;
import brivario.project.rentalhouse.app.entity.GroupInfo;
import brivario.project.rentalhouse.app.entity.Owner;
import brivario.project.rentalhouse.app.utils.CommonUtils;
import brivario.project.rentalhouse.app.widgets.EmptyStatusView;
import brivario.project.rentalhouse.app.widgets.RecyclerViewLinearLayoutManager;

@ContentView(R.layout.activity_elec_contract_customer_add)
public class ElecContractCustomerAddActivity extends BaseFragmentActivity {

    @ViewInject(R.id.rv_customers)
    private RecyclerView rv_tenants;//签约对象列表

    private ElecContractTenantsAdapter adapter;
    private Context mContext = this;

    /**
     * The adapter holds this same list, so clearing or adding here changes what it shows after
     * notifyDataSetChanged.
     */
    private List<MultiItemEntity> contractItems;

    /**
     * Both lists are replaced on the worker thread and read on the UI thread only after
     * runOnUiThread.
     */
    public List<Customer> oldCustomers = new ArrayList<>();
    public List<Owner> oldOwners = new ArrayList<>();



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initHead();
        initView();
        loadData();
    }

    public void initHead() {
        super.initHead();
        tv_head_middle.setText("选择签约对象");
    }

    /**
     * 初始化各View
     */
    private void initView() {
        initAdapter();
        initEmpty();
    }

    private void initAdapter() {
        contractItems = new ArrayList<>();
        // The cast works only because contractItems was just created as an ArrayList.
        adapter = new ElecContractTenantsAdapter((ArrayList<MultiItemEntity>) contractItems);
        rv_tenants.setLayoutManager(new RecyclerViewLinearLayoutManager(mContext));
        rv_tenants.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            MultiItemEntity multiItemEntity = contractItems.get(position);
            Intent intent = new Intent();
            // Owner rows return only ownerId. Tenant rows return customerId and set ownerId to 0,
            // so the caller always gets an ownerId extra.
            if (multiItemEntity instanceof Owner) {
                Owner owner = (Owner) multiItemEntity;
                intent.putExtra("ownerId", owner.getOwnerId());
            } else {
                Customer customer = (Customer) multiItemEntity;
                intent.putExtra("customerId", customer.getId());
                intent.putExtra("ownerId", 0);
            }

            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private void initEmpty() {
        EmptyStatusView statusView = new EmptyStatusView(mContext);
        statusView.setTvEmptyTop(CommonUtils.getString(R.string.text_empty_tenant_top));
        statusView.setIvEmpty(R.drawable.empty_tenant);
        adapter.setEmptyView(statusView);
    }

    /**
     * 加载数据
     */
    public void loadData() {
        showProcessDialog(null);
        new Thread(() -> {
            // Both DAO reads stay off the main thread. The UI work waits for runOnUiThread.
            oldCustomers = CustomerDao.getIndexTenantsByType(0);
            oldOwners = OwnerDao.getOwners("", 0);
            runOnUiThread(() -> {
                closeProcessDialog();
                setOwnerGroup();
                groupList();
            });
        }).start();
    }

    public void groupList() {
        contractItems.clear();
        // The owner group always comes first, and it is added even when there are no owners.
        setOwnerGroup();
        LinkedHashMap<String, GroupInfo> groups = new LinkedHashMap<>();

        GroupInfo group;
        String houseId;
        // Groups tenants by house id, and the LinkedHashMap keeps the order in which houses are
        // first seen. For example, tenants in houses A, B, A give group A with 2 tenants, then
        // group B with 1.
        for (Customer customer : oldCustomers) {
            houseId = customer.room.house.getId();
            group = groups.get(houseId);
            if (group == null) {
                group = new GroupInfo(customer.room.house.getHouseName(), "");
                groups.put(houseId, group);
                contractItems.add(group);
            }
            group.addSubItem(customer);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 业主分组
     */
    private void setOwnerGroup(){
        GroupInfo group = new GroupInfo("业主", "");
        // groupType 1 marks the owner group; house groups keep their default type.
        group.groupType = 1;
        for (Owner owner : oldOwners) {
            group.addSubItem(owner);
        }
        contractItems.add(group);
    }

    /**
     * 界面按钮点击事件
     *
     * @param view 界面按钮
     */
    @Event({R.id.ll_head_left})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_head_left:
                finish();
                break;
            default:
                break;
        }
    }

}
