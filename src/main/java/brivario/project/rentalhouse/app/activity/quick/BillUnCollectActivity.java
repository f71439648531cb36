package brivario.project.rentalhouse.app.activity.quick;

import java.util.ArrayList;
import java.util.List;

import brivario.project.rentalhouse.app.entity.Bill;

// holds the bills handed to the print screen
public class BillUnCollectActivity {
    static List<Bill> bills = new ArrayList<>();
}
