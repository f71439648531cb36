/*
 * Checks three paths against the test backend at the rentalhouse.server property. They are the
 * product adapter's row binding; the banner adapter's wrap-around, icon download and click
 * position; and the order of the picture uploader's local broadcasts when one file is missing.
 * Rows are read by building and laying out a RecyclerView by hand, and images are 30x20 PNGs
 * written with ImageIO.
 */
package brivario.project.rentalhouse.app;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.*;
import com.google.gson.Gson;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.util.*;
import javax.imageio.ImageIO;
import org.junit.*;
import org.robolectric.shadows.ShadowBitmapFactory;

import brivario.project.rentalhouse.app.adapter.ProductAdapter;
import brivario.project.rentalhouse.app.entity.*;
import brivario.project.rentalhouse.app.utils.PictureUtils;
import brivario.project.rentalhouse.app.widgets.recyclerbanner.BannerAdapter;
import brivario.project.rentalhouse.app.widgets.wxyt.WanXiangUtils;

public class UploadBannerProductTest extends TestSupport {
    private Activity activity;
    private String base;

    @Before
    public void setUp() {
        base = System.getProperty("rentalhouse.server");
        // A bare Activity serves only as context and host for the adapters and the uploader.
        activity = start(Activity.class, null);
    }

    private View row(RecyclerView.Adapter<?> adapter, int orientation, int position) {
        var rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity, orientation, false));
        rv.setAdapter(adapter);
        rv.scrollToPosition(position);
        // After scrollToPosition and a layout, child 0 is the row bound at that position.
        return layout(rv).getChildAt(0);
    }

    private void png(OutputStream out) throws IOException {
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", out);
    }

    private <T> List<T> json(String text, Class<T[]> type) {
        return List.of(new Gson().fromJson(text, type));
    }

    @Test
    public void productRowsBoundFromProducts() {
        var row = row(new ProductAdapter(json("[{'productName':'电子合同10份','description':'有效期一年','priceDescription':'¥100'}]",
                Product[].class)), RecyclerView.VERTICAL, 0);
        assertEquals("电子合同10份|有效期一年|¥100", text(row, R.id.tv_product_name) + "|" + text(row, R.id.tv_product_des) + "|" + text(row, R.id.tv_product_price));
        assertNotNull(((ImageView) row.findViewById(R.id.iv_product_img)).getDrawable());
    }

    @Test
    public void bannerWrapsShowsIconPassesRawPosition() throws Exception {
        // Uploads the image first so that the banner's imgUrl resolves to a 30 px wide bitmap.
        var put = (HttpURLConnection) new URL(base + "img/i.png").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        png(put.getOutputStream());
        put.getResponseCode();
        // Three entries, with only the middle one filled. Position 7 wraps to entry 7 mod 3 = 1,
        // so the row shows that entry's title and image.
        var adapter = new BannerAdapter(activity, json("[{},{'videoId':6,'title':'记账','imgUrl':'" + base + "img/i.png'},{}]", Help[].class));
        int[] clicked = {-1};
        adapter.setOnItemClickListener((v, position) -> clicked[0] = position);
        var row = row(adapter, RecyclerView.HORIZONTAL, 7);
        assertEquals("记账", text(row, R.id.tv_title));
        ImageView iv = row.findViewById(R.id.iv_video);
        waitFor(() -> iv.getDrawable() instanceof BitmapDrawable);
        assertEquals(30, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
        // The icon is also saved under the picture directory, in a folder named by videoId 6.
        assertTrue(new File(PictureUtils.getPicFileDirectoryPath(activity) + "6/icon.png").isFile());
        iv.performClick();
        // The listener gets the raw adapter position 7, not the wrapped index 1.
        assertEquals(7, clicked[0]);
    }

    @Test
    public void picturesUploadInOrderPastAFailure() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file gives null
        var path = activity.getCacheDir() + "/a.png";
        png(new FileOutputStream(path));
        var pictures = new ArrayList<>(List.of(new Picture(path), new Picture("/no/such.png"), new Picture(path)));
        var seen = broadcasts("UploadProgress", "UploadSucceed", "UploadFailed", "UploadAll");
        // The middle picture has no file, so it decodes to null and must fail without stopping the
        // others.
        var utils = new WanXiangUtils(pictures, null, activity);
        utils.setFdh(true);
        utils.upLoad();
        waitFor(() -> seen.contains("UploadAll"));
        // Expected order: progress and success for the first file, only a failure for the missing
        // one, progress and success for the third, then UploadAll once.
        assertEquals("[UploadProgress, UploadSucceed, UploadFailed, UploadProgress, UploadSucceed, UploadAll]", seen.toString());
        for (Picture p : new Picture[]{pictures.get(0), pictures.get(2)}) {
            // Each uploaded picture ends with status 0 and progress 100 and holds its storage URL.
            assertEquals("0 100", p.upLoadStatus + " " + p.progress);
            assertTrue(p.getWxutUrl().startsWith("https://landload-YOUR_APPID.picsh.myqcloud.com/android_"));
        }
    }
}
