/*
 * Shared base for the Robolectric tests. Before each test it makes sure the backend server is
 * running and resets it. It also offers static steps to start activities, drive the main looper,
 * read views, catch local broadcasts, seed the app's SQLite database and create contract drafts
 * through the API. Queued work reaches the main looper only when these helpers idle it, so any
 * step that starts async work is followed by idle or waitFor.
 */
package brivario.project.rentalhouse.app;

import static android.view.View.MeasureSpec.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import brivario.project.rentalhouse.app.appapi.ElecContractApi;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.dao.DBHelper;
import brivario.project.rentalhouse.app.entity.*;

/** Base of the tests: a fresh backend for each test, and shared steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    @Before
    public void resetBackend() {
        // ensureStarted comes first so that reset acts on a running server, and each test begins
        // from the reset backend.
        BackendServer.ensureStarted();
        BackendServer.reset();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper, its clock ms ahead, every 50 ms until done; 5 s at most. */
    public static void waitFor(long ms, BooleanSupplier done) throws InterruptedException {
        // With ms = 2000, the 100 rounds cover up to 200 s of looper time within about 5 s of real
        // time. The final check turns a timeout into an AssertionError.
        for (int i = 0; i < 100; i++, Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            if (done.getAsBoolean()) {
                return;
            }
        }
        assertTrue(done.getAsBoolean());
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(0, done);
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup drives the activity through create, start, post-create, resume and visible before
        // returning it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static String startedScreen(Activity a) {
        // Consumes the next started intent. If nothing was started, getNextStartedActivity gives
        // null and this throws.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** null when there is no such view */
    public static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The app's local broadcasts of these actions from now on. */
    public static List<String> broadcasts(String... actions) {
        List<String> seen = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction("brivario.project.rentalhouse.app.common.Constants." + action);
        }
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each action is the Constants prefix plus a name. The prefix is 50 characters
                // long, so substring(50) leaves the bare name, e.g. UploadAll.
                seen.add(intent.getAction().substring(50));
            }
        }, filter);
        // The list fills as the receiver runs on the main looper, so callers must idle or waitFor
        // before reading it.
        return seen;
    }

    public static MaterialDialog dialog() {
        // Idling first lets a dialog posted by the last action show before the latest dialog is
        // read.
        idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    public static RecyclerView layout(RecyclerView rv) {
        // An exact 1080 by 6000 pixel size makes the RecyclerView bind and place its rows without
        // a window, so its children and view holders can be read.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(6000, EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    /** Adds a row given as column, value pairs to the app's database. */
    public static void insert(String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            // Every value is stored as text, so 7 becomes "7". An odd number of arguments throws
            // at pairs[i + 1].
            values.put((String) pairs[i], "" + pairs[i + 1]);
        }
        db().insert(table, null, values);
    }

    public static SQLiteDatabase db() {
        return DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** A lease contract draft for 张三 with one room item, saved through the API; returns its id. */
    public static int draft(String tenantId, String house, String room, String end) {
        LeaseContract c = new Gson().fromJson("{houseName:'" + house + "',roomName:'" + room + "',tenantName:'张三',endRental:'" + end + "'}", LeaseContract.class);
        RoomItem item = new RoomItem();
        item.setItemName("空调");
        // Passes id 0, the one room item and empty lists to the save call, then reads
        // leaseContractId from its JSON reply.
        return AppUtils.getIdByJson(ElecContractApi.modifyLeaseContract(tenantId, 0, c, List.of(item), new ArrayList<>(), 0, "").content, "leaseContractId");
    }
}
