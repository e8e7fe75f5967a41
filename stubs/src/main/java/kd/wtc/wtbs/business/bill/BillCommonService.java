/* Stand-in of the maker's base module: services shared by attendance bills, on the stand-in host's data. */
package kd.wtc.wtbs.business.bill;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;

public class BillCommonService {

    private static final BillCommonService INSTANCE = new BillCommonService();

    public static BillCommonService getInstance() {
        return INSTANCE;
    }

    /** Attendance file id to number, for the discarded files of the bills. */
    public Map<Long, String> getDiscardAttFileBoId(ExtendedDataEntity[] dataEntities) {
        List<Long> attFileIds = Arrays.stream(dataEntities)
            .map(entity -> WTCDynamicObjectUtils.getBaseDataId(entity.getDataEntity(), "attfile"))
            .collect(Collectors.toList());
        return Arrays.stream(BusinessDataServiceHelper.load("wtp_attfile", new QFilter("id", "in", attFileIds).toArray()))
            .filter(attFile -> attFile.getBoolean("discarded"))
            .collect(Collectors.toMap(attFile -> attFile.getLong("id"), attFile -> attFile.getString("number")));
    }

    public String getAppIdFromOp(OperateOption option) {
        return option.containsVariable("appid") ? option.getVariableValue("appid") : "wtpm";
    }

    /** The stand-in host has the work experience check on. */
    public boolean needCheckWorkExp(List<DynamicObject> bills, String operateKey) {
        return true;
    }
}
