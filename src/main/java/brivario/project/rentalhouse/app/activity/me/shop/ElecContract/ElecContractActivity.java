/*
 * Shows the main electronic-contract screen. Once the inherited contract info is loaded, it shows
 * the verified party cards in a horizontal snapping list with a dot indicator, the remaining
 * contract count, and three tabbed lists for current contracts, history and purchase records.
 * Buttons lead to buying, drafting a contract, templates, search, an introduction page and
 * verification; the send and verification actions switch to a buy prompt when the info calls for
 * it. A receiver calls loadECInfo again after payment, contract-add or contract-modify broadcasts,
 * and setECInfoUI rebuilds the cards from the inherited contract field.
 */
package brivario.project.rentalhouse.app.activity.me.shop.ElecContract;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.WebViewActivity;
import brivario.project.rentalhouse.app.activity.house.tenants.LeaseContractDraftActivity;
import brivario.project.rentalhouse.app.adapter.ElecContactAdapter;
import brivario.project.rentalhouse.app.adapter.FragmentAdapter;
import brivario.project.rentalhouse.app.entity.ElecContact;
import brivario.project.rentalhouse.app.fragment.me.ElecContractBuyRecordFragment;
import brivario.project.rentalhouse.app.fragment.me.ElecContractFragment;
import brivario.project.rentalhouse.app.utils.DialogUtils;
import brivario.project.rentalhouse.app.widgets.CustomViewPager;
import brivario.project.rentalhouse.app.widgets.recyclerbanner.BannerIndicator;
import brivario.project.rentalhouse.app.widgets.recyclerbanner.SmoothLinearLayoutManager;

@ContentView(R.layout.activity_elec_contract)
public class ElecContractActivity extends ECAuthStatusActivity {

    private Context mContext = this;

    @ViewInject(R.id.cl_certification)
    ConstraintLayout cl_certification;
    @ViewInject(R.id.rv_contracts)
    RecyclerView rv_contracts;
    @ViewInject(R.id.tv_contract_count)
    TextView tv_contract_count;
    @ViewInject(R.id.indicator)
    BannerIndicator indicator;
    private ElecContactAdapter adapter;
    /**
     * This list is shared with the adapter; getContacts clears and refills it in place, so the
     * adapter has to be notified after each refill.
     */
    private List<ElecContact> contacts = new ArrayList<>();

    @ViewInject(R.id.table_layout)
    TabLayout table_layout;
    @ViewInject(R.id.vp_show)
    CustomViewPager vp_show;
    private FragmentAdapter mAdapter;
    private String[] titles = {"我的合同","历史合同","购买记录"};
    private List<Fragment> mFragments = new ArrayList<>();
    private ElecContractFragment contractFragment;
    private ElecContractFragment contractHisFragment;
    private ElecContractBuyRecordFragment recordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        initHead();
        initView();
        loadECInfo();

