package brivario.project.rentalhouse.app.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Base of the entities shown as rows of multi-type lists.
 */
public abstract class EntityBase implements MultiItemEntity, Serializable {
}
