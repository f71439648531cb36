package brivario.project.rentalhouse.app.activity;

import android.app.Application;

public class RentalHouseApplication extends Application {
    private static RentalHouseApplication instance;

    public static RentalHouseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
