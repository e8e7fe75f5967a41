/* Stand-in of the maker's base module: copies between records of different entities. */
package kd.hr.hbp.common.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IMetadata;

public class HRDynamicObjectUtils {

    /** Copies every field of dst's type that src has, but id. */
    public static void copy(DynamicObject src, DynamicObject dst) {
        for (IMetadata property : dst.getDataEntityType().getProperties()) {
            String name = property.getName();
            if (!"id".equals(name) && src.containsProperty(name)) {
                dst.set(name, src.get(name));
            }
        }
    }
}
