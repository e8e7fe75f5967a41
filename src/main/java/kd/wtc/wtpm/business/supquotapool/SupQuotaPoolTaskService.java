/*
 * Quota pool updates after make-up card operations: each pool's used count moves by one a row.
 */
package kd.wtc.wtpm.business.supquotapool;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtpm.business.signcard.AdCheckService;
import kd.wtc.wtpm.enums.SignCardBillTypeEnum;
import kd.wtc.wtpm.vo.suppleapply.AdCheckVo;

public class SupQuotaPoolTaskService {

    /** Raises (use) or lowers (give back) the used count of the bills' pools by one a row, and saves them. */
    public static void dispatchUpdateQuotaPoolTask(DynamicObject[] bills, String opKey, SignCardBillTypeEnum billType,
        boolean use) {
        List<AdCheckVo> adCheckVoList = AdCheckService.genAdCheckVoListForSingleBill(Arrays.asList(bills));
        Set<DynamicObject> pools = Collections.newSetFromMap(new IdentityHashMap<>());
        for (AdCheckVo adCheckVo : adCheckVoList) {
            DynamicObject pool = adCheckVo.getSupQuotaPool();
            if (pool != null) {
                pool.set("used", pool.getLong("used") + (use ? 1 : -1));
                pools.add(pool);
            }
        }
        if (!pools.isEmpty()) {
            new HRBaseServiceHelper("wtpm_supquotapool").save(pools.toArray(new DynamicObject[0]));
        }
    }
}
