package brivario.project.rentalhouse.app.activity.quick;

import java.io.Serializable;

// holds the date range of the bill pages
public class ToAccountSelectDateActivity {

    public static class SelectDateInfo implements Serializable {
        public String date_start;
        public String date_end;
    }
}
