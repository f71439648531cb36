/*
 * Lets the user buy a pack of electronic contracts. A worker thread fetches the price list, and
 * the handler receives it as message 4. The handler fills the four-column grid, preselects the
 * first entry and then builds a GoodsBuyFragment once; tapping a grid entry passes its price to
 * that fragment. The buy button sends the selected price, the invoice, the pay path and the gold
 * amount from the fragment as message 1. The PayInfo from that reply goes to the inherited
 * requestPay, while actionSuccess and cancelOrder later finish or cancel that trade.
 */
package brivario.project.rentalhouse.app.activity.me.shop.ElecContract;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.me.shop.AppBuyActivity;
import brivario.project.rentalhouse.app.adapter.ElecContractCountBuyAdapter;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.appapi.ElecContractApi;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.entity.ElecContractPrice;
import brivario.project.rentalhouse.app.entity.InvoiceInfo;
import brivario.project.rentalhouse.app.entity.PayInfo;
import brivario.project.rentalhouse.app.fragment.me.GoodsBuyFragment;

/**
 * 购买电子合同
 */
@ContentView(R.layout.activity_elec_contract_buy)
public class ElecContractBuyActivity extends AppBuyActivity {

    @ViewInject(R.id.rv_contracts)
    RecyclerView rv_contracts;
    @ViewInject(R.id.tv_pay_money)
    TextView tv_pay_money;

