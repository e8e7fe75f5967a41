/*
 * Validates supplementary sign-card bills before an operation goes ahead. validate drops cancelled
 * bills and records whether the operation came from an import. doValidateSupSignBill then checks
 * each bill's person and entries, rejects bills whose attendance file is in the discarded map,
 * builds AdCheckVo check data for the rest and runs SupSignCheckServiceHandler over it. Failed
 * items become errors, summed up per bill for imports and added one by one otherwise, and items
 * that pass but miss the warning check become warnings. The generated AdCheckVo list is also
 * appended to adCheckVoOpList, so a caller that passed its own list can read the check data back.
 */
package kd.wtc.wtpm.opplugin.web.suppleapply.validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRCoreBaseBillValidator;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.business.bill.BillUnifyKDStringHelper;
import kd.wtc.wtbs.common.enums.bill.BillTypeEnum;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.time.StopWatch;
import kd.wtc.wtpm.business.signcard.AdCheckService;
import kd.wtc.wtpm.business.signcard.supplyapply.service.SupSignService;
import kd.wtc.wtpm.business.signcard.validator.SupSignCheckServiceHandler;
import kd.wtc.wtpm.constants.suppleapply.SupSignKDString;
import kd.wtc.wtpm.constants.suppleapply.SuppleApplyConstants;
import kd.wtc.wtpm.enums.SignCardBillTypeEnum;
import kd.wtc.wtpm.opplugin.web.suppleapply.bill.SupSignSaveOp;
import kd.wtc.wtpm.vo.suppleapply.AdCheckVo;

public class SupSignValidator extends HRCoreBaseBillValidator {

    private static final Log LOG = LogFactory.getLog(SupSignSaveOp.class);

    /**
     * Set in validate before the bill checks run; addErrorMessage reads it to choose the import or
     * the form message style.
     */
    private boolean fromImportData = false;

    /**
     * Receives every AdCheckVo generated here; with the list constructor the caller's own list is
     * filled, so that list must accept addAll.
     */
    private List<AdCheckVo> adCheckVoOpList;

    /**
     * The default constructor gives a private list of initial capacity 16 that nothing outside
     * this class can read.
     */
    public SupSignValidator() {
        this.adCheckVoOpList = new ArrayList<>(16);
    }

    public SupSignValidator(List<AdCheckVo> adCheckVoList) {
        this.adCheckVoOpList = adCheckVoList;
    }

    @Override
    public void validate() {
        // The cost is logged only when at least one bill survives the cancel filter, because the
        // early return below skips the log line.
        StopWatch stopWatch = StopWatch.createStarted();
        super.validate();
        List<ExtendedDataEntity> allEntity = Lists.newArrayList(getDataEntities());
        List<ExtendedDataEntity> successDataEntities = new ArrayList<>(10);
        for (ExtendedDataEntity extendedDataEntity : allEntity) {
            // A bill is skipped only when it has an iscancel property and that flag is true; bills
            // without the property are always validated.
            if (extendedDataEntity.getDataEntity().containsProperty("iscancel")
                    && extendedDataEntity.getDataEntity().getBoolean("iscancel")) {
                continue;
            }
            successDataEntities.add(extendedDataEntity);
        }
        if (CollectionUtils.isEmpty(successDataEntities)) {
            return;
        }
        // 是否为导入数据
        this.fromImportData = isImportData();
        // fromImportData is assigned just above, before this call, because every error report
        // inside branches on it.
        doValidateSupSignBill(successDataEntities);
        stopWatch.stop();
        LOG.info("SupSignValidator.validate>cost:{}，dataSize:{}", stopWatch.getTime(), allEntity.size());
    }

    /**
     * 补签单据校验
     */
    private void doValidateSupSignBill(List<ExtendedDataEntity> dataEntities) {
        List<ExtendedDataEntity> checkEntities = new ArrayList<>(dataEntities.size());
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject supSignBillDy = dataEntity.getDataEntity();
            SupSignService.fillDyId(supSignBillDy);
            Long personId = supSignBillDy.getLong(SuppleApplyConstants.PERSONID_ID);
            // A null or zero person id fails the bill and keeps it out of the later checks.
            if (personId == null || personId == 0) {
                addErrorMessage(dataEntity, SupSignKDString.selectPerson());
                continue;
            }
            DynamicObjectCollection supSignInfoColl = supSignBillDy.getDynamicObjectCollection("entryentity");
            // An empty entryentity collection fails the bill in the same way.
            if (CollectionUtils.isEmpty(supSignInfoColl)) {
                addErrorMessage(dataEntity, SupSignKDString.mustOne());
                continue;
            }
            checkEntities.add(dataEntity);
        }

