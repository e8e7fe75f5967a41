/* Stand-in of the platform: the rows of an entry property. */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

import kd.bos.dataentity.metadata.IDataEntityType;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    private final IDataEntityType itemType;

    public DynamicObjectCollection(IDataEntityType itemType) {
        this.itemType = itemType;
    }

    public DynamicObject addNew() {
        DynamicObject row = new DynamicObject(itemType);
        add(row);
        return row;
    }

    DynamicObjectCollection copy() {
        DynamicObjectCollection copy = new DynamicObjectCollection(itemType);
        forEach(row -> copy.add(row.copy()));
        return copy;
    }
}
