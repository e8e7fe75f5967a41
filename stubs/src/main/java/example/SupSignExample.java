/*
 * Stand-in of the host, for the start: seeds an attendance file, a make-up card rule and a quota
 * pool, then runs save and submit on a make-up card bill of two rows and prints what is stored.
 */
package example;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;

public class SupSignExample {

    public static void main(String[] args) {
        DynamicObject attFile = BusinessDataServiceHelper.newDynamicObject("wtp_attfile");
        attFile.set("number", "A-001");
        DynamicObject rule = BusinessDataServiceHelper.newDynamicObject("wtpm_supsignrule");
        DynamicObject ruleRow = rule.getDynamicObjectCollection("entryentity").addNew();
        ruleRow.set("reason", 9L);
        ruleRow.set("attpolicy", 40L);
        BusinessDataServiceHelper.save(new DynamicObject[] {attFile, rule});
        DynamicObject pool = BusinessDataServiceHelper.newDynamicObject("wtpm_supquotapool");
        pool.set("attfile", attFile);
        pool.set("rule", rule);
        pool.set("quota", 3L);
        pool.set("used", 1L);
        BusinessDataServiceHelper.save(new DynamicObject[] {pool});

        DynamicObject bill = BusinessDataServiceHelper.newDynamicObject("wtpm_supsign");
        bill.set("personid", 1001L);
        bill.set("attfile", attFile);
        bill.set("applytyperadio", "0");
        bill.getDynamicObjectCollection("entryentity").addNew().set("applyreason", 9L);
        DynamicObject row = bill.getDynamicObjectCollection("entryentity").addNew();
        row.set("applyreason", 7L);
        row.set("source", 1020L);

        System.out.println("save:   " + OperationServiceHelper.executeOperate("save", "wtpm_supsign",
            new DynamicObject[] {bill}, OperateOption.create()));
        DynamicObject stored = load("wtpm_supsign", "id", bill.getLong("id"))[0];
        for (DynamicObject storedRow : stored.getDynamicObjectCollection("entryentity")) {
            System.out.println("  row applyreason=" + storedRow.get("applyreason") + " attpolicy="
                + storedRow.get("attpolicy") + " source=" + storedRow.get("source"));
        }

        System.out.println("submit: " + OperationServiceHelper.executeOperate("submit", "wtpm_supsign",
            new DynamicObject[] {stored}, OperateOption.create()));
        System.out.println("  submitdate=" + load("wtpm_supsign", "id", bill.getLong("id"))[0].get("submitdate"));
        for (DynamicObject snap : load("wtpm_adpoolsnap", "billid", bill.getLong("id"))) {
            System.out.println("  snapshot billentryid=" + snap.get("billentryid") + " quota=" + snap.get("quota")
                + " used=" + snap.get("used"));
        }
        System.out.println("  pool used=" + load("wtpm_supquotapool", "id", pool.getLong("id"))[0].get("used"));
    }

    private static DynamicObject[] load(String entity, String field, long value) {
        return BusinessDataServiceHelper.load(entity, new QFilter(field, "=", value).toArray());
    }
}
