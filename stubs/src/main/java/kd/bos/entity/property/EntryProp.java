/* Stand-in of the platform: an entry property, whose rows are of its item type. */
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.IMetadata;

public class EntryProp implements IMetadata {

    private final String name;
    private final IDataEntityType itemType;

    public EntryProp(String name, IDataEntityType itemType) {
        this.name = name;
        this.itemType = itemType;
    }

    @Override
    public String getName() {
        return name;
    }

    public IDataEntityType getItemType() {
        return itemType;
    }
}
