/*
 * Operation plugin for batch make-up card apply bills. It loads isvalid, submitter and submitdate,
 * and sets isvalid to true on every bill before the transaction runs. After the operation it hands
 * the bills and the operation option to SupSignTaskHelper under the wtpm_supsign key. Unlike the
 * sign-card plugin, it never sets the submit date itself.
 */
package kd.wtc.wtpm.opplugin.web.suppleapply.batchbill;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.wtc.wtpm.business.signcard.supplyapply.helper.SupSignTaskHelper;

/**
 * description: 补卡批申请单操作插件
 *
 */
public class SupSignBatchApplyOp extends SupSignBatchApplyCommonOp {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        List<String> fieldKeys = e.getFieldKeys();
        fieldKeys.add("isvalid");
        fieldKeys.add("submitter");
        fieldKeys.add("submitdate");
    }

    @Override
    public void beforeExecuteOperationTransaction(final BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);
        final DynamicObject[] dataEntities = e.getDataEntities();
        // Set on every bill whatever the operation key is.
        for (DynamicObject dataEntity : dataEntities) {
            dataEntity.set("isvalid", Boolean.TRUE);
        }
    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs args) {
        super.afterExecuteOperationTransaction(args);
        SupSignTaskHelper.tempBillAllFailSetValid(args.getDataEntities(), "wtpm_supsign",
            getOption());
    }
}
