/*
 * Builds one receipt block per bill from the static BillUnCollectActivity.bills list, shows all of
 * them in tv_receipts and prints the same text when print is tapped. The title carries the bill
 * count, and print reports either that count or a failure when ReceiptPrinter.print throws
 * IOException.
 */
package brivario.project.rentalhouse.app.activity.quick;

import android.os.Bundle;
import android.widget.TextView;

import com.printer.standin.ReceiptPrinter;

import java.io.IOException;
import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseFragmentActivity;
import brivario.project.rentalhouse.app.entity.Bill;
import brivario.project.rentalhouse.app.fragment.index.BillToAccountFragment;
import brivario.project.rentalhouse.app.utils.Tools;

public class BillBatchPrintActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_batch_print);
        initHead();
        // Reads the shared static list at creation, so it must be filled before this screen
        // starts; the text built here does not follow later changes to it.
        List<Bill> bills = BillUnCollectActivity.bills;
        tv_head_middle.setText("批量打印(" + bills.size() + "张)");
        StringBuilder text = new StringBuilder();
        for (Bill bill : bills) {
            // Each bill adds six lines and a blank one; the amount goes through
            // BillToAccountFragment.money.
            text.append("收据\n租客：").append(bill.getTenantName()).append("\n房间：").append(bill.getHouseName())
                    .append(" ").append(bill.getRoomName()).append("\n金额：").append(BillToAccountFragment.money(bill.getMoney()))
                    .append("元\n收款方式：").append(bill.getReceiptPathName()).append("\n到账日期：")
                    .append(bill.getToAccountDate()).append("\n\n");
        }
        ((TextView) findViewById(R.id.tv_receipts)).setText(text);
        findViewById(R.id.tv_print).setOnClickListener(v -> {
            try {
                ReceiptPrinter.print(this, text.toString());
                Tools.Toast_S(this, "已打印" + bills.size() + "张收据");
            } catch (IOException e) {
                Tools.Toast_S(this, "打印失败");
            }
        });
    }
}
