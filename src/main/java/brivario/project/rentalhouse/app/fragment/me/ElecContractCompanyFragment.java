package brivario.project.rentalhouse.app.fragment.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.entity.ElecContract;
import brivario.project.rentalhouse.app.utils.Tools;

import static brivario.project.rentalhouse.app.fragment.me.ElecContractSingleFragment.text;

/**
 * Company step two: company name and code, corporate name and identity card.
 */
public class ElecContractCompanyFragment extends Fragment {
    @ViewInject(R.id.et_company_name)
    private EditText et_company_name;
    @ViewInject(R.id.et_company_code)
    private EditText et_company_code;
    @ViewInject(R.id.et_corporate_name)
    private EditText et_corporate_name;
    @ViewInject(R.id.et_corporate_id_card)
    private EditText et_corporate_id_card;

    private OnFormClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_elec_contract_company, container, false);
        x.view().inject(this, view);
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
        String card = text(et_corporate_id_card);
        String tip = text(et_company_name).isEmpty() ? "请输入企业名称"
                : text(et_company_code).isEmpty() ? "请输入统一社会信用代码"
                : text(et_corporate_name).isEmpty() ? "请输入法人姓名"
                : card.isEmpty() ? "请输入法人身份证号"
                : !card.matches(ElecContractSingleFragment.ID_CODE) ? "法人身份证号格式不正确" : null;
        if (tip != null) {
            Tools.Toast_S(tip);
        }
        return tip == null;
    }

    public ElecContract getElecContract() {
        ElecContract contract = new ElecContract();
        contract.setType(1);
        contract.setCompanyName(text(et_company_name));
        contract.setCompanyCode(text(et_company_code));
        contract.setCorporateName(text(et_corporate_name));
        contract.setCorporateIdCard(text(et_corporate_id_card));
        return contract;
    }
}
