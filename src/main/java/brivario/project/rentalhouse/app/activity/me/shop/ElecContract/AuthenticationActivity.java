/*
 * Runs the landlord real-name verification screen, switching between an individual form and a
 * company step-one form in two fragment containers through the radio group. The individual
 * fragment is added on creation; the company fragment is created the first time its option is
 * checked, and later switches only hide and show. The individual form's next button validates the
 * form, copies its contract and submits it on a worker thread, and the reply comes back through
 * the handler on the main thread. A successful reply broadcasts the contract-added action, which
 * this activity's own receiver answers by finishing, while the company form opens the step-two
 * activity instead.
 */
package brivario.project.rentalhouse.app.activity.me.shop.ElecContract;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseFragmentActivity;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.appapi.ElecContractApi;
import brivario.project.rentalhouse.app.entity.ElecContract;
import brivario.project.rentalhouse.app.fragment.me.ElecContractCompanyStep1Fragment;
import brivario.project.rentalhouse.app.fragment.me.ElecContractSingleFragment;
import brivario.project.rentalhouse.app.utils.Tools;

/**
 * 类描述：电子合同-实名认证（根据实体类型） <br/>
 */
@ContentView(R.layout.activity_elec_contact_add)
public class AuthenticationActivity extends BaseFragmentActivity {

    private Context context = this;
    @ViewInject(R.id.rg_type)
    RadioGroup rg_type;
    @ViewInject(R.id.tv_title)
    TextView tv_title;

    private ElecContractSingleFragment singleFragment;
    private ElecContractCompanyStep1Fragment companyFragment;
    /**
     * Filled only by getElecContract just before a submission, and then read by the worker thread.
     */
    ElecContract elecContract;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initHead();
        initView();

        // Registered after the views are set up and removed in onDestroy, so the contract-added
        // broadcast this screen sends on success also closes it.
        registReceiver();
    }

    @Override
    public void initHead() {
        super.initHead();
        tv_head_middle.setText("房东实名认证");
    }

    private void initView() {
        setDefaultFragment();
        rg_type.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            // The heading is hidden only for the individual option and shown for any other checked
            // id.
            tv_title.setVisibility(checkedId == R.id.rb_single ? View.GONE: View.VISIBLE);
            showFragment(checkedId);
        });
    }

    /**
     * 方法描述：进入页面加载默认个人认证fragment
     */
    private void setDefaultFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        //个人认证
        singleFragment = new ElecContractSingleFragment();
        fragmentTransaction.add(R.id.fl_single,singleFragment);
        fragmentTransaction.commit();
        // Only the next button id starts a submission; any other id the fragment reports is
        // ignored.
        singleFragment.addOnClickListener(id -> {
            if (id == R.id.tv_next) {
                requestAddApi();
            }
        });
    }

    private void showFragment(int checkedId) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (checkedId == R.id.rb_single) {
            if (singleFragment == null) {
                singleFragment = new ElecContractSingleFragment();
                fragmentTransaction.add(R.id.fl_single,singleFragment);
            }
            if (companyFragment != null) {
                fragmentTransaction.hide(companyFragment);
            }
            fragmentTransaction.show(singleFragment);
        }else {
            // Built once, on the first company selection; its listener opens step two for any
            // click without checking which view was clicked.
            if (companyFragment == null) {
                companyFragment = new ElecContractCompanyStep1Fragment();
                fragmentTransaction.add(R.id.fl_company, companyFragment);
                companyFragment.addOnClickListener(view -> actionStepTwo());
            }
            if (singleFragment != null) {
                fragmentTransaction.hide(singleFragment);
            }
            fragmentTransaction.show(companyFragment);
        }
        // The add, hide and show steps are committed together in one transaction.
        fragmentTransaction.commit();
    }

    @Event(R.id.ll_head_left)
    private void onClick(View v) {
        if (v.getId() == R.id.ll_head_left) {
            finish();
        }
    }

    /**
     * 方法描述：企业认证第二步
     */
    private void actionStepTwo() {
        startActivity(new Intent(context,ElecContactCompanyStep2Activity.class));
    }

    /**
     * 方法描述：请求添加接口
     */
    private void requestAddApi() {
        // The fragment does its own validation; if it fails, nothing is sent and no dialog
        // appears.
        if (!singleFragment.verifyData()) {
            return;
        }

        getElecContract();
        showProcessDialog(null);
        new Thread(() -> {
            AppApi.AppApiResponse result = ElecContractApi.authentication(elecContract);
            // what 1 marks an authentication reply; handleMessage acts on a success only for this
            // code.
            Message message = handler.obtainMessage(1);
            message.obj = result;
            handler.sendMessage(message);
        }).start();
    }

    /**
     * Built with the no-argument constructor, so it runs on the thread that creates the activity,
     * where dialogs and toasts can be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog opened in requestAddApi is closed for every reply, whether it succeeded
            // or not.
            closeProcessDialog();
            AppApi.AppApiResponse result = (AppApi.AppApiResponse) msg.obj;
            // Any result code other than SUCCESS goes to the base class's handleError.
            if (result.resultCode.equals("SUCCESS")) {
                if (msg.what == 1) {
                    sendBroadcast("brivario.project.rentalhouse.app.common.Constants.ElecContantAdd");
                    Tools.Toast_S("恭喜！认证通过");
                }
            } else {
                handleError(result);
            }
        }
    };

    private void getElecContract() {
        elecContract = singleFragment.getElecContract();
        // Path 0 is set on the fragment's contract before each submission.
        elecContract.setPath(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            super.unregisterReceiver(receiver);
    }

    private void registReceiver() {
        // 动态注册一个广播接收器,用于接收通知
        receiver = new Receiver();
        // Three actions are registered, but onReceive reacts only to the contract-added one.
        super.registerReceiver(receiver,
                "brivario.project.rentalhouse.app.common.Constants.PayComplete",
                "brivario.project.rentalhouse.app.common.Constants.ElecContantAdd",
                "brivario.project.rentalhouse.app.common.Constants.ElecContantModify");
    }

    Receiver receiver = null;

    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "brivario.project.rentalhouse.app.common.Constants.ElecContantAdd":
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
