/*
 * Records one manual income or expense entry in the local AccountBook table. onCreate opens the
 * writable database from DBHelper, fills the house spinner and presets both dates. The header's
 * right button calls save, which checks the reason and the amount, inserts one row, sends a
 * broadcast and finishes the screen.
 */
package brivario.project.rentalhouse.app.activity.quick.abook;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseActivity;
import brivario.project.rentalhouse.app.dao.DBHelper;
import brivario.project.rentalhouse.app.utils.CalendarUtils;
import brivario.project.rentalhouse.app.utils.Tools;

public class AbookRecordTempActivity extends BaseActivity {
    private SQLiteDatabase db;
    private Spinner sp_house;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abook_record_temp);
        initHead();
        tv_head_middle.setText("记一笔");
        btn_head_right.setText("保存");
        btn_head_right.setVisibility(View.VISIBLE);
        btn_head_right.setOnClickListener(v -> save());
        db = DBHelper.getInstance(this).getWritableDatabase();
        List<String> houses = new ArrayList<>();
        // The spinner offers every house name in alphabetical order; with no houses it stays empty
        // and the saved HouseName is null.
        try (Cursor c = db.rawQuery("SELECT HouseName FROM House ORDER BY HouseName", null)) {
            while (c.moveToNext()) houses.add(c.getString(0));
        }
        sp_house = findViewById(R.id.sp_house);
        sp_house.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, houses));
        // Both dates start as today's date and are normalized through CalendarUtils.formatStr when
        // saved.
        String today = CalendarUtils.getCurrentDate();
        ((TextView) findViewById(R.id.et_pay_date)).setText(today);
        ((TextView) findViewById(R.id.et_to_account_date)).setText(today);
    }

    private void save() {
        String reason = text(R.id.et_reason);
        // The reason is checked after trimming, so an entry of only spaces is refused.
        if (reason.isEmpty()) {
            Tools.Toast_S(this, "请填写事由");
            return;
        }
        double money;
        try {
            // An empty or non-numeric amount throws NumberFormatException and is reported as
            // missing; nothing is written in either failure case.
            money = Double.parseDouble(text(R.id.et_money));
        } catch (NumberFormatException e) {
            Tools.Toast_S(this, "请填写金额");
            return;
        }
        ContentValues v = new ContentValues();
        v.put("AbookId", System.currentTimeMillis() * 1000 + (long) (Math.random() * 1000)); // no other phone's id
        // Type 0 is income and 1 expense, the same coding the detail screen reads.
        v.put("Type", ((RadioGroup) findViewById(R.id.rg_type)).getCheckedRadioButtonId() == R.id.rb_income ? 0 : 1);
        v.put("HouseName", (String) sp_house.getSelectedItem());
        v.put("RoomName", text(R.id.et_room));
        v.put("Reason", reason);
        v.put("Money", money);
        v.put("PayDate", CalendarUtils.formatStr(text(R.id.et_pay_date)));
        v.put("ToAccountDate", CalendarUtils.formatStr(text(R.id.et_to_account_date)));
        v.put("ReceiptPathName", text(R.id.et_receipt_path));
        db.insert("AccountBook", null, v);
        // Sent after the insert call, so any receiver that queries the table afterwards finds the
        // new row.
        sendBroadcast("brivario.project.rentalhouse.app.common.Constants.AbookCreditAdd");
        Tools.Toast_S(this, "已保存");
        finish();
    }

    private String text(int id) {
        return ((TextView) findViewById(id)).getText().toString().trim();
    }
}
