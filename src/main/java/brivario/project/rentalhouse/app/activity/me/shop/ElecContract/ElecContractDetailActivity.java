/*
 * Shows the real-name details of an electronic contract signer, taken from the serializable
 * "contract" extra. A contract of type 1 also shows the company block, the business licence and
 * entrust rows, and an agent title; any other type gets the personal title. The images load
 * through ShowImageUtils and through Glide with no caching, and tapping the licence or entrust row
 * opens a full-screen preview. A clear button appears only in debug builds and calls signClear on
 * a worker thread.
 */
package brivario.project.rentalhouse.app.activity.me.shop.ElecContract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseActivity;
import brivario.project.rentalhouse.app.appapi.ElecContractApi;
import brivario.project.rentalhouse.app.common.Config;
import brivario.project.rentalhouse.app.entity.ElecContract;
import brivario.project.rentalhouse.app.utils.glide.ShowImageUtils;
import brivario.project.rentalhouse.app.widgets.viewbigimage.ViewBigImageActivity;

@ContentView(R.layout.activity_elec_contract_detail)
public class ElecContractDetailActivity extends BaseActivity {

    @ViewInject(R.id.tv_company_title)
    TextView tv_company_title;
    @ViewInject(R.id.cl_company)
    ConstraintLayout cl_company;
    @ViewInject(R.id.tv_company_name)
    TextView tv_company_name;
    @ViewInject(R.id.tv_company_code)
    TextView tv_company_code;
    @ViewInject(R.id.tv_corporate_name)
    TextView tv_corporate_name;
    @ViewInject(R.id.ll_business_url)
    LinearLayout ll_business_url;
    @ViewInject(R.id.tv_single_title)
    TextView tv_single_title;
    @ViewInject(R.id.tv_real_name)
    TextView tv_real_name;
    @ViewInject(R.id.tv_identity_code)
    TextView tv_identity_code;
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.ll_entrust)
    LinearLayout ll_entrust;
    @ViewInject(R.id.tv_clear)
    TextView tv_clear;   // 调试用：清除签名数据

    @ViewInject(R.id.iv_business_url)
    ImageView iv_business_url;
    @ViewInject(R.id.iv_entrust_url)
    ImageView iv_entrust_url;
    @ViewInject(R.id.iv_sign)
    ImageView iv_sign;

    /**
     * Read from the intent before initView, which uses it without a null check, so callers must
     * always pass "contract".
     */
    ElecContract contract;
    private String url;
    Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        contract = (ElecContract) getIntent().getSerializableExtra("contract");
        initHead();
        initView();
    }

    @Override
    public void initHead() {
        super.initHead();
        tv_head_middle.setText("实名信息");
    }

    private void initView() {
        // Type 1 controls the visibility of the company title, the company block, the licence row
        // and the entrust row, and also decides the single-signer title below.
        tv_company_title.setVisibility(contract.getType() == 1 ? View.VISIBLE : View.GONE);

        cl_company.setVisibility(contract.getType() == 1 ? View.VISIBLE : View.GONE);
        tv_company_name.setText(contract.getCompanyName());
        tv_company_code.setText(contract.getCompanyCode());
        tv_corporate_name.setText(contract.getCorporateName());

        ll_business_url.setVisibility(contract.getType() == 1 ? View.VISIBLE : View.GONE);
        ShowImageUtils.showImageViewToCircle(mContext, contract.getSignUrl(), iv_business_url,
                0, 10);

        tv_single_title.setText(contract.getType() == 1 ? "代理人" : "个人实名信息");
        tv_real_name.setText(contract.getRealName());
        tv_identity_code.setText(contract.getIdentityCode());
        tv_phone.setText(contract.getPhone());

        ll_entrust.setVisibility(contract.getType() == 1 ? View.VISIBLE : View.GONE);
        ShowImageUtils.showImageViewToCircle(mContext, contract.getSignUrl(), iv_entrust_url,
                0, 10);

        // 图片请求不使用缓存
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)//是否跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)//跳过磁盘缓存
                .error(0)//加载错误显示
                .placeholder(0)//图片请求等待显示
                .centerCrop();
        Glide.with(mContext).load(contract.getSignUrl()).apply(options).into(iv_sign);

        // The clear button is hidden unless Config.isDebug is set.
        tv_clear.setVisibility(Config.isDebug ? View.VISIBLE : View.GONE);
    }

    @Event({R.id.ll_head_left, R.id.ll_business_url, R.id.ll_entrust, R.id.tv_clear})
    private void onClick(View view) {
        // The licence and entrust cases fall through to the same preview code.
        switch (view.getId()) {
            // 点击预览大图  商业营业执照
            case R.id.ll_business_url:
            // 点击预览大图 委托证明
            case R.id.ll_entrust:
                // url is set right before actionPreviewImg, which reads it.
                url = contract.getSignUrl();
                actionPreviewImg();
                break;
            case R.id.ll_head_left:
                finish();
                break;
            case R.id.tv_clear:
                // signClear is a network call, so it runs off the main thread; its result is not
                // used.
                new Thread(() -> {
                    ElecContractApi.signClear();
                }).start();
                break;
            default:
                break;
        }
    }

    /**
     * 预览大图
     */
    private void actionPreviewImg(){
        Intent intent = new Intent(mContext, ViewBigImageActivity.class);
        // The preview screen receives the image address under the "singlePicPath" key.
        intent.putExtra("singlePicPath", url);
        startActivity(intent);
    }

}