        registReceiver();
    }

    @Override
    public void initHead() {
        super.initHead();
        tv_head_middle.setText("电子合同");
        btn_head_right.setText("模板");
    }

    private void initView(){
        adapter = new ElecContactAdapter(contacts);
        SmoothLinearLayoutManager manager = new SmoothLinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rv_contracts.setLayoutManager(manager);
        rv_contracts.setHasFixedSize(true);
        rv_contracts.setAdapter(adapter);
        // The info icon shows an explanatory dialog, and the signature link opens the detail
        // screen with the whole inherited contract, not the card that was clicked.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()){
                case R.id.iv_info:
                    DialogUtils.showTipDialog(mContext, "代理人说明","代理人是进行实名认证时设置的法人或代理人\n签订合同时，将使用代理人手机号进行身份认证",null);
                    break;
                case R.id.tv_signature:
                    Intent intent = new Intent(mContext, ElecContractDetailActivity.class);
                    Bundle bundle =  new  Bundle();
                    bundle.putSerializable( "contract" , contract);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
            }
        });
        // Snapping makes each fling settle on a single card, which the idle-state listener below
        // relies on to read one position for the indicator.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rv_contracts);
        initBannerIndicator(manager);
        initTableLayout();
    }

    //初始化视图
    @Override
    protected void setECInfoUI(){
        // Nothing is drawn until the inherited contract has been loaded.
        if (contract == null) return;
        getContacts();
        tv_contract_count.setText(contract.getContractCount()+"");
        // Starting at ten times the list size keeps the start a multiple of the size, so the
        // modulo in the scroll listener maps it to the first dot: with 2 cards it scrolls to 20,
        // and 20 % 2 is 0.
        rv_contracts.scrollToPosition(10 * contacts.size());
        //indicator
        cl_certification.setVisibility(contacts.size() == 0 ? View.VISIBLE: View.GONE);
        rv_contracts.setVisibility(contacts.size() > 0 ? View.VISIBLE: View.GONE);
        indicator.setVisibility(contacts.size() <= 1 ? View.GONE: View.VISIBLE);
        indicator.setNumber(contacts.size());
        adapter.notifyDataSetChanged();
    }

    //轮播图标
    private void initBannerIndicator(SmoothLinearLayoutManager layoutManager){
        indicator.setPosition(0);
        rv_contracts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The position is read only once scrolling stops, after the snap has settled.
                    int position = layoutManager.findFirstVisibleItemPosition();
                    // This folds the adapter position back into the card range; with 2 cards,
                    // position 21 becomes dot 1.
                    position=position%contacts.size();
                    indicator.setPosition(position);
                }
            }
        });
    }

    //获得合同信息
    private void getContacts(){
        contacts.clear();
        // Cards exist only for status 1: type 0 gives one personal card, and any other type gives
        // a company card followed by an agent card. Any other status leaves the list empty, which
        // shows the verification panel.
        if (contract.getStatus() == 1){
            if (contract.getType() == 0){
                contacts.add(getSingleContract());
            }else{
                contacts.addAll(getContractList());
            }
        }
    }

    private void initTableLayout(){
        Bundle bundle = new Bundle();
        // Only the history tab gets this argument, which is how the same fragment class serves
        // both the current list and the history list.
        bundle.putInt("leaseEnd", 1);
        contractFragment = new ElecContractFragment();
        contractHisFragment = new ElecContractFragment();
        contractHisFragment.setArguments(bundle);
        recordFragment = new ElecContractBuyRecordFragment();
        mFragments.add(contractFragment);
        mFragments.add(contractHisFragment);
        mFragments.add(recordFragment);
        vp_show = findViewById(R.id.vp_show);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments, titles);
        //viewpager加载adapter
        vp_show.setAdapter(mAdapter);
        // With three pages, a limit of 3 keeps every tab's fragment alive while switching between
        // them.
        vp_show.setOffscreenPageLimit(3);
        vp_show.setPagingEnabled(false);
        //TabLayout加载viewpager
        table_layout.setupWithViewPager(vp_show);
    }

    @Event({R.id.ll_head_left, R.id.btn_buy, R.id.btn_send,
            R.id.btn_head_right, R.id.tv_certification, R.id.tv_introduce, R.id.iv_search})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.ll_head_left://返回
                finish();
                break;
            case R.id.btn_buy:
                actionBuy();
                break;
            case R.id.btn_send://签署合同
                actionSendContract();
                break;
            case R.id.btn_head_right://模板
                startActivity(ElecContractTemplatesActivity.class);
                break;
            case R.id.tv_certification:
                loadAuthUrl();
                break;
            case R.id.tv_introduce:
                actionIntroduction();
                break;
            case R.id.iv_search:
                startActivity(ElecSearchActivity.class);
                break;
        }
    }

    //功能介绍
    private void actionIntroduction(){
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("title","介绍");
        intent.putExtra("webUrl", "https://www.landlord-app.example/ec");
        startActivity(intent);
    }

    //购买
    private void actionBuy(){
        Intent intent = new Intent(mContext, ElecContractBuyActivity.class);
        startActivity(intent);
    }

    //签署合同
    private void actionSendContract(){
        // The order matters: with no info nothing happens, a zero count prompts a purchase, and
        // any other count opens the draft screen.
        if (contract == null) return;
        if (contract.getContractCount() == 0){
            showBuyDialog();
            return;
        }
        startActivity(new Intent(mContext, LeaseContractDraftActivity.class));
    }

    private void actionTemplate(){
        startActivity(ElecContractTemplatesActivity.class);
    }

   //获得认证url
   private void loadAuthUrl(){
       if (contract == null) return;
       // When the info flags buying, the purchase prompt takes precedence over starting
       // verification.
       if (contract.isShowBuy()){
           showBuyDialog();
       }else {
           askAuthForPermission();
       }
   }

   /**
    * Used both when the remaining count is zero and when the info flags buying; confirming opens
    * the purchase screen, and cancelling only dismisses the dialog.
    */
   private void showBuyDialog(){
       new MaterialDialog.Builder(mContext).title("提示")
               .content("电子合同剩余份数为0，请先购买")
               .positiveText("立即购买")
               .negativeText(R.string.dlg_bt_cancel)
               .onPositive((dialog, which) ->
                       actionBuy()).show();
   }

   private ElecContact getSingleContract(){
        // Type 0 marks the personal card, which is built from the person's name, identity code,
        // phone and sign URL.
        ElecContact contact = new ElecContact();
        contact.setContactType(0);
        contact.setContactName(this.contract.getRealName());
        contact.setContactCode(this.contract.getIdentityCode());
        contact.setContactPhone(this.contract.getPhone());
        contact.setSignUrl(this.contract.getSignUrl());
        return contact;
   }

   private List<ElecContact> getContractList(){
       List<ElecContact> contractList = new ArrayList<>();
       ElecContact company = new ElecContact();
       // Type 1 is the company card and carries the sign URL; the type 2 agent card gets no sign
       // URL, and the company card is placed first in the list.
       company.setContactType(1);
       company.setContactName(this.contract.getCompanyName());
       company.setContactCode(this.contract.getCompanyCode());
       company.setContactPhone(this.contract.getCorporateName());
       company.setSignUrl(this.contract.getSignUrl());

       ElecContact bossContact = new ElecContact();
       bossContact.setContactType(2);
       bossContact.setContactName(this.contract.getRealName());
       bossContact.setContactCode(this.contract.getIdentityCode());
       bossContact.setContactPhone(this.contract.getPhone());
       contractList.add(company);
       contractList.add(bossContact);
       return contractList;
   }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Only the receiver that registReceiver created in onCreate is unregistered here.
        if(receiver!=null){
            super.unregisterReceiver(receiver);
        }
    }

    Receiver receiver = null;
    private void registReceiver(){
        receiver = new Receiver();
        super.registerReceiver(receiver, "brivario.project.rentalhouse.app.common.Constants.PayComplete",
                "brivario.project.rentalhouse.app.common.Constants.ElecContantAdd",
                "brivario.project.rentalhouse.app.common.Constants.ElecContantModify");
    }

    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // All three actions trigger the same reload of the contract info.
            switch (action) {
                case "brivario.project.rentalhouse.app.common.Constants.PayComplete":
                case "brivario.project.rentalhouse.app.common.Constants.ElecContantAdd":
                case "brivario.project.rentalhouse.app.common.Constants.ElecContantModify":
                    loadECInfo();
                    break;
            }
        }
    }
}
