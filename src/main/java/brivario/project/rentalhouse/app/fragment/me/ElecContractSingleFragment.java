package brivario.project.rentalhouse.app.fragment.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.entity.ElecContract;
import brivario.project.rentalhouse.app.utils.Tools;

/**
 * A person's real-name form. In company step three (argument "isStepThree") it is the company's
 * agent and keeps the company fields of the "elecContract" argument.
 */
public class ElecContractSingleFragment extends Fragment {
    static final String ID_CODE = "\\d{17}[\\dXx]";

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

    private OnFormClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_elec_contract_single, container, false);
        x.view().inject(this, view);
        // back leads to step two only
        tv_back.setVisibility(isStepThree() ? View.VISIBLE : View.GONE);
        return view;
    }

    public void addOnClickListener(OnFormClickListener listener) {
        this.listener = listener;
    }

    @Event({R.id.tv_back, R.id.tv_next})
    private void onClick(View v) {
        if (listener != null) {
            listener.onClick(v.getId());
        }
    }

    public boolean verifyData() {
        String code = text(et_identity_code);
        String phone = text(et_phone);
        String tip = text(et_real_name).isEmpty() ? "请输入真实姓名"
                : code.isEmpty() ? "请输入身份证号"
                : !code.matches(ID_CODE) ? "身份证号格式不正确"
                : phone.isEmpty() ? "请输入手机号"
                : !phone.matches("1\\d{10}") ? "手机号格式不正确"
                : text(et_verify_code).isEmpty() ? "请输入验证码" : null;
        if (tip != null) {
            Tools.Toast_S(tip);
        }
        return tip == null;
    }

    public ElecContract getElecContract() {
        ElecContract contract = isStepThree()
                ? (ElecContract) getArguments().getSerializable("elecContract") : new ElecContract();
        contract.setType(isStepThree() ? 1 : 0);
        contract.setRealName(text(et_real_name));
        contract.setIdentityCode(text(et_identity_code));
        contract.setPhone(text(et_phone));
        contract.setVerifyCode(text(et_verify_code));
        return contract;
    }

    private boolean isStepThree() {
        return getArguments() != null && getArguments().getBoolean("isStepThree");
    }

    static String text(TextView view) {
        return view.getText().toString().trim();
    }
}
