/*
 * Save (temporary storage) operation for make-up card bills. When the operation option carries
 * beforeDoOperationExecute set to "1", the bills count as already checked: no SupSignValidator is
 * added and the transaction is cancelled. Otherwise the validator runs against the shared
 * check-result list. Before the transaction, each entry row whose check result carries a rule gets
 * its attendance policy from the rule row that matches its apply reason. If its source is blank,
 * it also gets a default sign source.
 */
package kd.wtc.wtpm.opplugin.web.suppleapply.bill;

import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.common.predata.wtbd.PreDataSignSource;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtpm.opplugin.web.suppleapply.validator.SupSignValidator;
import kd.wtc.wtpm.vo.suppleapply.AdCheckVo;

/**
 * description: 补卡单暂存操作插件
 *
 */
@SuppressWarnings("unchecked")
public class SupSignSaveOp extends SupSignOp {

    private static final Log log = LogFactory.getLog(SupSignSaveOp.class);

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);
        args.getFieldKeys().addAll(Lists.newArrayList("isnewbill",
            "ischange", "iscancel",
            "originalid", "reason",
            "attpolicy", "source"));
    }

    @Override
    public void onAddValidators(final AddValidatorsEventArgs addValidatorsEventArgs) {
        log.info("SupSignSaveOp.onAddValidators.begin");
        // 已经校验过的，不再添加后端校验
        if (!isBeforeDoOperationExecute()) {
            // The validator gets the inherited adCheckVoOpList, the same list setBillDefaultInfo
            // reads rules from.
            addValidatorsEventArgs.addValidator(new SupSignValidator(adCheckVoOpList));
        }
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs args) {
        super.beforeExecuteOperationTransaction(args);
        DynamicObject[] dataEntities = args.getDataEntities();
        // 补卡单单据默认信息设置
        setBillDefaultInfo(dataEntities);
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        // 已经校验过的，取消本次后端操作
        args.setCancelOperation(isBeforeDoOperationExecute());
    }

    /**
     * 补卡单单据默认信息设置
     *
     * @param dataEntities 单据数据包
     */
    private void setBillDefaultInfo(DynamicObject[] dataEntities) {
        // Check results without a rule are dropped, and the keys are matched against entry row
        // ids; on duplicate keys the first rule is kept.
        Map<Long, DynamicObject> adCheckVoMap = adCheckVoOpList.stream()
            .filter(it -> it.getAdRuleDy() != null)
            .collect(Collectors.toMap(AdCheckVo::getSupSignInfoId, AdCheckVo::getAdRuleDy, (v1, v2) -> v1));

        for (DynamicObject billDy : dataEntities) {
            DynamicObjectCollection adInfoColl = billDy.getDynamicObjectCollection("entryentity");
            for (DynamicObject adInfoDy : adInfoColl) {
                long id = adInfoDy.getLong("id");
                DynamicObject adRuleDy = adCheckVoMap.get(id);
                if (adRuleDy == null) {
                    continue;
                }
                long reasonId = WTCDynamicObjectUtils.getBaseDataId(adInfoDy, "applyreason");
                // A row without an apply reason is skipped entirely, so it gets neither an
                // attendance policy nor the default source.
                if (0 == reasonId) {
                    continue;
                }
                DynamicObjectCollection reasonPolicyDyColl = adRuleDy.getDynamicObjectCollection("entryentity");
                Optional<DynamicObject> first =
                    reasonPolicyDyColl.stream().filter(item -> reasonId == WTCDynamicObjectUtils.getBaseDataId(item, "reason")).findFirst();
                // Example: apply reason 9 with rule rows (reason 7, policy 30) and (reason 9,
                // policy 40) sets attpolicy to 40; if no rule row matches, attpolicy keeps its
                // value.
                first.ifPresent(dynamicObject -> adInfoDy.set("attpolicy", WTCDynamicObjectUtils.getBaseDataId(dynamicObject, "attpolicy")));

                // 未设置来源时使用默认来源
                long sourceId = WTCDynamicObjectUtils.getBaseDataId(adInfoDy, "source");
                if (0 == sourceId) {
                    adInfoDy.set("source", PreDataSignSource.PD_1010_S);
                }
            }
        }
    }

    /**
     * 是否已经校验过
     *
     * @return true:已经校验过，false:未校验过
     */
    private boolean isBeforeDoOperationExecute() {
        OperateOption option = getOption();
        if (option.containsVariable("beforeDoOperationExecute")) {
            String beforeDoOperationExecute = option.getVariableValue("beforeDoOperationExecute");
            // Only the exact string "1" counts; an absent variable or any other value means the
            // bills have not been checked.
            return "1".equals(beforeDoOperationExecute);
        }
        return false;
    }

}
