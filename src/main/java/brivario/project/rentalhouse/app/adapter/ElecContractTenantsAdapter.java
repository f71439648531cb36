/*
 * Shows the signing-party picker as a multi-type list of group rows followed by owner or tenant
 * rows. Item type 1 is a group, and types 2 and 3 share one party layout, so convert tells the
 * kinds apart by class. A data observer expands the groups whenever the whole list is reported
 * changed, so their children appear without the screen expanding them itself.
 */
package brivario.project.rentalhouse.app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.entity.Customer;
import brivario.project.rentalhouse.app.entity.GroupInfo;
import brivario.project.rentalhouse.app.entity.Owner;

/** Signing parties: group rows (owners, then one per house) with their owners or tenants below. */
public class ElecContractTenantsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public ElecContractTenantsAdapter(ArrayList<MultiItemEntity> data) {
        super(data);
        addItemType(1, R.layout.item_tenant_group);
        addItemType(2, R.layout.item_tenant_party); // tenant
        addItemType(3, R.layout.item_tenant_party); // owner
        // The screen only notifies after rebuilding the groups: put their rows in the list
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A single collapsed group is enough to call expandAll; when every group is
                // already expanded nothing is done.
                for (MultiItemEntity item : mData) {
                    if (item instanceof GroupInfo && !((GroupInfo) item).isExpanded()) {
                        expandAll();
                        return;
                    }
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof GroupInfo) {
            helper.setText(R.id.tv_group_name, ((GroupInfo) item).getGroupName());
            helper.itemView.setOnClickListener(null); // a heading, not a party
        } else if (item instanceof Owner) {
            // Owners of a whole building, room type 1, show that label instead of a room list.
            Owner owner = (Owner) item;
            helper.setText(R.id.tv_name, owner.getOwnerName())
                    .setText(R.id.tv_house_name, owner.getHouseName() + " "
                            + (owner.getRoomType() == 1 ? "整栋" : owner.getRoomNames()));
        } else {
            // Every item that is neither a group nor an owner is treated as a tenant and reads its
            // room through the room field.
            Customer customer = (Customer) item;
            helper.setText(R.id.tv_name, customer.getName())
                    .setText(R.id.tv_house_name, customer.room.getRoomName() + "  到期：" + customer.getLeaseTime());
        }
    }
}
