/*
 * Binds verified signing parties as cards in a list that appears endless, labeling each card by
 * the party's contact type.
 */
package brivario.project.rentalhouse.app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.entity.ElecContact;

/** Cards of the verified parties; the list loops, so position % size is the party. */
public class ElecContactAdapter extends BaseQuickAdapter<ElecContact, BaseViewHolder> {

    public ElecContactAdapter(List<ElecContact> data) {
        super(R.layout.item_elec_contact, data);
    }

    @Override
    public int getItemCount() {
        // An empty list reports no rows; otherwise the count is the largest int, so scrolling
        // never reaches an end.
        return mData.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Binds through convert with the wrapped index, e.g. three parties and position 7 give
        // index 1, the second party.
        convert(holder, mData.get(position % mData.size()));
    }

    @Override
    protected void convert(BaseViewHolder helper, ElecContact item) {
        // Type 1 gets company labels for code and phone; whether the type is 2 toggles iv_info and
        // tv_signature in opposite directions.
        int type = item.getContactType();
        helper.setText(R.id.tv_type, type == 0 ? "个人" : type == 1 ? "企业" : "代理人")
                .setText(R.id.tv_name, item.getContactName())
                .setText(R.id.tv_code, (type == 1 ? "信用代码：" : "身份证号：") + item.getContactCode())
                .setText(R.id.tv_phone, (type == 1 ? "法定代表人：" : "手机号：") + item.getContactPhone())
                .setGone(R.id.iv_info, type == 2)
                .setGone(R.id.tv_signature, type != 2)
                .addOnClickListener(R.id.iv_info)
                .addOnClickListener(R.id.tv_signature);
    }
}
