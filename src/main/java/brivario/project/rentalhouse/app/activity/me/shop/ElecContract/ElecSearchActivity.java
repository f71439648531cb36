/*
 * Searches lease contracts by keyword and shows two groups, current contracts first and history
 * second. The search listener and every listed broadcast call loadList, which reads the text from
 * the search box. Empty text just clears the list; otherwise a worker thread queries the server,
 * and the handler rebuilds both groups and expands them. Tapping a contract row opens
 * LeaseContractPreviewActivity. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package brivario.project.rentalhouse.app.activity.me.shop.ElecContract;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseActivity;
import brivario.project.rentalhouse.app.activity.house.tenants.LeaseContractPreviewActivity;
import brivario.project.rentalhouse.app.adapter.ElecSearchAdapter;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.appapi.ElecContractApi;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.entity.EntityBase;
import brivario.project.rentalhouse.app.entity.GroupInfo;
import brivario.project.rentalhouse.app.entity.LeaseContract;
import brivario.project.rentalhouse.app.entity.LeaseContractItem;
import brivario.project.rentalhouse.app.widgets.RecyclerViewLinearLayoutManager;
import brivario.project.rentalhouse.app.widgets.SearchView;

@ContentView(R.layout.activity_ec_search)
public class ElecSearchActivity extends BaseActivity {

    @ViewInject(R.id.sh_search)
    SearchView sh_search;
    @ViewInject(R.id.rv_search)
    RecyclerView rv_search;

    private ElecSearchAdapter adapter;
    private LeaseContractItem elecContract;    // 当前点击租赁合同
    /**
     * The adapter uses this same list object; groupList clears and refills it in place.
     */
    private List<MultiItemEntity> elecContracts;

    private List<LeaseContract> temps;
    private Context context;
    /**
     * Holds the last search text. It is read on the UI thread before the worker thread uses it.
     */
    String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        context = this;
        initView();
        initAdapter();
        registerReceiver();
    }

    private void initView() {
        sh_search.setHint("房产/房号/姓名/合同编号");
        sh_search.setText(null);
        sh_search.et_requestFocus();

        // The listener ignores its argument, and loadList reads the search box itself.
        sh_search.addSearchListener(text -> loadList());
        rv_search.setLayoutManager(new RecyclerViewLinearLayoutManager(context));
    }

    private void initAdapter() {
        elecContracts = new ArrayList<>();
        adapter = new ElecSearchAdapter((ArrayList<MultiItemEntity>) elecContracts);
        rv_search.setAdapter(adapter);
        // Group header rows are ignored. Any other row is cast to LeaseContractItem, the type
        // getGroup builds.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            MultiItemEntity data = elecContracts.get(position);
            if (data instanceof GroupInfo)
                return;
            elecContract = (LeaseContractItem) elecContracts.get(position);
            actionContractDetail();
        });
    }

    /**
     * 租赁合同详情
     */
    private void actionContractDetail() {
        Intent intent = new Intent(context, LeaseContractPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("leaseContractItem", elecContract);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void loadList() {
        keyword = sh_search.getText().toString();
        // Empty text clears the results without a request or a progress dialog.
        if (TextUtils.isEmpty(keyword)) {
            elecContracts.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        showProcessDialog(null);
        new Thread(() -> {
            // The handler fills elecContracts from the answer on the UI thread.
            AppApi.AppApiResponse response = ElecContractApi.getContractsBykey(keyword);
            Message msg = handler.obtainMessage(4);
            msg.obj = response;
            handler.sendMessage(msg);
        }).start();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog closes before the result is checked, so it also closes when the request
            // fails.
            closeProcessDialog();
            AppApi.AppApiResponse result = (AppApi.AppApiResponse) msg.obj;
            if ("SUCCESS".equals(result.resultCode)) {
                switch (msg.what) {
                    case 4:
                        groupList(AppUtils.getStrByJson(result.content, "list"),
                                AppUtils.getStrByJson(result.content, "historyList"));
                        // Every reply creates new group objects, so they are expanded again after
                        // each rebuild.
                        adapter.expandAll();
                        break;
                }
            } else {
                handleError(result);
            }
        }
    };

    private void groupList(String contractsJson, String historyListJson) {
        // 分组显示
        elecContracts.clear();
        // Both groups are always added, even when empty, with current contracts before history.
        elecContracts.add(getGroup(contractsJson, true));
        elecContracts.add(getGroup(historyListJson, false));
    }

    /**
     * 分组信息
     */
    private GroupInfo getGroup(String list, boolean isContract) {
        GroupInfo group = new GroupInfo(isContract ? "合同" : "历史合同", "");
        // Gson builds LeaseContractItem objects. The list is typed as EntityBase only for
        // addSubItem, and the click handler casts each item back.
        List<EntityBase> items = new Gson().fromJson(list, new TypeToken<List<LeaseContractItem>>() {}.getType());
        for (EntityBase item : items) {
            group.addSubItem(item);
        }
        return group;
    }

    @Event({R.id.tv_search_cancel})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver is null only if registerReceiver never ran, and then there is nothing to
        // unregister.
        if (receiver != null) {
            super.unregisterReceiver(receiver);
        }
    }

    Receiver receiver = null;

    private void registerReceiver() {
        receiver = new Receiver();
        // Any of these actions makes loadList run again with the current search text.
        super.registerReceiver(receiver
                , "brivario.project.rentalhouse.app.common.Constants.SYN_REFRESH"
                , "brivario.project.rentalhouse.app.common.Constants.SYNCHRODATA"
                , "brivario.project.rentalhouse.app.common.Constants.ModifyLeaseContract"
                , "brivario.project.rentalhouse.app.common.Constants.CancelLeaseContract"
                , "brivario.project.rentalhouse.app.common.Constants.DelLeaseContract"
                , "brivario.project.rentalhouse.app.common.Constants.ContractLessorSign"
                , "brivario.project.rentalhouse.app.common.Constants.ContractChangeSyn"
                , "brivario.project.rentalhouse.app.common.Constants.ContractChangeAgain"
        );
    }

    private class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads with the text now in the search box. If that text is empty, the list is only
            // cleared.
            loadList();
        }

    }

}
