package brivario.project.rentalhouse.app.fragment.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.xutils.view.annotation.Event;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.utils.Tools;

/** Base of the real-name form fragments: injects the views, reports back and next by view id. */
public abstract class ElecContractFormFragment extends Fragment {
    static final String ID_CODE = "\\d{17}[\\dXx]";

    public interface OnClickListener {
        void onClick(int id);
    }

    private OnClickListener listener;

    ElecContractFormFragment(int layoutRes) {
        super(layoutRes);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        x.view().inject(this, view);
    }

    public void addOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Event({R.id.tv_back, R.id.tv_next})
    private void onClick(View v) {
        if (listener != null) {
            listener.onClick(v.getId());
        }
    }

    /** Toasts the tip of the first mistake; true when there is none. */
    static boolean passes(String tip) {
        if (tip != null) {
            Tools.Toast_S(tip);
        }
        return tip == null;
    }

    static String text(TextView view) {
        return view.getText().toString().trim();
    }
}
