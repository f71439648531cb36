/*
 * Keeps the running Application in a static field for getInstance and, at start, loads reminders
 * through RemindUtils on a worker thread so onCreate does not wait for them.
 */
package brivario.project.rentalhouse.app.activity;

import android.app.Application;

import brivario.project.rentalhouse.app.common.RemindUtils;

public class RentalHouseApplication extends Application {
    private static RentalHouseApplication instance;

    public static RentalHouseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new Thread(() -> new RemindUtils(this).loadRemind()).start();
    }
}
