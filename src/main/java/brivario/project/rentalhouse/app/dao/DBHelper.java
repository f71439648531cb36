/*
 * Holds the app's SQLite database and creates its tables, and turns query rows into objects for
 * the DAO classes. rows reads every column of a result into a JsonObject keyed by column name, and
 * query maps those objects onto entity fields through GSON. The instance is shared per application
 * context.
 */
package brivario.project.rentalhouse.app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import brivario.project.rentalhouse.app.activity.RentalHouseApplication;

/**
 * The app's local database. Dates are "yyyy-MM-dd" text; a bill is unpaid while ToAccountDate is
 * empty; AlertDay is how many days before PayDate reminding starts; Status 0 = current tenant/owner.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static DBHelper instance;
    private final Context app;
    /**
     * With upper-camel naming, a field such as houseName reads the column HouseName, so SQL
     * aliases must match field names with a capital first letter.
     */
    static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

    private DBHelper(Context app) {
        // The database file is rentalhouse.db at schema version 1.
        super(app, "rentalhouse.db", null, 1);
        this.app = app;
    }

    // one per application context (each test has a new one)
    public static synchronized DBHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Contexts are compared by identity, so a new application context gets a new helper, and
        // rows and query then use that one.
        if (instance == null || instance.app != app) {
            instance = new DBHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file is new, so columns added to this list do not
        // appear on an existing install.
        String[] tables = {
                "House(HouseId TEXT PRIMARY KEY, HouseName TEXT)",
                "Room(RoomId TEXT PRIMARY KEY, HouseId TEXT, RoomName TEXT)",
                "Customer(CustomerId TEXT PRIMARY KEY, RoomId TEXT, Name TEXT, LeaseTime TEXT, Status INTEGER DEFAULT 0)",
                "Owner(OwnerId INTEGER PRIMARY KEY, HouseId TEXT, OwnerName TEXT, RoomType INTEGER, RoomNames TEXT, EndRental TEXT, Status INTEGER DEFAULT 0)",
                "Bill(BillId INTEGER PRIMARY KEY, CustomerId TEXT, PayDate TEXT, ToAccountDate TEXT, Money REAL, ReceiptPathName TEXT, AlertDay INTEGER DEFAULT 0)",
                "OwnerBill(BillId INTEGER PRIMARY KEY, OwnerId INTEGER, PayDate TEXT, ToAccountDate TEXT, Money REAL, AlertDay INTEGER DEFAULT 0)",
                "AccountBook(AbookId INTEGER PRIMARY KEY, Type INTEGER, HouseName TEXT, RoomName TEXT, TenantName TEXT, Reason TEXT, Money REAL, PayDate TEXT, ToAccountDate TEXT, ReceiptPathName TEXT, AlertDay INTEGER DEFAULT 0)",
                "Remind(RemindId INTEGER PRIMARY KEY, Title TEXT, Content TEXT, RemindDate TEXT)"};
        for (String table : tables) {
            db.execSQL("CREATE TABLE " + table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // a later column of the same name wins
    static List<JsonObject> rows(String sql, String... args) {
        List<JsonObject> list = new ArrayList<>();
        // This always uses the application instance's database rather than a caller's context.
        try (Cursor c = getInstance(RentalHouseApplication.getInstance()).getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                JsonObject row = new JsonObject();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    if (c.getType(i) == Cursor.FIELD_TYPE_FLOAT) {
                        row.addProperty(c.getColumnName(i), c.getDouble(i)); // getString gives "%g" text
                    } else {
                        // Integers arrive here as text, which Gson still reads into int and long
                        // fields; NULL columns become JSON nulls.
                        row.addProperty(c.getColumnName(i), c.getString(i));
                    }
                }
                list.add(row);
            }
        }
        return list;
    }

    /**
     * Fields without a matching column keep their defaults.
     */
    static <T> List<T> query(Class<T> cls, String sql, String... args) {
        List<T> list = new ArrayList<>();
        for (JsonObject row : rows(sql, args)) {
            list.add(GSON.fromJson(row, cls));
        }
        return list;
    }
}
