/*
 * Hosts the company form of a real-name verification flow: it places a company fragment in the
 * container, and when that fragment's next button is pressed and the fragment's own check passes,
 * it copies the fragment's contract object and opens step three with it. It also listens for the
 * contract-added broadcast and closes itself when that arrives, so a successful step three removes
 * this step from the back stack as well.
 */
package brivario.project.rentalhouse.app.activity.me.shop.ElecContract;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseActivity;
import brivario.project.rentalhouse.app.entity.ElecContract;
import brivario.project.rentalhouse.app.fragment.me.ElecContractCompanyFragment;

@ContentView(R.layout.activity_elec_contact_company_step2)
public class ElecContactCompanyStep2Activity extends BaseActivity {

    private Context mContext = this;
    private ElecContractCompanyFragment companyFragment;
    ElecContract elecContract;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        initHead();
        initView();

        registerReceiver();
    }

    @Override
    public void initHead() {
        super.initHead();
        tv_head_middle.setText("实名认证");
    }

    private void initView(){
        setDefaultFragment();
    }

    //初始化第一个fragment
    private void setDefaultFragment(){
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The fragment is kept in a field because actionStepThree later asks it both to validate
        // and to supply the contract.
        companyFragment = new ElecContractCompanyFragment();
        transaction.add(R.id.fl_container, companyFragment);
        transaction.commit();

        // The fragment reports clicks by view id: its back button closes this step, and its next
        // button tries to advance.
        companyFragment.addOnClickListener(id -> {
            switch (id){
                case R.id.tv_back:
                    finish();
                    break;
                case R.id.tv_next:
                    actionStepThree();
                    break;
            }
        });
    }

    @Event({R.id.ll_head_left})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.ll_head_left://返回
                finish();
                break;
        }
    }

    private void actionStepThree(){
        // A failed check stops here, so no contract is read and step three is not opened.
        if (!companyFragment.verifyData()) return;

        getCompanyElecContract();

        //跳到第三步
        Intent intent = new Intent(mContext, ElecContactCompanyStep3Activity.class);
        Bundle bundle =  new  Bundle();
        // This key must match the one step three reads with getSerializableExtra.
        bundle.putSerializable( "elecContract" , elecContract);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //获得电子合同信息
    private void getCompanyElecContract(){
        elecContract = companyFragment.getElecContract();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // The receiver is null only if registerReceiver never ran, and the check avoids
        // unregistering nothing.
        if(receiver!=null){
            super.unregisterReceiver(receiver);
        }
    }

    Receiver receiver = null;
    private void registerReceiver(){
        receiver = new Receiver();
        super.registerReceiver(receiver, "brivario.project.rentalhouse.app.common.Constants.ElecContantAdd");
    }

    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Step three sends this action after a successful submission, so finishing here leaves
            // the user past both steps.
            if(action.equals("brivario.project.rentalhouse.app.common.Constants.ElecContantAdd")){
                finish();
            }
        }
    }
}
