/*
 * Full-screen picture viewer: it builds a black-backed ImageView as the whole content, with no
 * layout file, and has Glide load the string from the singlePicPath extra into it.
 */
package brivario.project.rentalhouse.app.widgets.viewbigimage;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import brivario.project.rentalhouse.app.activity.BaseFragmentActivity;

/** Shows the picture at the "singlePicPath" extra full size. */
public class ViewBigImageActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView iv_big = new ImageView(this);
        iv_big.setBackgroundColor(Color.BLACK);
        setContentView(iv_big);
        Glide.with(this).load(getIntent().getStringExtra("singlePicPath")).into(iv_big);
    }
}
