/*
 * Builds a twelve-field form of EditTexts from FIELDS and fills it from a contract fetched by id,
 * from the server draft of a picked signing party, or from local tenant and owner records when no
 * draft exists. Every server call goes through request, which shows the progress dialog, runs the
 * call on a worker thread and hands a SUCCESS response to its Answer on the UI thread.
 * leaseContract, tenantId and ownerId carry the contract and party between picking, template
 * choice and save; save copies the form back, posts it, stores the terms under the usage,
 * broadcasts the change and closes.
 */
package brivario.project.rentalhouse.app.activity.house.tenants;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseFragmentActivity;
import brivario.project.rentalhouse.app.activity.me.shop.ElecContract.ElecContractCustomerAddActivity;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.appapi.ElecContractApi;
import brivario.project.rentalhouse.app.callBack.ActivityResultCallback;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.dao.CustomerDao;
import brivario.project.rentalhouse.app.dao.OwnerDao;
import brivario.project.rentalhouse.app.entity.ContractTemplate;
import brivario.project.rentalhouse.app.entity.Customer;
import brivario.project.rentalhouse.app.entity.LeaseContract;
import brivario.project.rentalhouse.app.entity.Owner;
import brivario.project.rentalhouse.app.utils.Tools;

/** Drafts a lease contract for a signing party, or edits the one of extra "leaseContractId". */
@ContentView(R.layout.activity_lease_contract_draft)
public class LeaseContractDraftActivity extends BaseFragmentActivity {
    /**
     * Hints in form order; each index is also the index into ets and into showContract's values
     * array, so both lists must stay aligned.
     */
    static final String[] FIELDS = {"房源名称", "房间", "签约人姓名", "证件号码", "房屋地址", "用途（如：住宅）",
            "起租日期 yyyy-MM-dd", "到期日期 yyyy-MM-dd", "租金（元/月）", "押金（元）", "备注", "补充条款"};
    /**
     * Indexes into FIELDS and ets for the fields used by name; save reads the others by literal
     * index.
     */
    static final int TENANT_NAME = 2, USAGE = 5, RENT = 8, DEPOSIT = 9, ITEM = 11;

    /**
     * A blocking server call that request runs on its worker thread.
     */
    interface Request {
        AppApi.AppApiResponse send();
    }

    /**
     * Receives a SUCCESS response on the UI thread.
     */
    interface Answer {
        void show(AppApi.AppApiResponse response);
    }

    @ViewInject(R.id.tv_party)
    private TextView tv_party;
    @ViewInject(R.id.ll_form)
    private LinearLayout ll_form;

