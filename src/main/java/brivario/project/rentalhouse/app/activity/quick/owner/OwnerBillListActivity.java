package brivario.project.rentalhouse.app.activity.quick.owner;

import android.os.Bundle;
import android.widget.TextView;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseFragmentActivity;
import brivario.project.rentalhouse.app.activity.house.BillListActivity;
import brivario.project.rentalhouse.app.dao.OwnerDao;

/**
 * An owner's bills (extra "ownerId").
 */
public class OwnerBillListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_target);
        initHead();
        tv_head_middle.setText("业主账单");
        TextView tv_content = findViewById(R.id.tv_content);
        int ownerId = getIntent().getIntExtra("ownerId", 0);
        new Thread(() -> {
            String text = BillListActivity.billsText(OwnerDao.getOwnerBills(ownerId));
            runOnUiThread(() -> tv_content.setText(text));
        }).start();
    }
}
