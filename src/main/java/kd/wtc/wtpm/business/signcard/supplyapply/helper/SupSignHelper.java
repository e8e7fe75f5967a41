/*
 * Data access of the make-up card quota pool snapshots.
 */
package kd.wtc.wtpm.business.signcard.supplyapply.helper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class SupSignHelper {

    /**
     * Builds a new helper on each call, bound to the "wtpm_adpoolsnap" entity;
     * loadAdPoolSnapByBillIds goes through it.
     */
    public static HRBaseServiceHelper getAdPoolSnapServiceHelper() {
        return new HRBaseServiceHelper("wtpm_adpoolsnap");
    }

    /**
     * Gives every snapshot whose billid is one of the given ids, several for a bill when it has
     * several.
     */
    public static DynamicObject[] loadAdPoolSnapByBillIds(List<Long> billIds) {
        return getAdPoolSnapServiceHelper().loadDynamicObjectArray(new QFilter("billid", "in", billIds).toArray());
    }
}