    /**
     * The adapter uses this same list object, so the price reply clears and refills it in place
     * and then notifies the adapter.
     */
    private List<ElecContractPrice> contractCounts;
    private ElecContractCountBuyAdapter mAdapter;
    /**
     * The selected price entry. It stays null until a price reply has at least one item, and both
     * the fragment arguments and the buy request read it.
     */
    private ElecContractPrice currPrice;
    /**
     * Set from the "goldLimit" field of the price reply and passed once to the fragment as an
     * argument.
     */
    private int goldLimit = 0;//可用星币
    /**
     * Stays null until initFragment runs; actionBuy checks this to block buying before any price
     * is loaded.
     */
    GoodsBuyFragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initHead();
        initView();
    }

    @Override
    public void initHead() {
        super.initHead();
        tv_head_middle.setText("购买电子合同");
        btn_head_right.setVisibility(View.GONE);
    }

    private void initView() {
        contractCounts = new ArrayList<>();
        // The request starts before mAdapter exists. The reply is still safe because it reaches
        // the handler on the main thread only after onCreate returns, and by then the adapter is
        // set.
        getCounts();

        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        rv_contracts.setLayoutManager(layoutManager);
        mAdapter = new ElecContractCountBuyAdapter(contractCounts);
        rv_contracts.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter1, view, position) -> {
            // Marks the tapped position in the adapter. currPrice must follow so that a later buy
            // sends the entry the user chose.
            mAdapter.checkSingle(position);
            currPrice = contractCounts.get(position);
            //点击购买项，重新计算支付总价
            fragment.changePrice(currPrice.getPrice(), -1);
        });
    }

    /**
     * 获取可购买的合同份数及价格列表
     */
    private void getCounts() {
        // The network call runs off the main thread, and its reply returns through handler as
        // message 4.
        new Thread(() -> {
            AppApi.AppApiResponse api = ElecContractApi.getContractPrice();
            Message message = handler.obtainMessage(4);
            message.obj = api;
            handler.sendMessage( message );
        }).start();
    }

    /**
     * Runs after each price reply. An empty list on first load leaves currPrice null, so no
     * fragment is built and the buy button does nothing.
     */
    private void initFragment() {
        // Built only once, after the first price reply with a price in it.
        if (fragment == null && currPrice != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragment = new GoodsBuyFragment();
            Bundle bundle = new Bundle();
            // The starting total is the whole price of the selected entry, and the unit price goes
            // in separately; buyCount -1 matches the -1 that the grid click later passes to
            // changePrice.
            bundle.putDouble("payMoney", currPrice.getPrice());
            bundle.putInt("goldLimit", goldLimit);
            bundle.putDouble("singlePrice", currPrice.getSinglePrice());
            bundle.putInt("buyCount", -1);
            bundle.putBoolean("offline", false);
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.fl_container, fragment);
            // The commit can run from a handler callback after the activity state was saved, and
            // commitAllowingStateLoss avoids the exception a plain commit would throw then.
            fragmentTransaction.commitAllowingStateLoss();
            // Each total the fragment computes is shown in tv_pay_money with the 元 suffix.
            fragment.addCalcMoneyListener(money -> tv_pay_money.setText(AppUtils.double2Str2(money) + "元"));
        }
    }

    /**
     * 界面按钮点击事件
     *
     * @param view 界面按钮
     */
    @Event({R.id.btn_buy, R.id.ll_head_left})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_buy:
                actionBuy();
                break;
            case R.id.ll_head_left:
                backTip();
                break;
            default:
                break;
        }
    }

    /**
     * 点击支付按钮
     */
    private void actionBuy() {
        if (fragment == null) return;
        showProcessDialog(null);

        // payPath and invoiceInfo are read on the UI thread before the worker starts. payPath is
        // also kept for actionSuccess.
        payPath = fragment.getPayPath();
        InvoiceInfo invoiceInfo = fragment.getInvoiceInfo();

        new Thread(() -> {
            //请求支付信息
            AppApi.AppApiResponse api = ElecContractApi.elecContractBuy(currPrice, invoiceInfo,
                            payPath, fragment.getGold());

            Message message = handler.obtainMessage(1);
            message.obj = api;
            handler.sendMessage(message);
        }).start();
    }

    /**
     * Handles message 1 (buy reply) and message 4 (price list). The progress dialog is closed for
     * both, and any result other than SUCCESS goes to handleError whichever message it was.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AppApi.AppApiResponse api = (AppApi.AppApiResponse) msg.obj;
            closeProcessDialog();
            if (api.resultCode.equals("SUCCESS")) {
                switch (msg.what) {
                    case 1:
                        // Kept in the payInfo field, because actionSuccess forwards it and
                        // cancelOrder reads its contract trade id.
                        payInfo = PayInfo.objectFromData(api.content.toString());
                        requestPay();
                        break;
                    case 4:
                        goldLimit = AppUtils.getIdByJson(api.content, "goldLimit");
                        String jsonList = AppUtils.getStrByJson(api.content, "priceList");
                        contractCounts.clear();
                        contractCounts.addAll(new Gson().fromJson(jsonList, new TypeToken<List<ElecContractPrice>>() {
                        }.getType()));
                        // The first entry is selected and checked by default. With an empty list,
                        // currPrice keeps its old value.
                        if (contractCounts.size() > 0) {
                            currPrice = contractCounts.get(0);
                            currPrice.setChecked(true);
                        }
                        mAdapter.notifyDataSetChanged();
                        initFragment();
                        break;
                }
            } else {
                handleError(api);
            }
        }
    };

    @Override
    public void actionSuccess() {
        // Passes payInfo and payPath to the success screen, and finish removes this screen so that
        // Back does not return to a paid order.
        Intent intent = new Intent(context, ElecContractBuySuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("payInfo", payInfo);
        bundle.putInt("payPath", payPath);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void cancelOrder() {
        showProcessDialog(null);
        new Thread(() -> {
            // Cancels the trade from the last buy reply, with a fixed reason text. Only a failure
            // is reported, and it is shown on the UI thread.
            AppApi.AppApiResponse api = ElecContractApi.cancelElecContractOrder(payInfo.getContractTradeId(), "取消支付");
            closeProcessDialog();
            if (!"SUCCESS".equals(api.resultCode)) {
                runOnUiThread(() -> handleError(api));
            }
        }).start();
    }

    /**
     * The header back button and the Back key both come here, so leaving always asks for
     * confirmation first.
     */
    public void backTip() {
        super.backTip("购买未完成，确认取消吗？", "继续购买");
    }

    @Override
    public void onBackPressed() {
        backTip();
    }
}
