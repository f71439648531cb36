package brivario.project.rentalhouse.app;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.*;

import com.google.gson.Gson;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.function.BooleanSupplier;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

import backend.BackendServer;
import brivario.project.rentalhouse.app.adapter.ProductAdapter;
import brivario.project.rentalhouse.app.entity.*;
import brivario.project.rentalhouse.app.utils.PictureUtils;
import brivario.project.rentalhouse.app.widgets.recyclerbanner.BannerAdapter;
import brivario.project.rentalhouse.app.widgets.wxyt.WanXiangUtils;

@RunWith(RobolectricTestRunner.class)
public class UploadBannerProductTest {
    private Activity activity;
    private String base;

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        BackendServer.reset();
        base = System.getProperty("rentalhouse.server");
        System.setProperty("cos.host", base);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View row(RecyclerView.Adapter<?> adapter, int orientation, int position, int child) {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity, orientation, false));
        rv.setAdapter(adapter);
        rv.scrollToPosition(position);
        rv.measure(1080 | 1 << 30, 1920 | 1 << 30);
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(child);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void png(OutputStream out) throws IOException {
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", out);
    }

    private <T> List<T> json(String text, Class<T[]> type) {
        return Arrays.asList(new Gson().fromJson(text.replace('\'', '"'), type));
    }

    @Test
    public void productRowsBoundFromProducts() {
        View row = row(new ProductAdapter(json("[{},{'productName':'电子合同10份','description':'有效期一年','priceDescription':'¥100'}]",
                Product[].class)), RecyclerView.VERTICAL, 0, 1);
        assertEquals("电子合同10份|有效期一年|¥100", text(row, R.id.tv_product_name) + "|" + text(row, R.id.tv_product_des) + "|" + text(row, R.id.tv_product_price));
        assertNotNull(((ImageView) row.findViewById(R.id.iv_product_img)).getDrawable());
    }

    @Test
    public void bannerWrapsShowsIconPassesRawPosition() throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL(base + "img/i.png").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        png(put.getOutputStream());
        put.getResponseCode();
        BannerAdapter adapter = new BannerAdapter(activity, json("[{},{'videoId':6,'title':'记账','imgUrl':'" + base + "img/i.png'},{}]", Help[].class));
        int[] clicked = {-1};
        adapter.setOnItemClickListener((v, position) -> clicked[0] = position);
        View row = row(adapter, RecyclerView.HORIZONTAL, 7, 0);
        assertEquals("记账", text(row, R.id.tv_title));
        ImageView iv = row.findViewById(R.id.iv_video);
        await(() -> iv.getDrawable() instanceof BitmapDrawable);
        assertEquals(30, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
        assertTrue(new File(PictureUtils.getPicFileDirectoryPath(activity) + "6/icon.png").isFile());
        iv.performClick();
        assertEquals(7, clicked[0]);
    }

    @Test
    public void picturesUploadInOrderPastAFailure() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file gives null
        String path = activity.getCacheDir() + "/a.png";
        png(new FileOutputStream(path));
        ArrayList<Picture> pictures = new ArrayList<>(Arrays.asList(new Picture(path), new Picture("/no/such.png"), new Picture(path)));
        List<String> seen = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String a = intent.getAction().substring(50);
                if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(a)) seen.add(a);
            }
        };
        for (String a : new String[]{"Progress", "Succeed", "Failed", "All"})
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter("brivario.project.rentalhouse.app.common.Constants.Upload" + a));
        WanXiangUtils utils = new WanXiangUtils(pictures, null, activity);
        utils.setFdh(true);
        utils.upLoad();
        await(() -> seen.contains("UploadAll"));
        assertEquals("[UploadProgress, UploadSucceed, UploadFailed, UploadProgress, UploadSucceed, UploadAll]", seen.toString());
        for (Picture p : new Picture[]{pictures.get(0), pictures.get(2)}) {
            assertEquals("0 100", p.upLoadStatus + " " + p.progress);
            String key = p.getWxutUrl().replace("https://landload-YOUR_APPID.picsh.myqcloud.com/", "");
            assertEquals(200, ((HttpURLConnection) new URL(base + "cos/landload-YOUR_APPID/" + key).openConnection()).getResponseCode());
        }
    }
}
