/*
 * Binds lease contract items into the shared contract card as a read-only row: house and room
 * title, contract number, recipient, time, owner icon and a colored status label. All six action
 * buttons are hidden, and only the card body reports clicks.
 */
package brivario.project.rentalhouse.app.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.entity.LeaseContractItem;
import brivario.project.rentalhouse.app.utils.CommonUtils;
import brivario.project.rentalhouse.app.widgets.textView.ShapeTextView;

public class ElecContractAdapter extends BaseQuickAdapter<LeaseContractItem,BaseViewHolder> {

    public ElecContractAdapter(List<LeaseContractItem> data) {
        super(R.layout.item_customer_contract,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, LeaseContractItem item) {
        // TextUtils.isEmpty treats null and "" alike, so either gives the placeholder room text
        // instead of a bare "House-" title.
        String houseNo = TextUtils.isEmpty(item.getRoomName())?"暂无房号":item.getRoomName();
        holder.setText(R.id.tv_house_name,item.getHouseName()+"-"+houseNo);
        holder.setText(R.id.tv_contract_code, "合同编号 "+item.getContractNO());
        holder.setText(R.id.tv_accept_name, "接收方 "+item.getTenantName());
        holder.setText(R.id.tv_date,item.getOprationTime());
        // setVisible switches between VISIBLE and INVISIBLE, so the owner icon keeps its space in
        // the layout when it is not shown.
        holder.setVisible(R.id.icon_owner,item.getIsOwner());
        ShapeTextView statusView = holder.getView(R.id.tv_status);
        // Passing false to setGone sets the view to GONE. Each bind hides the buttons again, so a
        // recycled card never shows actions.
        holder.setGone(R.id.tv_cancel,false);
        holder.setGone(R.id.tv_notice,false);
        holder.setGone(R.id.tv_send,false);
        holder.setGone(R.id.tv_del,false);
        holder.setGone(R.id.tv_edit,false);
        holder.setGone(R.id.tv_sign,false);
        // Status codes outside 0–3 match no case and leave the label's text and color as they
        // were.
        switch (item.getStatus()){
            case 0:
                statusView.setText("已作废");
                statusView.setTextColor(CommonUtils.getColor(R.color.text_input_hint_color));
                break;
            case 1:
                statusView.setText("草稿");
                statusView.setTextColor(CommonUtils.getColor(R.color.text_item_color));
                break;
            case 2:
                statusView.setText("签署中");
                statusView.setTextColor(CommonUtils.getColor(R.color.Red_light));
                break;
            case 3:
                statusView.setText("签署完成");
                statusView.setTextColor(CommonUtils.getColor(R.color.text_item_color));
                break;
        }
        // The host can tell a card tap by the cl_content view id in its child-click callback.
        holder.addOnClickListener(R.id.cl_content);

    }
}
