package brivario.project.rentalhouse.app.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Group header row (item type 1); its sub items are the rows shown under it.
 */
public class GroupInfo extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity, Serializable {
    private final String groupName;
    public int groupType; // 1 = owner group

    // the second argument (always "" at the callers) is not kept
    public GroupInfo(String groupName, String groupId) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
