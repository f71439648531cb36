/*
 * Shows search results as a flat list that mixes group headers with contract rows, told apart by
 * view type. A header shows the group name with its sub-item count and adjusts its top margin by
 * position. A contract row is bound the same way as the read-only contract list: title with room
 * placeholder, details, owner icon, hidden actions and a status label. No child views are
 * registered for clicks here.
 */
package brivario.project.rentalhouse.app.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.entity.GroupInfo;
import brivario.project.rentalhouse.app.entity.LeaseContractItem;
import brivario.project.rentalhouse.app.utils.CommonUtils;
import brivario.project.rentalhouse.app.utils.Tools;
import brivario.project.rentalhouse.app.widgets.textView.ShapeTextView;

public class ElecSearchAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public ElecSearchAdapter(List<MultiItemEntity> data) {
        super(data);
        // Each entity's item type must return 1 (group header) or 20 (contract) to get a layout.
        // Convert only handles these two codes.
        addItemType(1, R.layout.item_search_group);
        addItemType(20, R.layout.item_customer_contract);
    }

    //实现抽象方法，处理绑定触发的事件
    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        // The view type comes from the holder, so the casts below rely on type 1 items being
        // GroupInfo and type 20 items being LeaseContractItem.
        final int type = holder.getItemViewType();
        switch (type) {
            case 1:
                GroupInfo groupInfo = (GroupInfo) item;
                // The count is the size of the group's sub-item list. For example, a group "Lease"
                // with three contracts reads "Lease(3)".
                holder.setText(R.id.tv_group_name, groupInfo.getGroupName()+"("+groupInfo.getSubItems().size()+")");
                TextView tvGroupName = holder.getView(R.id.tv_group_name);
                // Casting to RecyclerView.LayoutParams only works when tv_group_name is the root
                // view of the header layout. Otherwise the cast throws ClassCastException.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) tvGroupName.getLayoutParams();
                // Headers after the first get a 10dp top gap and a 1px bottom gap, the first none.
                if (holder.getAdapterPosition() > 0) {
                    layoutParams.setMargins(0, Tools.dip2px(mContext, 10), 0, 1);
                } else {
                    // The margins are reset explicitly because holders are recycled. A header that
                    // moves into the first position must lose the gap it was given elsewhere.
                    layoutParams.setMargins(0, 0, 0, 0);
                }
                // The params must be set back for the new margins to take effect on the next
                // layout pass.
                tvGroupName.setLayoutParams(layoutParams);
                break;
            case 20:
                LeaseContractItem contract = (LeaseContractItem) item;
                // An empty or null room name is replaced with the placeholder text before it is
                // joined to the house name.
                String houseNo = TextUtils.isEmpty(contract.getRoomName())?"暂无房号":contract.getRoomName();
                holder.setText(R.id.tv_house_name,contract.getHouseName()+"-"+houseNo);
                holder.setText(R.id.tv_contract_code, "合同编号 "+contract.getContractNO());
                holder.setText(R.id.tv_accept_name, "接收方 "+contract.getTenantName());
                holder.setText(R.id.tv_date,contract.getOprationTime());
                holder.setVisible(R.id.icon_owner,contract.getIsOwner());
                ShapeTextView statusView = holder.getView(R.id.tv_status);
                // setGone(false) hides every action button, so search results never offer contract
                // actions.
                holder.setGone(R.id.tv_cancel,false);
                holder.setGone(R.id.tv_notice,false);
                holder.setGone(R.id.tv_send,false);
                holder.setGone(R.id.tv_del,false);
                holder.setGone(R.id.tv_edit,false);
                holder.setGone(R.id.tv_sign,false);
                // Codes outside 0–3 leave the status label's text and color unchanged.
                switch (contract.getStatus()){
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
                break;
        }
    }


}
