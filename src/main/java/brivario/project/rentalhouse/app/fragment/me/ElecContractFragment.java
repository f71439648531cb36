/*
 * Lists lease contracts 20 to a page and runs the row actions: preview, edit, delete, cancel,
 * notify, sign and share. The argument leaseEnd picks the adapter and is sent with every request.
 * Loading runs on a worker thread and posts to a main-thread handler, which clears the loading
 * flag, replaces or appends rows and records the page. Actions that change a contract send local
 * broadcasts, and this fragment's own receiver answers those by reloading page 1. Returning from
 * the signing page sends such a broadcast as well.
 */
package brivario.project.rentalhouse.app.fragment.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.WebViewActivity;
import brivario.project.rentalhouse.app.activity.house.tenants.LeaseContractDraftActivity;
import brivario.project.rentalhouse.app.activity.house.tenants.LeaseContractPreviewActivity;
import brivario.project.rentalhouse.app.adapter.ElecContractAdapter;
import brivario.project.rentalhouse.app.adapter.LeaseContractAdapter;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.appapi.ElecContractApi;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.entity.LeaseContractItem;
import brivario.project.rentalhouse.app.utils.Tools;

/** Lease contracts, 20 a page: current ones with their actions, or history (argument leaseEnd 1). */
public class ElecContractFragment extends Fragment {
    /**
     * Prefix for the local broadcast names; the receiver listens for, and sendBroadcast sends,
     * this prefix joined with a name.
     */
    private static final String ACTION = "brivario.project.rentalhouse.app.common.Constants.";

    private final List<LeaseContractItem> contracts = new ArrayList<>();
    private BaseQuickAdapter<LeaseContractItem, BaseViewHolder> adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int leaseEnd;
    /**
     * Number of the last page loaded successfully; 0 until the first load succeeds.
     */
    private int pageIndex;
    /**
     * Set while a request is in flight, so the scroll listener does not start an overlapping load.
     */
    private boolean loading;

