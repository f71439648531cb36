/*
 * Lists e-contract credit price tiers with quantity and price, marking the checked tier through
 * the row's selected state.
 */
package brivario.project.rentalhouse.app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.entity.ElecContractPrice;

/** The price tiers of e-contract credits; one is checked at a time. */
public class ElecContractCountBuyAdapter extends BaseQuickAdapter<ElecContractPrice, BaseViewHolder> {

    public ElecContractCountBuyAdapter(List<ElecContractPrice> data) {
        super(R.layout.item_elec_contract_count_buy, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ElecContractPrice item) {
        helper.setText(R.id.tv_count, item.getQuantity() + "份")
                .setText(R.id.tv_price, "¥" + AppUtils.double2Str2(item.getPrice()));
        helper.itemView.setSelected(item.isChecked());
    }

    /**
     * Checks only the tier at position and clears all others, e.g. position 2 of four tiers leaves
     * the third checked; an index outside the list clears them all.
     */
    public void checkSingle(int position) {
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setChecked(i == position);
        }
        notifyDataSetChanged();
    }
}
