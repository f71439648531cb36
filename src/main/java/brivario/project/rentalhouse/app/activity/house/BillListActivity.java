/*
 * Lists bills as plain text lines of pay date, amount and settled state, loading them on a worker
 * thread and posting the text to tv_content. Subclasses change the source through the title and
 * bills hooks; by default it reads the bills of the customer in extra "customerId".
 */
package brivario.project.rentalhouse.app.activity.house;

import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseFragmentActivity;
import brivario.project.rentalhouse.app.dao.BillDao;
import brivario.project.rentalhouse.app.entity.Bill;
import brivario.project.rentalhouse.app.utils.StringUtils;

public class BillListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_target);
        initHead();
        tv_head_middle.setText(title());
        TextView tv_content = findViewById(R.id.tv_content);
        new Thread(() -> {
            List<Bill> bills = bills();
            // An empty list gives a single placeholder line; otherwise each bill adds one line,
            // marked settled with its date when getToAccountDate is not empty and unsettled when
            // it is.
            StringBuilder text = new StringBuilder(bills.isEmpty() ? "暂无账单" : "");
            for (Bill bill : bills) {
                text.append(bill.getPayDate()).append("  ").append(bill.getMoney()).append("元  ")
                        .append(StringUtils.isEmpty(bill.getToAccountDate()) ? "未结清" : "已结清 " + bill.getToAccountDate()).append('\n');
            }
            runOnUiThread(() -> tv_content.setText(text));
        }).start();
    }

    protected String title() {
        return "租客账单";
    }

    /**
     * Called on the worker thread, so an override must not touch views.
     */
    protected List<Bill> bills() {
        return BillDao.getBills(getIntent().getStringExtra("customerId"));
    }
}
