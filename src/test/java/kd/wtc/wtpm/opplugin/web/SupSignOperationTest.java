/*
 * The operations of the make-up card, sign-card apply and batch apply plug-ins, run through the
 * platform's operation service with the project's metadata, and the validator rules they rest on.
 */
package kd.wtc.wtpm.opplugin.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;

/**
 * Each test builds new records through bill or tempBill and runs real operation keys on them. The
 * assertions read back what was stored with load, so they check what the plug-ins did, not only
 * the returned result.
 */
public class SupSignOperationTest {

    private static final String SELF_USED_UP = "您的补卡次数已用完。";
    private static final String LAST_QUOTA = "本次补卡将用完最后一次补卡次数。";
    /**
     * Each bill call sets this to the pool that call saved, so it names the pool of the most
     * recent bill; submitStampsDateReplacesSnapshotsAndUsesQuota reads it after its only bill
     * call.
     */
    private DynamicObject pool;

    @Test
    public void saveSetsPolicyFromRuleAndDefaultSourceAndWarnsOnLastQuota() {
        // Quota 2, used 0, rows with reasons 9 and 7: the first row sees 2 left and the second
        // sees 1 and takes the last one, so exactly one last-quota warning is expected.
        DynamicObject bill = bill(2, 0, 9, 7);
        // Only the second row gets a source. The first is expected back with 1010, and only the
        // reason-9 row matches the rule's policy 40.
        bill.getDynamicObjectCollection("entryentity").get(1).set("source", 1020L);
        OperationResult result = run("save", "wtpm_supsign", bill);
        assertTrue(result.isSuccess());
        assertEquals(Collections.singletonList(LAST_QUOTA), result.getWarnings());
        DynamicObject stored = load("wtpm_supsign", "id", bill.getLong("id"))[0];
        DynamicObject first = stored.getDynamicObjectCollection("entryentity").get(0);
        DynamicObject second = stored.getDynamicObjectCollection("entryentity").get(1);
        assertEquals(Arrays.asList(40L, 1010L), Arrays.asList(first.get("attpolicy"), first.get("source")));
        assertEquals(Arrays.asList(null, 1020L), Arrays.asList(second.get("attpolicy"), second.get("source")));
    }

    @Test
    public void checkedSaveRunsNoValidatorAndStoresNothing() {
        DynamicObject bill = bill(1, 0, 9);
        bill.set("personid", null);
        // With beforeDoOperationExecute set to "1", the save is expected to fail with no error
        // text even though personid is null, and the bill never gets an id.
        OperationResult result = run("save", "wtpm_supsign", bill, "beforeDoOperationExecute", "1");
        assertFalse(result.isSuccess());
        assertTrue(result.getErrors().isEmpty());
        assertEquals(0, bill.getLong("id"));
    }

    @Test
    public void submitStampsDateReplacesSnapshotsAndUsesQuota() {
        // Quota 5, used 1, two rows, submitted twice: the first submit moves used to 3, and the
        // second records 3 in its snapshots and moves used to 5. Only two snapshots are expected,
        // so the second submit's snapshots replace the first's.
        DynamicObject bill = bill(5, 1, 9, 7);
        assertTrue(run("submit", "wtpm_supsign", bill).isSuccess());
        DynamicObject stored = load("wtpm_supsign", "id", bill.getLong("id"))[0];
        assertTrue(run("submit", "wtpm_supsign", stored).isSuccess());
        assertNotNull(load("wtpm_supsign", "id", bill.getLong("id"))[0].get("submitdate"));
        DynamicObject[] snaps = load("wtpm_adpoolsnap", "billid", bill.getLong("id"));
        assertEquals(2, snaps.length);
        assertEquals(3L, snaps[0].get("used"));
        assertEquals(5L, load("wtpm_supquotapool", "id", pool.getLong("id"))[0].get("used"));
    }

