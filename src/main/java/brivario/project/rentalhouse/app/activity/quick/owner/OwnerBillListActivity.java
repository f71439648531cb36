/*
 * Fills the shared bill list screen with one owner's bills: the base asks for title() and bills(),
 * and bills() takes the owner id from the intent, defaulting to 0.
 */
package brivario.project.rentalhouse.app.activity.quick.owner;

import java.util.List;

import brivario.project.rentalhouse.app.activity.house.BillListActivity;
import brivario.project.rentalhouse.app.dao.OwnerDao;
import brivario.project.rentalhouse.app.entity.Bill;

public class OwnerBillListActivity extends BillListActivity {

    @Override
    protected String title() {
        return "业主账单";
    }

    @Override
    protected List<Bill> bills() {
        return OwnerDao.getOwnerBills(getIntent().getIntExtra("ownerId", 0));
    }
}
