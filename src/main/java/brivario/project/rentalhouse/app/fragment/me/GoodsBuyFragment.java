/*
 * Shows a purchase's pay way, star-coin deduction and invoice form, and reports the amount still
 * to pay. The price starts from the "payMoney" argument and can be replaced through changePrice.
 * The coins typed are capped by maxGold, and each accepted value goes through calcMoney, which
 * sends payMoney minus gold to the listener. Invoice fields are prefilled by a background request
 * and read back, together with the pay way and coins, through the getters.
 */
package brivario.project.rentalhouse.app.fragment.me;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseFragmentActivity;
import brivario.project.rentalhouse.app.activity.me.shop.AppBuyActivity;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.appapi.ElecContractApi;
import brivario.project.rentalhouse.app.entity.InvoiceInfo;

/**
 * Pay way, star coins (1 coin for 1 yuan, up to goldLimit) and invoice of a purchase; every change
 * of the total goes to the calc-money listener.
 */
public class GoodsBuyFragment extends Fragment {
    /**
     * Receives the price minus the coins currently used.
     */
    public interface CalcMoneyListener {
        void onCalcMoney(double money);
    }

    @ViewInject(R.id.rb_alipay)
    RadioButton rb_alipay;
    @ViewInject(R.id.tv_gold_limit)
    TextView tv_gold_limit;
    @ViewInject(R.id.et_gold)
    EditText et_gold;
    @ViewInject(R.id.sw_invoice)
    CompoundButton sw_invoice;
    @ViewInject(R.id.ll_invoice)
    View ll_invoice;
    @ViewInject(R.id.rb_company)
    RadioButton rb_company;
    @ViewInject(R.id.et_letterhead)
    EditText et_letterhead;
    @ViewInject(R.id.et_tax_number)
    EditText et_tax_number;
    @ViewInject(R.id.et_recipients)
    EditText et_recipients;
    @ViewInject(R.id.et_contact)
    EditText et_contact;
    @ViewInject(R.id.et_delivery_add)
    EditText et_delivery_add;

    private CalcMoneyListener listener;
    /**
     * Current price in yuan; changePrice replaces it.
     */
    private double payMoney;
    private int goldLimit;
    /**
     * Coins last accepted by the watcher, never above the cap at the time it was accepted.
     */
    private int gold;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_buy, container, false);
        x.view().inject(this, view);
        // Arguments must be set; a missing key reads as 0.
        payMoney = getArguments().getDouble("payMoney");
        goldLimit = getArguments().getInt("goldLimit");
        tv_gold_limit.setText("星币抵扣（可用" + goldLimit + "个，1星币抵1元）");
        et_gold.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field counts as 0 coins.
                int value = s.length() == 0 ? 0 : Integer.parseInt(s.toString());
                // With goldLimit 50 and payMoney 30.8, the cap is 30. Typing 45 rewrites the text
                // to "30", and the rerun stores 30 and reports 0.8.
                if (value > maxGold()) {
                    // runs this watcher again with the cap
                    s.replace(0, s.length(), String.valueOf(maxGold()));
                    return;
                }
                gold = value;
                calcMoney();
            }
        });
        sw_invoice.setOnCheckedChangeListener((button, on) -> ll_invoice.setVisibility(on ? View.VISIBLE : View.GONE));
        loadInvoiceInfo();
        // This first report reaches a listener only if addCalcMoneyListener was called before the
        // view was created.
        calcMoney();
        return view;
    }

    public void addCalcMoneyListener(CalcMoneyListener listener) {
        this.listener = listener;
    }

    // callers pass count -1: price is the whole price
    public void changePrice(double price, int count) {
        payMoney = price;
        if (gold > maxGold()) {
            et_gold.setText(String.valueOf(maxGold()));
        } else {
            calcMoney();
        }
    }

    public int getPayPath() {
        return rb_alipay.isChecked() ? AppBuyActivity.PAY_ALIPAY : AppBuyActivity.PAY_WECHAT;
    }

    public int getGold() {
        return gold;
    }

    public InvoiceInfo getInvoiceInfo() {
        InvoiceInfo info = new InvoiceInfo();
        // Every field is read whether or not the invoice switch is on. The switch gives 1 when on,
        // and the type is 2 for company, 1 otherwise.
        info.setInvoice(sw_invoice.isChecked() ? 1 : 0);
        info.setInvoiceType(rb_company.isChecked() ? 2 : 1);
        info.setLetterhead(et_letterhead.getText().toString().trim());
        info.setTaxNumber(et_tax_number.getText().toString().trim());
        info.setRecipients(et_recipients.getText().toString().trim());
        info.setContact(et_contact.getText().toString().trim());
        info.setDeliveryAdd(et_delivery_add.getText().toString().trim());
        return info;
    }

    private int maxGold() {
        // The cast drops the fraction, so a price of 30.8 allows at most 30 coins.
        return Math.min(goldLimit, (int) payMoney);
    }

    private void calcMoney() {
        if (listener != null) {
            listener.onCalcMoney(payMoney - gold);
        }
    }

    // prefills the invoice with the last one used
    private void loadInvoiceInfo() {
        // Taken on the UI thread before the worker starts, so the worker never calls getActivity
        // itself.
        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        new Thread(() -> {
            AppApi.AppApiResponse api = ElecContractApi.getInvoiceInfo();
            activity.runOnUiThread(() -> {
                // Any result code other than "SUCCESS" goes to the activity's handleError and
                // leaves the form empty.
                if (!"SUCCESS".equals(api.resultCode)) {
                    activity.handleError(api);
                    return;
                }
                InvoiceInfo info = new Gson().fromJson(api.content, InvoiceInfo.class);
                // Skips filling when nothing was parsed or the view is already gone by the time
                // the reply arrives.
                if (info == null || getView() == null) {
                    return;
                }
                // Only the type and text fields are restored; the invoice switch stays as the user
                // left it.
                rb_company.setChecked(info.getInvoiceType() == 2);
                et_letterhead.setText(info.getLetterhead());
                et_tax_number.setText(info.getTaxNumber());
                et_recipients.setText(info.getRecipients());
                et_contact.setText(info.getContact());
                et_delivery_add.setText(info.getDeliveryAdd());
            });
        }).start();
    }
}
