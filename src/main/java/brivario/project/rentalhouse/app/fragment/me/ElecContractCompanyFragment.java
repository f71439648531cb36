/*
 * Collects and checks the company details of the real-name form, then packs them into an
 * ElecContract of type 1. Call verifyData first; getElecContract reads the fields without checking
 * them.
 */
package brivario.project.rentalhouse.app.fragment.me;

import android.widget.EditText;

import org.xutils.view.annotation.ViewInject;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.entity.ElecContract;

/** Company step two of the real-name form. */
public class ElecContractCompanyFragment extends ElecContractFormFragment {
    /**
     * Filled by the base class's injection in onViewCreated, so these fields are null until the
     * view exists.
     */
    @ViewInject(R.id.et_company_name)
    private EditText et_company_name;
    @ViewInject(R.id.et_company_code)
    private EditText et_company_code;
    @ViewInject(R.id.et_corporate_name)
    private EditText et_corporate_name;
    @ViewInject(R.id.et_corporate_id_card)
    private EditText et_corporate_id_card;

    public ElecContractCompanyFragment() {
        super(R.layout.fragment_elec_contract_company);
    }

    /**
     * The chained conditions pick the tip of the first failed check in the order the fields
     * appear. Emptiness is tested before the ID format, so an empty ID gets the "please enter"
     * tip. The ID must be 17 digits followed by a digit or X/x, so an 18-character value passes
     * and a 15-digit one fails.
     */
    public boolean verifyData() {
        String card = text(et_corporate_id_card);
        return passes(text(et_company_name).isEmpty() ? "请输入企业名称"
                : text(et_company_code).isEmpty() ? "请输入统一社会信用代码"
                : text(et_corporate_name).isEmpty() ? "请输入法人姓名"
                : card.isEmpty() ? "请输入法人身份证号"
                : !card.matches(ID_CODE) ? "法人身份证号格式不正确" : null);
    }

    public ElecContract getElecContract() {
        ElecContract contract = new ElecContract();
        // Type 1 marks the company form; the values are trimmed by text().
        contract.setType(1);
        contract.setCompanyName(text(et_company_name));
        contract.setCompanyCode(text(et_company_code));
        contract.setCorporateName(text(et_corporate_name));
        contract.setCorporateIdCard(text(et_corporate_id_card));
        return contract;
    }
}
