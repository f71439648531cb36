/*
 * Collects one person's real name, ID number, phone and verification code, checks them, and builds
 * an ElecContract from them. The argument flag decides two things. It picks whether the contract
 * object is the one passed in the "elecContract" argument or a new one, and whether the back
 * button shows. Whichever object is used, getElecContract writes the four typed fields onto it.
 */
package brivario.project.rentalhouse.app.fragment.me;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.xutils.view.annotation.ViewInject;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.entity.ElecContract;

/**
 * A person's real-name form. In company step three (argument "isStepThree") it is the company's
 * agent and keeps the company fields of the "elecContract" argument.
 */
public class ElecContractSingleFragment extends ElecContractFormFragment {
    @ViewInject(R.id.et_real_name)
    private EditText et_real_name;
    @ViewInject(R.id.et_identity_code)
    private EditText et_identity_code;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_verify_code)
    private EditText et_verify_code;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;

    public ElecContractSingleFragment() {
        super(R.layout.fragment_elec_contract_single);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // back leads to step two only
        tv_back.setVisibility(isStepThree() ? View.VISIBLE : View.GONE);
    }

    /**
     * The checks run top to bottom, and only the first failure's message reaches passes; if all
     * succeed it gets null. For example, an empty name reports the name message even when the
     * phone is malformed too.
     */
    public boolean verifyData() {
        String code = text(et_identity_code);
        String phone = text(et_phone);
        return passes(text(et_real_name).isEmpty() ? "请输入真实姓名"
                : code.isEmpty() ? "请输入身份证号"
                : !code.matches(ID_CODE) ? "身份证号格式不正确"
                : phone.isEmpty() ? "请输入手机号"
                : !phone.matches("1\\d{10}") ? "手机号格式不正确"
                : text(et_verify_code).isEmpty() ? "请输入验证码" : null);
    }

    public ElecContract getElecContract() {
        // In step three the argument's own object is filled and returned, so the company fields
        // already on it are kept.
        ElecContract contract = isStepThree()
                ? (ElecContract) getArguments().getSerializable("elecContract") : new ElecContract();
        // The type follows the flag: 1 in step three, 0 otherwise.
        contract.setType(isStepThree() ? 1 : 0);
        contract.setRealName(text(et_real_name));
        contract.setIdentityCode(text(et_identity_code));
        contract.setPhone(text(et_phone));
        contract.setVerifyCode(text(et_verify_code));
        return contract;
    }

    private boolean isStepThree() {
        // A fragment created without arguments counts as not step three.
        return getArguments() != null && getArguments().getBoolean("isStepThree");
    }
}
