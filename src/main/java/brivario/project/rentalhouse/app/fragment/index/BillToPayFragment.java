/*
 * Reuses the to-account list, but queries the to-pay bills and writes their total into the
 * activity's owner total view instead of the customer one.
 */
package brivario.project.rentalhouse.app.fragment.index;

import android.widget.TextView;

import java.util.List;

import brivario.project.rentalhouse.app.dao.BillDao;
import brivario.project.rentalhouse.app.entity.Bill;

public class BillToPayFragment extends BillToAccountFragment {

    @Override
    List<Bill> query() {
        return BillDao.getToPayBills(dateInfo.date_start, dateInfo.date_end, receiptPathName, houseName);
    }

    @Override
    TextView totalView() {
        return activity.tv_total_owner;
    }
}
