/*
 * Fetches the contract named by the serialized extra "leaseContractItem" on a worker thread and
 * shows it as labelled lines in tv_content, or shows the server's error. toText joins house and
 * room, contract number, tenant, full address, usage, area, term, rent, deposit, terms and remark,
 * and v turns each null string into empty text so the word null never appears.
 */
package brivario.project.rentalhouse.app.activity.house.tenants;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseActivity;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.appapi.ElecContractApi;
import brivario.project.rentalhouse.app.entity.LeaseContract;
import brivario.project.rentalhouse.app.entity.LeaseContractItem;

/** Shows one lease contract (extra "leaseContractItem") as plain text. */
@ContentView(R.layout.activity_lease_contract_preview)
public class LeaseContractPreviewActivity extends BaseActivity {

    @ViewInject(R.id.tv_content)
    TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initHead();
        tv_head_middle.setText("合同预览");
        LeaseContractItem item = (LeaseContractItem) getIntent().getSerializableExtra("leaseContractItem");
        // The dialog stays up until the reply comes back on the UI thread.
        showProcessDialog(null);
        new Thread(() -> {
            AppApi.AppApiResponse response = ElecContractApi.getContractById(item.getLeaseContractId());
            runOnUiThread(() -> {
                closeProcessDialog();
                if ("SUCCESS".equals(response.resultCode)) {
                    tv_content.setText(toText(new Gson().fromJson(response.content, LeaseContract.class)));
                } else {
                    handleError(response);
                }
            });
        }).start();
    }

    private String toText(LeaseContract c) {
        // Area, rent and deposit are appended as Java prints numbers, e.g. a rent of 1500.0 shows
        // as 1500.0, unlike the draft form's trimmed format.
        return "房产：" + v(c.getHouseName()) + "-" + v(c.getRoomName())
                + "\n合同编号：" + v(c.getContractNO())
                + "\n承租方：" + v(c.getTenantName()) + " " + v(c.getTenantIdentityCode())
                + "\n地址：" + v(c.getProvince()) + v(c.getCity()) + v(c.getDistrict()) + v(c.getAddress())
                + "\n用途：" + v(c.getUsage()) + "\n面积：" + c.getRoomArea() + "㎡"
                + "\n租期：" + v(c.getBeginRental()) + " 至 " + v(c.getEndRental())
                + "\n租金：" + c.getRent() + "元\n押金：" + c.getDeposit() + "元"
                + "\n条款：" + v(c.getItem()) + "\n备注：" + v(c.getRemark());
    }

    private static String v(String text) {
        return text == null ? "" : text;
    }
}
