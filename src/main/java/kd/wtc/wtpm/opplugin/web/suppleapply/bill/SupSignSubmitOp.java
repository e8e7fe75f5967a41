/*
 * Submit operation for make-up card bills. It always adds SupSignValidator over the shared
 * check-result list and stamps the submit date before the transaction. At the end of the
 * transaction it stores quota-pool snapshots for the bills, then dispatches a quota-pool update
 * task for them as a submit of OTHER_BILL type.
 */
package kd.wtc.wtpm.opplugin.web.suppleapply.bill;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtpm.business.signcard.SignCardCommonService;
import kd.wtc.wtpm.business.supquotapool.SupQuotaPoolTaskService;
import kd.wtc.wtpm.enums.SignCardBillTypeEnum;
import kd.wtc.wtpm.opplugin.web.suppleapply.validator.SupSignValidator;

/**
 * description: 补卡单提交操作插件
 *
 */
@SuppressWarnings("unchecked")
public class SupSignSubmitOp extends SupSignOp {

    private static final Log log = LogFactory.getLog(SupSignSubmitOp.class);

    @Override
    public void onPreparePropertys(final PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);
        args.getFieldKeys().addAll(
            Lists.newArrayList("isnewbill", "ischange",
                "iscancel", "originalid"));
    }

    @Override
    public void onAddValidators(final AddValidatorsEventArgs addValidatorsEventArgs) {
        log.info("SupSignSubmitOp.onAddValidators.begin");
        // Unlike the save operation there is no already-checked shortcut, so every submit is
        // validated.
        addValidatorsEventArgs.addValidator(new SupSignValidator(adCheckVoOpList));
    }

    @Override
    public void beforeExecuteOperationTransaction(final BeforeOperationArgs args) {
        super.beforeExecuteOperationTransaction(args);
        SignCardCommonService.setSubmitDate(args.getDataEntities());

    }

    @Override
    public void endOperationTransaction(EndOperationTransactionArgs args) {
        super.endOperationTransaction(args);
        DynamicObject[] dataEntities = args.getDataEntities();
        // 保存补卡单的额度快照数据
        saveAdPoolSnap(dataEntities);

        // 提交补卡单，派发额度更新任务
        SupQuotaPoolTaskService.dispatchUpdateQuotaPoolTask(dataEntities, "submit", SignCardBillTypeEnum.OTHER_BILL, true);
    }

}
