/*
 * Binds products into a list row with name, description, price text and an image loaded from the
 * item's URL.
 */
package brivario.project.rentalhouse.app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.entity.Product;
import brivario.project.rentalhouse.app.utils.CommonUtils;
import brivario.project.rentalhouse.app.utils.glide.ShowImageUtils;

public class ProductAdapter extends BaseQuickAdapter<Product,BaseViewHolder> {

    public ProductAdapter(List<Product> data) {
        super(R.layout.item_product,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Product item) {

        holder.setText(R.id.tv_product_name,item.getProductName());
        holder.setText(R.id.tv_product_des,item.getDescription());
        holder.setText(R.id.tv_product_price,item.getPriceDescription());
        ImageView imageView = holder.getView(R.id.iv_product_img);
        // The image loads with the application context from CommonUtils, and
        // R.drawable.ic_pic_add_def is passed as the fallback drawable. Each bind starts a new
        // load for this row's ImageView.
        ShowImageUtils.showImageViewToCircle(CommonUtils.getContext(), item.getImgUrl(), imageView, R.drawable.ic_pic_add_def,10);
    }
}