    @Test
    public void cancelledBillsAreNotChecked() {
        // Quota 0 and no person would fail a bill that is not cancelled; a cancelled one is
        // expected to save cleanly.
        DynamicObject bill = bill(0, 0, 9);
        bill.set("personid", null);
        bill.set("iscancel", true);
        assertTrue(run("save", "wtpm_supsign", bill).isSuccess());
        bill.getDynamicObject("attfile").set("discarded", true);
        BusinessDataServiceHelper.save(new DynamicObject[] {bill.getDynamicObject("attfile")});
        // The cancelled bill now sits on a discarded file. The second bill, on a live file with
        // one quota, passes too, so the run reports no errors.
        assertTrue(runAll("save", bill, bill(1, 0, 9)).getErrors().isEmpty());
    }

    @Test
    public void billWithoutPersonRowsOrLiveAttFileFails() {
        // No person and no rows give only the person error, so the row check is only reported once
        // a person is set.
        DynamicObject bill = bill(1, 0);
        bill.set("personid", null);
        assertEquals(Collections.singletonList("请选择考勤人员。"), run("save", "wtpm_supsign", bill).getErrors());
        bill.set("personid", 1L);
        assertEquals(Collections.singletonList("补卡信息至少需要一行。"), run("save", "wtpm_supsign", bill).getErrors());
        bill.getDynamicObjectCollection("entryentity").addNew().set("applyreason", 9L);
        DynamicObject attFile = bill.getDynamicObject("attfile");
        attFile.set("discarded", true);
        BusinessDataServiceHelper.save(new DynamicObject[] {attFile});
        OperationResult result = run("save", "wtpm_supsign", bill);
        // bill(1, 0) numbers its file "A-" + 1 + 0, that is "A-10", which the message quotes.
        assertEquals(Collections.singletonList("考勤档案A-10已失效，不能提交补卡单。"), result.getErrors());
        assertTrue(load("wtpm_supsign", "id", bill.getLong("id")).length == 0);
        // This new bill has its own live file, also numbered A-10. Run together, each bill reports
        // its own error, in bill order.
        DynamicObject noPerson = bill(1, 0, 9);
        noPerson.set("personid", null);
        assertEquals(Arrays.asList("请选择考勤人员。", "考勤档案A-10已失效，不能提交补卡单。"),
            runAll("save", noPerson, bill).getErrors());
    }

    @Test
    public void usedUpQuotaFailsEachRowOnFormWordedForOthers() {
        // applytyperadio "1" is expected to pick the wording for another person. Quota 1 with 1
        // used leaves none for either row, so both rows fail.
        DynamicObject bill = bill(1, 1, 9, 7);
        bill.set("applytyperadio", "1");
        OperationResult result = run("save", "wtpm_supsign", bill);
        assertFalse(result.isSuccess());
        assertEquals(Collections.nCopies(2, "该人员的补卡次数已用完。"), result.getErrors());
    }

    @Test
    public void usedUpQuotaOnImportGivesOneTextABillAndNoWarning() {
        // Quota 2, used 1: row 1 takes the last quota and passes, and row 2 finds none left.
        DynamicObject bill = bill(2, 1, 9, 7);
        // On import, a bill's row texts are expected to join into one error with 1-based row
        // prefixes. The passing row is told another row holds it back, and the last-quota warning
        // is not reported.
        OperationResult result = run("save", "wtpm_supsign", bill, "importtag_of_datasource", "true");
        assertEquals(Collections.singletonList("第1行：本行校验通过，因其他行校验失败不能提交。第2行：" + SELF_USED_UP),
            result.getErrors());
        assertTrue(result.getWarnings().isEmpty());
    }

    @Test
    public void signCardApplySetsValidDateOnSubmitAndFailedTempBillsValid() {
        DynamicObject done = tempBill("wtpm_signcard");
        DynamicObject failed = tempBill("wtpm_signcard");
        // Both ids are listed but only done goes through the save, so failed is the one
        // tempBillAllFailSetValid must set valid.
        String ids = done.getLong("id") + "," + failed.getLong("id");
        assertTrue(run("save", "wtpm_signcard", done, "tempbillids", ids).isSuccess());
        DynamicObject saved = load("wtpm_signcard", "id", done.getLong("id"))[0];
        assertTrue(saved.getBoolean("isvalid"));
        // Save is expected to mark the bill valid but leave submitdate empty; only submiteffect
        // fills it.
        assertNull(saved.get("submitdate"));
        assertTrue(load("wtpm_signcard", "id", failed.getLong("id"))[0].getBoolean("isvalid"));
        run("submiteffect", "wtpm_signcard", saved);
        assertNotNull(load("wtpm_signcard", "id", done.getLong("id"))[0].get("submitdate"));
    }

