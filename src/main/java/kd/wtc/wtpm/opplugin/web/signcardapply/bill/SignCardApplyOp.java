/*
 * Handles operations on sign-card apply bills. Before the transaction it marks every bill valid,
 * and for submit-type operations it also stamps the submit date. When the transaction ends it
 * records the bill ids. After the operation it passes the bills and the operation option to
 * SupSignTaskHelper under the wtpm_signcard key. The fields it writes are added to the loaded
 * properties first, so the set calls have columns to write into.
 */
package kd.wtc.wtpm.opplugin.web.signcardapply.bill;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.opplugin.web.HRCoreBaseBillOp;
import kd.wtc.wtpm.business.signcard.SignCardCommonService;
import kd.wtc.wtpm.business.signcard.supplyapply.helper.SupSignTaskHelper;

/**
 * description: 签卡申请单(补卡)操作插件
 *
 */
public class SignCardApplyOp extends HRCoreBaseBillOp {

    protected static final Log LOG = LogFactory.getLog(SignCardApplyOp.class);
    /**
     * Replaced with the ids of the current bills each time endOperationTransaction runs, and null
     * until then.
     */
    protected List<Long> billIdList;

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        List<String> fieldKeys = e.getFieldKeys();
        fieldKeys.add("isvalid");
        fieldKeys.add("submitter");
        fieldKeys.add("submitdate");
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);
        DynamicObject[] dataEntities = e.getDataEntities();
        for (DynamicObject dataEntity : dataEntities) {
            dataEntity.set("isvalid", Boolean.TRUE);
        }
        String operationKey = e.getOperationKey();
        // Only the submit and submiteffect keys stamp the submit date; other operations such as
        // save still set isvalid to true but leave the date as it is.
        if ("submit".equals(operationKey) || "submiteffect".equals(operationKey)) {
            SignCardCommonService.setSubmitDate(e.getDataEntities());
        }
    }

    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        super.endOperationTransaction(e);
        DynamicObject[] dataEntities = e.getDataEntities();
        this.billIdList = Arrays.stream(dataEntities).map(d -> d.getLong("id")).collect(Collectors.toList());
    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs args) {
        super.afterExecuteOperationTransaction(args);
        SupSignTaskHelper.tempBillAllFailSetValid(args.getDataEntities(), "wtpm_signcard",
            getOption());
    }
}