        // 考勤档案失效校验
        List<DynamicObject> billDataEntityList = Lists.newArrayListWithExpectedSize(getDataEntities().length);
        // The map holds attendance-file id to number for discarded files of the bills still checked.
        Map<Long, String> discardAttFileBoIdMap = BillCommonService.getInstance()
            .getDiscardAttFileBoId(checkEntities.toArray(new ExtendedDataEntity[0]));
        for (ExtendedDataEntity dataEntity : checkEntities) {
            DynamicObject formEntity = dataEntity.getDataEntity();
            DynamicObject attFile = formEntity.getDynamicObject("attfile");
            String attFileNumber = discardAttFileBoIdMap.get(attFile.getLong("id"));
            // A non-empty number fails the bill and keeps it out of the check data; with a map of
            // {101 to "A-01"}, attfile id 101 gets an error naming "A-01", while id 102 finds
            // nothing and goes on.
            if (HRStringUtils.isNotEmpty(attFileNumber)) {
                addErrorMessage(dataEntity, BillUnifyKDStringHelper.notEffAttFile(BillTypeEnum.SUPPLEMENTBILL.getBillName(), attFileNumber));
            } else {
                billDataEntityList.add(formEntity);
            }
        }
        // When every bill is rejected here, no AdCheckVo is built and adCheckVoOpList is left
        // unchanged.
        if (billDataEntityList.isEmpty()) {
            return;
        }
        // 生成补签校验数据
        List<AdCheckVo> adCheckVoList = AdCheckService.genAdCheckVoListForSingleBill(billDataEntityList);

        String applyType = dataEntities.get(0).getDataEntity().getString("applytyperadio");
        // Apply type "1" selects OTHER_BILL and any other value, null included, selects SELF_BILL;
        // the value is read from the first bill only and applies to the whole batch.
        SignCardBillTypeEnum billTypeEnum = "1".equals(applyType) ? SignCardBillTypeEnum.OTHER_BILL : SignCardBillTypeEnum.SELF_BILL;
        OperateOption option = getOption();
        String appId = BillCommonService.getInstance().getAppIdFromOp(option);
        SupSignCheckServiceHandler serviceHandler =
            new SupSignCheckServiceHandler(adCheckVoList, billTypeEnum, appId);
        // 设置操作标识
        serviceHandler.setFormOpKey(getOperateKey());
        // 回传校验数据
        adCheckVoOpList.addAll(adCheckVoList);

