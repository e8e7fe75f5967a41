/*
 * Quota check of make-up card rows, in order: a row on a pool needs one quota left after the rows
 * before it on that pool; the row that takes the last one passes with a warning.
 */
package kd.wtc.wtpm.business.signcard.validator;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtpm.constants.suppleapply.SupSignKDString;
import kd.wtc.wtpm.enums.SignCardBillTypeEnum;
import kd.wtc.wtpm.vo.suppleapply.AdCheckVo;

public class SupSignCheckServiceHandler {

    private final List<AdCheckVo> adCheckVoList;
    private final SignCardBillTypeEnum billType;
    private final String appId;
    private String formOpKey;

    public SupSignCheckServiceHandler(List<AdCheckVo> adCheckVoList, SignCardBillTypeEnum billType, String appId) {
        this.adCheckVoList = adCheckVoList;
        this.billType = billType;
        this.appId = appId;
    }

    public void setFormOpKey(String formOpKey) {
        this.formOpKey = formOpKey;
    }

    /** Whether every row passed. */
    public boolean supSignCheck() {
        Map<DynamicObject, Long> takenByPool = new IdentityHashMap<>();
        boolean allPass = true;
        for (AdCheckVo adCheckVo : adCheckVoList) {
            DynamicObject pool = adCheckVo.getSupQuotaPool();
            if (pool == null) {
                continue;
            }
            long left = pool.getLong("quota") - pool.getLong("used") - takenByPool.getOrDefault(pool, 0L);
            if (left < 1) {
                adCheckVo.fail(billType == SignCardBillTypeEnum.OTHER_BILL ? SupSignKDString.quotaUsedUpOther()
                    : SupSignKDString.quotaUsedUpSelf());
                allPass = false;
                continue;
            }
            takenByPool.merge(pool, 1L, Long::sum);
            if (left == 1) {
                adCheckVo.warn(SupSignKDString.lastQuota());
            }
        }
        return allPass;
    }
}
