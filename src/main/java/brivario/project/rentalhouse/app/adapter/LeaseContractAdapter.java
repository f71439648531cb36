/*
 * Binds a user's lease contracts into the contract card with the actions allowed for each one.
 * Status codes decide which buttons show: cancel while signing, send when complete, delete when a
 * draft, and edit when a draft whose tenant field is 0. Two item flags decide the notice and sign
 * buttons. Clicks on the card body and on all six buttons go to the host, which tells them apart
 * by view id.
 */
package brivario.project.rentalhouse.app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.entity.LeaseContractItem;
import brivario.project.rentalhouse.app.utils.CommonUtils;
import brivario.project.rentalhouse.app.widgets.textView.ShapeTextView;

public class LeaseContractAdapter extends BaseQuickAdapter<LeaseContractItem,BaseViewHolder> {

    public LeaseContractAdapter(List<LeaseContractItem> data) {
        super(R.layout.item_customer_contract,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, LeaseContractItem item) {
        // There is no room placeholder here. A null room name is joined as the text "null", giving
        // for example "HouseA-null".
        holder.setText(R.id.tv_house_name,item.getHouseName()+"-"+item.getRoomName());
        holder.setText(R.id.tv_contract_code, "合同编号 "+item.getContractNO());
        holder.setText(R.id.tv_accept_name, "接收方 "+item.getTenantName());
        holder.setText(R.id.tv_date,item.getOprationTime());
        // The notice button's label depends on the owner flag, so the same button addresses either
        // the owner or the tenant.
        holder.setText(R.id.tv_notice,item.getIsOwner()?"通知业主":"通知租客");
        ShapeTextView statusView = holder.getView(R.id.tv_status);
        // In setGone the boolean means "visible". Each button is recomputed on every bind, so
        // recycled cards never keep an earlier item's buttons.
        holder.setGone(R.id.tv_cancel,item.getStatus()==2);
        holder.setGone(R.id.tv_notice,item.isNoticeTenant());
        holder.setGone(R.id.tv_send,item.getStatus()==3);
        holder.setGone(R.id.tv_del,item.getStatus()==1);
        // Edit needs both conditions. A draft (status 1) whose getTenantAuthentication() is
        // nonzero shows Delete but not Edit.
        holder.setGone(R.id.tv_edit,item.getStatus()==1&&item.getTenantAuthentication()==0);
        holder.setGone(R.id.tv_sign,item.isLandLordSign());
        // Codes outside 0–3 leave the label's text and color as set by a previous bind.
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
        // Listeners are added even for buttons hidden above. A GONE view cannot be tapped, so only
        // the visible ones ever fire.
        holder.addOnClickListener(R.id.cl_content);
        holder.addOnClickListener(R.id.tv_del);
        holder.addOnClickListener(R.id.tv_edit);
        holder.addOnClickListener(R.id.tv_sign);
        holder.addOnClickListener(R.id.tv_cancel);
        holder.addOnClickListener(R.id.tv_send);
        holder.addOnClickListener(R.id.tv_notice);

    }
}
