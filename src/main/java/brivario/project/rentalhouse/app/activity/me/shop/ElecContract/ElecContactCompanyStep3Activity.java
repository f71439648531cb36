/*
 * Runs the last step of the company verification flow: it receives the contract built in step two,
 * hands it to a form fragment, and when the fragment's next button passes validation it submits
 * the fragment's contract on a background thread. The result comes back through a main-thread
 * handler, which closes the progress dialog and then either announces success with the
 * contract-added broadcast and finishes, or passes the response to the shared error handling.
 */
package brivario.project.rentalhouse.app.activity.me.shop.ElecContract;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseFragmentActivity;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.appapi.ElecContractApi;
import brivario.project.rentalhouse.app.entity.ElecContract;
import brivario.project.rentalhouse.app.fragment.me.ElecContractSingleFragment;
import brivario.project.rentalhouse.app.utils.Tools;

@ContentView(R.layout.activity_elec_contact_company_step3)
public class ElecContactCompanyStep3Activity extends BaseFragmentActivity {

    private ElecContract elecContract;
    private ElecContractSingleFragment singleFragment;

    /**
     * Runs on the main thread, so UI work on the response is allowed here; the dialog is closed
     * before the result is checked, so it goes away on success and on failure alike.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            closeProcessDialog();

            AppApi.AppApiResponse response = (AppApi.AppApiResponse) msg.obj;
            if(response.resultCode.equals("SUCCESS")){
                // Only message code 1, the code requestAddApi posts, takes the success path; the
                // broadcast makes step two close and the contract overview reload before this
                // screen finishes.
                if (msg.what == 1) {
                    sendBroadcast("brivario.project.rentalhouse.app.common.Constants.ElecContantAdd");
                    Tools.Toast_S("恭喜！认证通过");
                    finish();
                }
            }else{
                handleError(response);
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        // Comes from step two under the same key; here it is only passed on to the fragment.
        elecContract = (ElecContract)getIntent().getSerializableExtra("elecContract");

        initHead();
        initView();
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
        singleFragment = new ElecContractSingleFragment();
        Bundle bundle =  new  Bundle();
        // The arguments are set before the transaction commits and carry the step-three flag and
        // the step-two data for the fragment to read.
        bundle.putBoolean("isStepThree", true);
        bundle.putSerializable( "elecContract" , elecContract);
        singleFragment.setArguments(bundle);
        transaction.add(R.id.fl_container, singleFragment);
        transaction.commit();

        singleFragment.addOnClickListener(id -> {
            switch (id){
                case R.id.tv_back:
                    finish();
                    break;
                case R.id.tv_next:
                    requestAddApi();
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

    //向后台提交数据，等待回调
    private void requestAddApi(){
        if (!singleFragment.verifyData()) return;
        getElecContract();
        showProcessDialog(null);
        // The network call runs off the main thread, and its response reaches the handler as
        // message 1 with the response in obj.
        new Thread(() -> {
            AppApi.AppApiResponse response = ElecContractApi.authentication(elecContract);

            Message msg = handler.obtainMessage(1);
            msg.obj = response;
            handler.sendMessage(msg);
        }).start();
    }

    private void getElecContract(){
        // The object submitted is whatever the fragment returns, and it replaces the one received
        // from step two.
        elecContract = singleFragment.getElecContract();
        elecContract.setPath(0);
    }
}
