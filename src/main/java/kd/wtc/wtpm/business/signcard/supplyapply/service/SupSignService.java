/*
 * Services of the make-up card bill.
 */
package kd.wtc.wtpm.business.signcard.supplyapply.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SupSignService {

    /** Gives a new id to the bill and to each row that has none, so check data can name them before the save. */
    public static void fillDyId(DynamicObject bill) {
        fillId(bill);
        bill.getDynamicObjectCollection("entryentity").forEach(SupSignService::fillId);
    }

    private static void fillId(DynamicObject dy) {
        if (dy.getLong("id") == 0) {
            dy.set("id", BusinessDataServiceHelper.genLongId());
        }
    }
}
