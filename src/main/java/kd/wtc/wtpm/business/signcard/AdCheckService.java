/*
 * Builds the check data of make-up card bills: one AdCheckVo a row, with the quota pool of the
 * bill's attendance file and that pool's rule.
 */
package kd.wtc.wtpm.business.signcard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtpm.vo.suppleapply.AdCheckVo;

public class AdCheckService {

    /** Bill by bill in row order; the pools of all the bills are loaded in one query and shared by file. */
    public static List<AdCheckVo> genAdCheckVoListForSingleBill(List<DynamicObject> bills) {
        List<Long> attFileIds = bills.stream().map(bill -> WTCDynamicObjectUtils.getBaseDataId(bill, "attfile"))
            .distinct().collect(Collectors.toList());
        Map<Long, DynamicObject> poolByAttFile = new HashMap<>(16);
        for (DynamicObject pool : new HRBaseServiceHelper("wtpm_supquotapool")
            .loadDynamicObjectArray(new QFilter("attfile.id", "in", attFileIds).toArray())) {
            poolByAttFile.putIfAbsent(WTCDynamicObjectUtils.getBaseDataId(pool, "attfile"), pool);
        }
        List<AdCheckVo> adCheckVoList = new ArrayList<>(16);
        for (DynamicObject bill : bills) {
            DynamicObject pool = poolByAttFile.get(WTCDynamicObjectUtils.getBaseDataId(bill, "attfile"));
            DynamicObject rule = pool == null ? null : pool.getDynamicObject("rule");
            for (DynamicObject row : bill.getDynamicObjectCollection("entryentity")) {
                adCheckVoList.add(new AdCheckVo(bill.getLong("id"), row.getLong("id"), pool, rule));
            }
        }
        return adCheckVoList;
    }
}
