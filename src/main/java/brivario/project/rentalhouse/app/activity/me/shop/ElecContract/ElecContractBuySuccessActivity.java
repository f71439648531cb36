/*
 * Shows a summary of a finished purchase built from the serialized extra "payInfo" and the int
 * extra "payPath": goods name, trade number, payment method and amount paid; the finish button
 * closes the screen.
 */
package brivario.project.rentalhouse.app.activity.me.shop.ElecContract;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseFragmentActivity;
import brivario.project.rentalhouse.app.activity.me.shop.AppBuyActivity;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.entity.PayInfo;

@ContentView(R.layout.activity_elec_contract_buy_success)
public class ElecContractBuySuccessActivity extends BaseFragmentActivity {

    @ViewInject(R.id.tv_pay_info)
    TextView tv_pay_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initHead();
        tv_head_middle.setText("购买成功");
        PayInfo payInfo = (PayInfo) getIntent().getSerializableExtra("payInfo");
        // A missing payPath reads as 0, which is not PAY_ALIPAY, so it is shown as the other
        // payment method.
        int payPath = getIntent().getIntExtra("payPath", 0);
        tv_pay_info.setText("商品：" + payInfo.getGoodsName()
                + "\n订单号：" + payInfo.getTradeNO()
                + "\n支付方式：" + (payPath == AppBuyActivity.PAY_ALIPAY ? "支付宝" : "微信支付")
                + "\n实付金额：" + AppUtils.double2Str2(payInfo.getPayMoney()) + "元");
    }

    @Event(R.id.btn_finish)
    private void onClick(View view) {
        finish();
    }
}