        boolean checkResult = serviceHandler.supSignCheck();
        if (!checkResult) {
            LOG.info("SupSignValidator.doValidateSupSignBill not check pass");
            addErrorMessage(dataEntities, adCheckVoList);
        }
        // Warnings are still considered after a failed check; setFormWarnMsg skips bills that
        // already carry errors.
        setFormWarnMsg(dataEntities, adCheckVoList);
        LOG.info("SupSignValidator.doValidateSupSignBill all check pass");
    }

    private void addErrorMessage(List<ExtendedDataEntity> dataEntities, List<AdCheckVo> adCheckVoList ) {
        // 导入操作按单据汇总错误提示
        if (fromImportData) {
            setImportErrorMsg(dataEntities, adCheckVoList);
        } else {
            setFormErrorMsg(dataEntities, adCheckVoList);
        }
    }

    /**
     * 设置导入操作的提示消息
     */
    private void setImportErrorMsg(List<ExtendedDataEntity> dataEntities, List<AdCheckVo> adCheckVoList) {
        // 按单据id分组
        Map<Long, List<AdCheckVo>> adCheckVoMap =
            adCheckVoList.stream().collect(Collectors.groupingBy(AdCheckVo::getId));
        String errMsgEntryIndex = SupSignKDString.entryIndex();
        String errMsgFailByOther = SupSignKDString.failByOther();
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject billDy = dataEntity.getDataEntity();
            long billId = billDy.getLong("id");
            // Bills with no check data, such as those rejected for a discarded attendance file,
            // get no message here.
            List<AdCheckVo> billCheckList = adCheckVoMap.get(billId);
            if (billCheckList == null) {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            boolean allSuccess = true; // 全部检查都通过
            int billEntrySize = billCheckList.size();
            for (int index = 0; index < billEntrySize; index++) {
                AdCheckVo adCheckVo = billCheckList.get(index);
                // The entry index prefix appears only when a bill has more than one item; with
                // three items where only the second fails, the text is index 1 plus failByOther,
                // index 2 plus its error, index 3 plus failByOther.
                if (billEntrySize > 1) {
                    sb.append(String.format(errMsgEntryIndex, index + 1));
                }
                // 本行校验通过，失败由其他行引起
                if (adCheckVo.isCheckPass()) {
                    sb.append(errMsgFailByOther);
                } else {
                    // 追加检查失败的提示信息
                    sb.append(adCheckVo.getErrorMsg());
                    allSuccess = false;
                }
            }
            // 当前张单据有行没有检查通过时，添加错误提示
            if (!allSuccess) {
                addErrorMessage(dataEntity, sb.toString());
            }
        }
    }

    /**
     * In form mode each failing item adds its own error, with no entry index and nothing for
     * passing items.
     */
    private void setFormErrorMsg(List<ExtendedDataEntity> dataEntities, List<AdCheckVo> adCheckVoList) {
        // 按单据id分组未通过的校验项
        Map<Long, List<AdCheckVo>> notPassCheckMap = adCheckVoList.stream()
                .filter(item -> !item.isCheckPass())
                .collect(Collectors.groupingBy(AdCheckVo::getId));
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject billDy = dataEntity.getDataEntity();
            long billId = billDy.getLong("id");
            List<AdCheckVo> notPassCheckList = notPassCheckMap.get(billId);
            if (CollectionUtils.isEmpty(notPassCheckList)) {
                continue;
            }
            for (AdCheckVo adCheckVo : notPassCheckList) {
                addErrorMessage(dataEntity, adCheckVo.getErrorMsg());
            }
        }
    }

    /**
     * Warnings go only to items that passed the main check but failed the warning check, grouped
     * by bill id.
     */
    private void setFormWarnMsg(List<ExtendedDataEntity> dataEntities, List<AdCheckVo> adCheckVoList) {
        // 当checkPass 为true时，表示检查通过，但是预警检查没有通过
        Map<Long, List<AdCheckVo>> notPassCheckMap = adCheckVoList.stream()
            .filter(item -> item.isCheckPass() && !item.isCheckWarningPass())
            .collect(Collectors.groupingBy(AdCheckVo::getId));

        // 过滤掉需要报错的单据，剩下不报错的单据就需要进行工作经历校验
        List<ExtendedDataEntity> falseDataEntities = getFalseDataEntities();
        BillCommonService instance = BillCommonService.getInstance();
        for (ExtendedDataEntity dataEntity : dataEntities) {
            // 已报错的单据不再提示警告
            if (falseDataEntities.contains(dataEntity)) {
                continue;
            }
            DynamicObject formEntity = dataEntity.getDataEntity();
            // Decided one bill at a time; a bill for which needCheckWorkExp returns false gets no
            // warnings at all.
            boolean needCheckWorkExp =
                instance.needCheckWorkExp(Lists.newArrayList(formEntity), getOperateKey());
            if(!needCheckWorkExp){
                continue;
            }
            long billId = dataEntity.getDataEntity().getLong("id");
            List<AdCheckVo> notPassCheckList = notPassCheckMap.get(billId);
            if (CollectionUtils.isEmpty(notPassCheckList)) {
                continue;
            }
            for (AdCheckVo adCheckVo : notPassCheckList) {
                addWarningMessage(dataEntity, adCheckVo.getWarnMsg());
            }
        }
    }

    private boolean isImportData() {
        OperateOption option = getOption();
        // A missing variable means not an import; otherwise Boolean.parseBoolean yields true only
        // for the text "true", in any letter case.
        if (!option.containsVariable("importtag_of_datasource")) {
            return false;
        }
        String importTag = option.getVariableValue("importtag_of_datasource");
        return Boolean.parseBoolean(importTag);
    }
}
