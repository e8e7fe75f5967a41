/*
 * Follow-up of the apply operations: the temporary bills made for this run (the option's
 * tempbillids) that did not go through are set valid again.
 */
package kd.wtc.wtpm.business.signcard.supplyapply.helper;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class SupSignTaskHelper {

    /**
     * The given bills are the ones the operation carried through. Any id in the option's
     * comma-separated "tempbillids" that is not among them is loaded from entityName and saved
     * with isvalid set to true.
     */
    public static void tempBillAllFailSetValid(DynamicObject[] bills, String entityName, OperateOption option) {
        // Without the variable there is no temporary bill to restore.
        if (!option.containsVariable("tempbillids")) {
            return;
        }
        Set<Long> doneIds = Arrays.stream(bills).map(bill -> bill.getLong("id")).collect(Collectors.toSet());
        // Example: tempbillids " 5, 7,,9" with bills 5 and 9 gives [7]. Blank pieces are dropped,
        // and a piece that is not a whole number makes Long.valueOf throw NumberFormatException.
        List<Long> failedIds = Arrays.stream(option.getVariableValue("tempbillids").split(","))
            .map(String::trim).filter(id -> !id.isEmpty()).map(Long::valueOf)
            .filter(id -> !doneIds.contains(id)).collect(Collectors.toList());
        // When every temporary bill went through, nothing is loaded or saved.
        if (failedIds.isEmpty()) {
            return;
        }
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(entityName);
        DynamicObject[] failedBills = serviceHelper.loadDynamicObjectArray(new QFilter("id", "in", failedIds).toArray());
        for (DynamicObject failedBill : failedBills) {
            failedBill.set("isvalid", Boolean.TRUE);
        }
        serviceHelper.save(failedBills);
    }
}
