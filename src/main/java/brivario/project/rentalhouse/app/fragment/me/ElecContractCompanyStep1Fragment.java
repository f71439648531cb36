package brivario.project.rentalhouse.app.fragment.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.xutils.view.annotation.Event;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;

/**
 * Company step one: what a company needs for real-name authentication, and a next button.
 */
public class ElecContractCompanyStep1Fragment extends Fragment {
    private OnFormClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_elec_contract_company_step1, container, false);
        x.view().inject(this, view);
        return view;
    }

    public void addOnClickListener(OnFormClickListener listener) {
        this.listener = listener;
    }

    @Event(R.id.tv_next)
    private void onClick(View v) {
        if (listener != null) {
            listener.onClick(v.getId());
        }
    }
}