    /**
     * Any of the four contract-change actions reloads from page 1, replacing all rows. This
     * includes the actions this fragment sends itself.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadList(1);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the list is treated as leaseEnd 0, the current contracts.
        leaseEnd = getArguments() == null ? 0 : getArguments().getInt("leaseEnd");
        RecyclerView rv_contracts = new RecyclerView(inflater.getContext());
        LinearLayoutManager manager = new LinearLayoutManager(inflater.getContext());
        rv_contracts.setLayoutManager(manager);
        adapter = leaseEnd == 1 ? new ElecContractAdapter(contracts) : new LeaseContractAdapter(contracts);
        // Each child view's id decides the action in onAction.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> onAction(view.getId(), contracts.get(position)));
        rv_contracts.setAdapter(adapter);
        // next page once the last row shows
        rv_contracts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Another page can only exist when every loaded page was full: after two pages of
                // 20, 40 rows means page 3 is asked for once row 39 shows. A short last page of 15
                // makes 35 differ from 40, so loading stops. If the last page is exactly full, one
                // more request returns no rows, pageIndex moves on and the sizes no longer match.
                // With no rows and pageIndex 0, both tests also hold (0 == 0 and -1 == -1), so
                // after a failed first load the next scroll callback asks for page 1 again.
                if (!loading && contracts.size() == pageIndex * 20 && manager.findLastVisibleItemPosition() == contracts.size() - 1) {
                    loadList(pageIndex + 1);
                }
            }
        });
        IntentFilter filter = new IntentFilter();
        for (String name : new String[]{"DelLeaseContract", "CancelLeaseContract", "ContractLessorSign", "ModifyLeaseContract"}) {
            filter.addAction(ACTION + name);
        }
        LocalBroadcastManager.getInstance(inflater.getContext()).registerReceiver(receiver, filter);
        loadList(1);
        return rv_contracts;
    }

    private void loadList(int page) {
        // Set before the thread starts, so the scroll check sees it at once.
        loading = true;
        new Thread(() -> {
            // Always requests with 0 as the second argument, and with the leaseEnd chosen at view
            // creation.
            AppApi.AppApiResponse response = ElecContractApi.getLeaseContracts(page, 0, leaseEnd);
            List<LeaseContractItem> items = new Gson().fromJson(AppUtils.getStrByJson(response.content, "list"),
                    new TypeToken<List<LeaseContractItem>>() {}.getType());
            handler.post(() -> {
                loading = false;
                if (items == null) {
                    // A failed load keeps the current rows and pageIndex; the toast is skipped
                    // once the fragment is detached.
                    if (getContext() != null) Tools.Toast_S(getContext(), response.message);
                    return;
                }
                // Page 1 replaces everything, which is how the broadcasts refresh the list; later
                // pages append.
                if (page == 1) contracts.clear();
                contracts.addAll(items);
                pageIndex = page;
                adapter.notifyDataSetChanged();
            });
        }).start();
    }

    private void onAction(int id, LeaseContractItem item) {
        int contractId = item.getLeaseContractId();
        if (id == R.id.cl_content) {
            // The row itself travels as a Serializable extra, since LeaseContractItem extends
            // EntityBase.
            startActivity(new Intent(getContext(), LeaseContractPreviewActivity.class).putExtra("leaseContractItem", item));
        } else if (id == R.id.tv_edit) {
            startActivity(new Intent(getContext(), LeaseContractDraftActivity.class)
                    .putExtra("leaseContractId", contractId));
        } else {
            new Thread(() -> {
                AppApi.AppApiResponse response;
                // Every child id not matched above falls through to getContractExtSign, whose
                // result onResult shares. Any new button id therefore ends up in sharing unless it
                // gets its own branch here and in onResult.
                if (id == R.id.tv_del) response = ElecContractApi.delDraft(contractId);
                else if (id == R.id.tv_cancel) response = ElecContractApi.cancelLeaseContract(contractId);
                else if (id == R.id.tv_notice) response = ElecContractApi.sendSignMessage(contractId, null);
                else if (id == R.id.tv_sign) response = ElecContractApi.getSkipUrl(contractId);
                else response = ElecContractApi.getContractExtSign(contractId, 0);
                handler.post(() -> onResult(id, item, response));
            }).start();
        }
    }

    private void onResult(int id, LeaseContractItem item, AppApi.AppApiResponse response) {
        // The request may finish after the fragment is detached; without a context, nothing can be
        // shown or started.
        if (getContext() == null) return;
        // Any result code other than "SUCCESS" only toasts the backend message, whatever the
        // action.
        if (!"SUCCESS".equals(response.resultCode)) {
            Tools.Toast_S(getContext(), response.message);
        } else if (id == R.id.tv_del) {
            // The broadcast makes this fragment reload page 1 through its own receiver.
            sendBroadcast("DelLeaseContract");
        } else if (id == R.id.tv_cancel) {
            sendBroadcast("CancelLeaseContract");
        } else if (id == R.id.tv_notice) {
            Tools.Toast_S(getContext(), "已通知对方签署");
        } else if (id == R.id.tv_sign) {
            // Opens the SkipUrl from the response with request code 1; onActivityResult handles
            // the return.
            startActivityForResult(new Intent(getContext(), WebViewActivity.class).putExtra("title", "合同签署")
                    .putExtra("webUrl", AppUtils.getStrByJson(response.content, "SkipUrl")), 1);
        } else {
            // Shares text in the form "house-room 租赁合同：" followed by the SignUrl taken from the
            // response.
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                    item.getHouseName() + "-" + item.getRoomName() + " 租赁合同：" + AppUtils.getStrByJson(response.content, "SignUrl"));
            startActivity(Intent.createChooser(send, "分享合同"));
        }
    }

    // back from the signing page
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request code and result, so any return leads to a ContractLessorSign
        // broadcast and a reload of page 1.
        super.onActivityResult(requestCode, resultCode, data);
        sendBroadcast("ContractLessorSign");
    }

    /**
     * Needs an attached context. onResult checks for one before calling this.
     */
    private void sendBroadcast(String name) {
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(ACTION + name));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each view has exactly one receiver.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }
}
