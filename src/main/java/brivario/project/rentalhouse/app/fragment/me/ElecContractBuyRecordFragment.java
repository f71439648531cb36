/*
 * Shows the e-contract credit records in a list that reloads itself when credits change. The load
 * step sends the request on a worker thread and hands the parsed list back to the main looper,
 * where the adapter is updated. A local broadcast receiver, registered for the view's lifetime,
 * reruns that same load on a completed payment or an added credit, and tapping a record opens its
 * detail screen.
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

import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.me.shop.ElecContract.EcRecordDetailActivity;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.appapi.ElecContractApi;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.entity.ElecContractRecord;
import brivario.project.rentalhouse.app.utils.Tools;

/** Purchase and usage records of e-contract credits; a tap opens the record's detail. */
public class ElecContractBuyRecordFragment extends Fragment {
    /**
     * Prefix for local broadcast action names; senders must use exactly the same prefix and
     * suffix, spelling included, or the receiver never fires.
     */
    private static final String ACTION = "brivario.project.rentalhouse.app.common.Constants.";
    private BroadcastReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rv_records = new RecyclerView(inflater.getContext());
        rv_records.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        BaseQuickAdapter<ElecContractRecord, BaseViewHolder> adapter = new BaseQuickAdapter<ElecContractRecord, BaseViewHolder>(R.layout.item_ec_record, null) {
            @Override
            protected void convert(BaseViewHolder holder, ElecContractRecord item) {
                // Row text is the name, two spaces and the amount with 份, for example "name  10份".
                holder.setText(R.id.tv_name, item.getName() + "  " + item.getAmount() + "份");
                holder.setText(R.id.tv_date, item.getPayDateTime());
            }
        };
        // The record travels as a Serializable extra under "elecContractRecord".
        adapter.setOnItemClickListener((adapter1, view, position) -> startActivity(new Intent(getContext(), EcRecordDetailActivity.class)
                .putExtra("elecContractRecord", adapter.getItem(position))));
        rv_records.setAdapter(adapter);
        // Each run starts a fresh thread, so every broadcast makes a new request. Only page 1 is
        // asked for, so the list holds what that one page returns.
        Runnable load = () -> new Thread(() -> {
            AppApi.AppApiResponse response = ElecContractApi.getElecContractTrades(1);
            // When the "list" text is null, Gson returns null, which the UI step below treats as a
            // failure.
            List<ElecContractRecord> items = new Gson().fromJson(AppUtils.getStrByJson(response.content, "list"),
                    new TypeToken<List<ElecContractRecord>>() {}.getType());
            // The adapter must be changed on the main thread, so the result is posted to the main
            // looper.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (items == null) {
                    // On failure the backend message is toasted and the rows already shown are
                    // kept.
                    Tools.Toast_S(rv_records.getContext(), response.message);
                } else {
                    // A successful load replaces all rows rather than appending.
                    adapter.setNewData(items);
                }
            });
        }).start();
        // a purchase or an authentication adds a record
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                load.run();
            }
        };
        // Both actions lead to the same full reload.
        IntentFilter filter = new IntentFilter(ACTION + "PayComplete");
        filter.addAction(ACTION + "ElecContantAdd");
        // Registered on every view creation and paired with unregistering in onDestroyView, so a
        // recreated view never leaves a second receiver behind.
        LocalBroadcastManager.getInstance(inflater.getContext()).registerReceiver(receiver, filter);
        load.run();
        return rv_records;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the receiver made for this view, so no reload runs against the destroyed list.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }
}