    @Test
    public void batchApplySetsValidAndFailedTempSupSignBillsValid() {
        DynamicObject failed = tempBill("wtpm_supsign");
        DynamicObject batch = BusinessDataServiceHelper.newDynamicObject("wtpm_supsignbatch");
        // The listed id belongs to a wtpm_supsign bill while the operation runs on
        // wtpm_supsignbatch, so failed temporary bills are expected to be looked up as make-up
        // card bills.
        assertTrue(run("submit", "wtpm_supsignbatch", batch, "tempbillids", "" + failed.getLong("id")).isSuccess());
        assertTrue(load("wtpm_supsignbatch", "id", batch.getLong("id"))[0].getBoolean("isvalid"));
        assertTrue(load("wtpm_supsign", "id", failed.getLong("id"))[0].getBoolean("isvalid"));
    }

    /** A bill of person 1, one row an apply reason, on a new attendance file whose pool has the rule 9 to 40. */
    private DynamicObject bill(long quota, long used, long... reasons) {
        DynamicObject attFile = BusinessDataServiceHelper.newDynamicObject("wtp_attfile");
        // This is string concatenation, not addition: quota 2 and used 1 give "A-21", and quota 1
        // and used 0 give "A-10".
        attFile.set("number", "A-" + quota + used);
        DynamicObject rule = BusinessDataServiceHelper.newDynamicObject("wtpm_supsignrule");
        DynamicObject ruleRow = rule.getDynamicObjectCollection("entryentity").addNew();
        ruleRow.set("reason", 9L);
        ruleRow.set("attpolicy", 40L);
        pool = BusinessDataServiceHelper.newDynamicObject("wtpm_supquotapool");
        pool.set("attfile", attFile);
        pool.set("rule", rule);
        pool.set("quota", quota);
        pool.set("used", used);
        // The bill itself is not saved here; the operation under test is what stores it and gives
        // it ids.
        BusinessDataServiceHelper.save(new DynamicObject[] {attFile, rule, pool});
        DynamicObject bill = BusinessDataServiceHelper.newDynamicObject("wtpm_supsign");
        bill.set("personid", 1L);
        bill.set("attfile", attFile);
        for (long reason : reasons) {
            bill.getDynamicObjectCollection("entryentity").addNew().set("applyreason", reason);
        }
        return bill;
    }

    private static DynamicObject tempBill(String entity) {
        DynamicObject bill = BusinessDataServiceHelper.newDynamicObject(entity);
        // Saved as not valid so that a test can see an operation turn it valid.
        bill.set("isvalid", false);
        BusinessDataServiceHelper.save(new DynamicObject[] {bill});
        return bill;
    }

    private static OperationResult run(String opKey, String entity, DynamicObject bill, String... variables) {
        OperateOption option = OperateOption.create();
        // Variables come in name, value pairs; an odd count makes variables[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < variables.length; i += 2) {
            option.setVariableValue(variables[i], variables[i + 1]);
        }
        return OperationServiceHelper.executeOperate(opKey, entity, new DynamicObject[] {bill}, option);
    }

    /**
     * Runs several make-up card bills in one operation with no variables, so one result gathers
     * the errors of all of them.
     */
    private static OperationResult runAll(String opKey, DynamicObject... bills) {
        return OperationServiceHelper.executeOperate(opKey, "wtpm_supsign", bills, OperateOption.create());
    }

    private static DynamicObject[] load(String entity, String field, long value) {
        // Uses an equality filter. An empty array means no record matched, which
        // billWithoutPersonRowsOrLiveAttFileFails uses to show that nothing was stored.
        return BusinessDataServiceHelper.load(entity, new QFilter(field, "=", value).toArray());
    }
}
