/* Stand-in of the maker's base module: record helpers. */
package kd.wtc.wtbs.business.util;

import kd.bos.dataentity.entity.DynamicObject;

public class WTCDynamicObjectUtils {

    /** The id of a reference field, whether it holds the record or its id; 0 when empty. */
    public static long getBaseDataId(DynamicObject obj, String field) {
        return obj.getLong(field + ".id");
    }
}