    private final EditText[] ets = new EditText[FIELDS.length];
    private LeaseContract leaseContract = new LeaseContract();
    /**
     * The signing party is a tenant id or an owner id; save accepts either one being set.
     */
    private String tenantId;
    private int ownerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initHead();
        tv_head_middle.setText("起草合同");
        btn_head_right.setText("保存");
        for (int i = 0; i < FIELDS.length; i++) {
            ets[i] = new EditText(this);
            ets[i].setHint(FIELDS[i]);
            ll_form.addView(ets[i]);
        }
        // 0 means a new contract, so the party picker opens at once; any other id loads that
        // stored contract.
        int leaseContractId = getIntent().getIntExtra("leaseContractId", 0);
        if (leaseContractId == 0) {
            pickParty();
        } else {
            request(() -> ElecContractApi.getContractById(leaseContractId), response -> showContract(response.content));
        }
    }

    private void pickParty() {
        // Request code 1 routes the picker's result to this callback; a cancel leaves the form
        // unchanged.
        startActivityForResult(ElecContractCustomerAddActivity.class, null, 1, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent data) {
                // A party missing from the result stays null or 0, so only one of the two ids is
                // normally set.
                tenantId = data.getStringExtra("customerId");
                ownerId = data.getIntExtra("ownerId", 0);
                request(() -> {
                    AppApi.AppApiResponse response = ElecContractApi.getDraft(tenantId, ownerId);
                    // A successful reply with no content means no draft yet, so fromLocal seeds
                    // leaseContract before showContract runs with null content.
                    if ("SUCCESS".equals(response.resultCode) && response.content == null) {
                        fromLocal();
                    }
                    return response;
                }, response -> showContract(response.content));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    // No draft yet: start one from the party's local record
    private void fromLocal() {
        leaseContract = new LeaseContract();
        // The tenant match fills three fields, and an owner match below overwrites the same three;
        // with neither match the contract stays empty.
        for (Customer customer : CustomerDao.getIndexTenantsByType(0)) {
            if (customer.getId().equals(tenantId)) {
                leaseContract.setHouseName(customer.room.house.getHouseName());
                leaseContract.setRoomName(customer.room.getRoomName());
                leaseContract.setTenantName(customer.getName());
            }
        }
        for (Owner owner : OwnerDao.getOwners("", 0)) {
            if (owner.getOwnerId() == ownerId) {
                leaseContract.setHouseName(owner.getHouseName());
                // Room type 1 shows the fixed whole-building text; any other type lists the
                // owner's room names.
                leaseContract.setRoomName(owner.getRoomType() == 1 ? "整栋" : owner.getRoomNames());
                leaseContract.setTenantName(owner.getOwnerName());
            }
        }
    }

    private void showContract(String content) {
        // With content, the server JSON replaces leaseContract and resets both party ids from it;
        // null content keeps what fromLocal prepared.
        if (content != null) {
            leaseContract = new Gson().fromJson(content, LeaseContract.class);
            tenantId = AppUtils.getStrByJson(content, "tenantId");
            ownerId = AppUtils.getIdByJson(content, "ownerId");
        }
        LeaseContract c = leaseContract;
        // Drops trailing zeros, e.g. 1500.0 shows as 1500 and 1234.5 as 1234.5; a zero rent or
        // deposit leaves the field empty so its hint shows.
        DecimalFormat money = new DecimalFormat("0.##");
        String[] values = {c.getHouseName(), c.getRoomName(), c.getTenantName(), c.getTenantIdentityCode(),
                c.getAddress(), c.getUsage(), c.getBeginRental(), c.getEndRental(),
                c.getRent() == 0 ? "" : money.format(c.getRent()), c.getDeposit() == 0 ? "" : money.format(c.getDeposit()),
                c.getRemark(), c.getItem()};
        // values must follow FIELDS order, since values[i] fills ets[i].
        for (int i = 0; i < FIELDS.length; i++) {
            ets[i].setText(values[i]);
        }
        tv_party.setText("签约对象：" + c.getTenantName());
    }

    private void showTemplates(String content) {
        // The templates are the JSON array under the "list" key of the content.
        List<ContractTemplate> templates = new Gson().fromJson(AppUtils.getStrByJson(content, "list"),
                new TypeToken<List<ContractTemplate>>() {}.getType());
        if (templates.isEmpty()) {
            Tools.Toast_S(this, "暂无合同模板");
            return;
        }
        List<String> usages = new ArrayList<>();
        for (ContractTemplate template : templates) {
            usages.add(template.getUsage());
        }
        new MaterialDialog.Builder(this).title("选择合同模板").items(usages)
                .itemsCallback((dialog, view, which, text) -> {
                    // which is the tapped row's index, valid in templates because usages was built
                    // in the same order; the choice sets itemId and fills the usage and terms
                    // fields.
                    leaseContract.setItemId(templates.get(which).getItemId());
                    ets[USAGE].setText(templates.get(which).getUsage());
                    ets[ITEM].setText(templates.get(which).getItem());
                }).show();
    }

    private void save() {
        // Empty or non-numeric rent reads as 0 and fails the check below, e.g. "" and "abc" both
        // prompt for rent.
        double rent = number(RENT);
        // A party counts as chosen when either a tenant id or a nonzero owner id is set.
        if (TextUtils.isEmpty(tenantId) && ownerId == 0) {
            Tools.Toast_S(this, "请选择签约对象");
            return;
        } else if (rent <= 0) {
            Tools.Toast_S(this, "请填写租金");
            return;
        }
        LeaseContract c = leaseContract;
        c.setHouseName(text(0));
        c.setRoomName(text(1));
        c.setTenantName(text(TENANT_NAME));
        c.setTenantIdentityCode(text(3));
        c.setAddress(text(4));
        c.setUsage(text(USAGE));
        c.setBeginRental(text(6));
        c.setEndRental(text(7));
        c.setRent(rent);
        c.setDeposit(number(DEPOSIT));
        c.setRemark(text(10));
        // The terms text is not set on c; it goes to the server as a separate argument.
        String item = text(ITEM);
        request(() -> {
            // itemId comes from the chosen template or from the loaded contract, and stays unset
            // for a fresh one.
            AppApi.AppApiResponse response = ElecContractApi.modifyLeaseContract(tenantId, ownerId, c,
                    new ArrayList<>(), new ArrayList<>(), c.getItemId(), item);
            // the terms become this usage's supplementary terms
            if ("SUCCESS".equals(response.resultCode) && !c.getUsage().isEmpty()) {
                // Only the contract save's response is returned, so request judges success by it
                // alone.
                ElecContractApi.saveContractItem(c.getUsage(), item);
            }
            return response;
        }, response -> {
            // Tells local receivers of this action that a contract was saved.
            sendBroadcast("brivario.project.rentalhouse.app.common.Constants.ModifyLeaseContract");
            Tools.Toast_S(this, "保存成功");
            finish();
        });
    }

    // Sends the request off the UI thread; back on it, shows the answer or the error
    private void request(Request request, Answer answer) {
        // Shown before the thread starts and closed on the UI thread whatever the result.
        showProcessDialog(null);
        new Thread(() -> {
            AppApi.AppApiResponse response = request.send();
            runOnUiThread(() -> {
                closeProcessDialog();
                // Only SUCCESS reaches the Answer; any other code goes to handleError's toast.
                if ("SUCCESS".equals(response.resultCode)) {
                    answer.show(response);
                } else {
                    handleError(response);
                }
            });
        }).start();
    }

    private String text(int field) {
        return ets[field].getText().toString().trim();
    }

    /**
     * Falls back to 0 for empty or non-numeric text.
     */
    private double number(int field) {
        try {
            return Double.parseDouble(text(field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Event({R.id.btn_head_right, R.id.tv_party, R.id.tv_load_item, R.id.tv_template})
    private void onClick(View view) {
        // Read before the switch; the load-terms branch needs it non-empty because terms are
        // fetched by usage.
        String usage = text(USAGE);
        switch (view.getId()) {
            case R.id.btn_head_right:
                save();
                break;
            case R.id.tv_party:
                pickParty();
                break;
            case R.id.tv_load_item:
                if (usage.isEmpty()) {
                    Tools.Toast_S(this, "请先填写用途");
                } else {
                    request(() -> ElecContractApi.getContractItem(usage),
                            response -> ets[ITEM].setText(AppUtils.getStrByJson(response.content, "Item")));
                }
                break;
            // Reached by tv_template, the only registered id without its own case.
            default:
                request(ElecContractApi::getContractTemplates, response -> showTemplates(response.content));
                break;
        }
    }
}
