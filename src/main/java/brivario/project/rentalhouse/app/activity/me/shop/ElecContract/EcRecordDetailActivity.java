/*
 * Shows one contract usage record passed in the elecContractRecord extra, filling labelled rows
 * with its name, amount, payment time, description and trade number. A missing extra finishes the
 * screen before any view is filled, and the back area closes it.
 */
package brivario.project.rentalhouse.app.activity.me.shop.ElecContract;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.example.supertextview.SuperTextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseFragmentActivity;
import brivario.project.rentalhouse.app.entity.ElecContractRecord;

/**
 * 类名：EcRecordDetailActivity <br/>
 */
@ContentView(R.layout.activity_ec_record_detail)
public class EcRecordDetailActivity extends BaseFragmentActivity {

    private Context mContext = this;
    private ElecContractRecord elecContractRecord;
    @ViewInject(R.id.stv_type)
    SuperTextView stv_type;
    @ViewInject(R.id.stv_count)
    SuperTextView stv_count;
    @ViewInject(R.id.stv_date)
    SuperTextView stv_date;
    @ViewInject(R.id.stv_customer)
    SuperTextView stv_customer;
    @ViewInject(R.id.stv_number)
    SuperTextView stv_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // The extra must be a Serializable ElecContractRecord under this key; an object of another
        // type would throw at the cast.
        elecContractRecord = (ElecContractRecord) getIntent().getSerializableExtra("elecContractRecord");
        if (elecContractRecord == null) {
            finish();
            return;
        }
        initHead();
        initView();
    }

    @Override
    public void initHead() {
        super.initHead();
        tv_head_middle.setText("使用详情");
    }

    private void initView() {
        stv_type.setRightString(elecContractRecord.getName());
        // Appending an empty string turns whatever getAmount returns into text, so 5 is shown as
        // "5".
        stv_count.setRightString(elecContractRecord.getAmount()+"");
        stv_date.setRightString(elecContractRecord.getPayDateTime());
        // Without a description both rows are hidden; otherwise the layout's own visibility stays.
        if (TextUtils.isEmpty(elecContractRecord.getDescription())) {
            stv_customer.setVisibility(View.GONE);
            stv_number.setVisibility(View.GONE);
        }
        // Values are still set on hidden rows, so they are in place if those rows are shown again.
        stv_customer.setRightString(elecContractRecord.getDescription());
        stv_number.setRightString(elecContractRecord.getTradeNO());
    }

    @Event(R.id.ll_head_left)
    private void onClick(View v) {
        // This handler is bound only to the back area, so every click it receives closes the
        // screen.
        finish();
    }

}
