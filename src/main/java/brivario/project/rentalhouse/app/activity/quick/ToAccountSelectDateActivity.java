package brivario.project.rentalhouse.app.activity.quick;

import java.io.Serializable;

/**
 * Holder of the date range the bill pages are queried with.
 */
public class ToAccountSelectDateActivity {

    public static class SelectDateInfo implements Serializable {
        public String date_start;
        public String date_end;
    }
}
