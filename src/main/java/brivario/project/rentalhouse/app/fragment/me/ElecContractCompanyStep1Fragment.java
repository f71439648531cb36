package brivario.project.rentalhouse.app.fragment.me;

import brivario.project.rentalhouse.app.R;

/** Company step one: what the company form needs, and a next button. */
public class ElecContractCompanyStep1Fragment extends ElecContractFormFragment {

    public ElecContractCompanyStep1Fragment() {
        super(R.layout.fragment_elec_contract_company_step1);
    }
}
