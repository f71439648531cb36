/*
 * Shows one account-book entry, passed in the intent as a serialized AccountBook, as a single
 * multi-line text in the reminder screen's layout.
 */
package brivario.project.rentalhouse.app.activity.quick.abook;

import android.os.Bundle;
import android.widget.TextView;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseFragmentActivity;
import brivario.project.rentalhouse.app.entity.AccountBook;
import brivario.project.rentalhouse.app.utils.StringUtils;

public class AbookDetailActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_target);
        initHead();
        tv_head_middle.setText("账单详情");
        // The extra is required: without it book is null and the next line throws.
        AccountBook book = (AccountBook) getIntent().getSerializableExtra("accountBook");
        // The room part is added only when the entry has a room name, so house H, room 101, tenant
        // T reads "H-101-T" and an entry without a room shows only "H".
        String room = StringUtils.isEmpty(book.getRoomName()) ? "" : "-" + book.getRoomName() + "-" + book.getTenantName();
        ((TextView) findViewById(R.id.tv_content)).setText((book.getType() == 0 ? "收入" : "支出")
                + "\n房源：" + book.getHouseName() + room
                + "\n事由：" + book.getReason()
                + "\n金额：" + book.getMoney()
                + "\n应收付日：" + book.getPayDate(0)
                + "\n到账日：" + (StringUtils.isEmpty(book.getToAccountDate(0)) ? "未到账" : book.getToAccountDate(0))
                + "\n收款方式：" + (book.getReceiptPathName() == null ? "" : book.getReceiptPathName()));
    }
}
