/*
 * Shared base for make-up card bill operations. It asks the framework to load every header
 * property and every property of the entryentity rows. It also keeps the list of check results
 * that subclasses hand to SupSignValidator. Its saveAdPoolSnap method turns the quota-pool records
 * held in those results into snapshot rows linked to each bill and entry.
 */
package kd.wtc.wtpm.opplugin.web.suppleapply.bill;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.IMetadata;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.property.EntryProp;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;
import kd.hr.hbp.opplugin.web.HRCoreBaseBillOp;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wtpm.business.signcard.supplyapply.helper.SupSignHelper;
import kd.wtc.wtpm.vo.suppleapply.AdCheckVo;

/**
 * description: 补卡单操作插件
 *
 */
@SuppressWarnings("unchecked")
public class SupSignOp extends HRCoreBaseBillOp {

    protected static final Log LOG = LogFactory.getLog(SupSignOp.class);

    /**
     * 存储校验结果的VO集合, 可以利用校验结果进行其他操作
     */
    protected List<AdCheckVo> adCheckVoOpList = new ArrayList<>(16);

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);
        final DataEntityPropertyCollection properties = this.billEntityType.getProperties();
        // Requires the bill type to have an entry property named entryentity, whose item type
        // supplies the row field names.
        final EntryProp property = (EntryProp)properties.get("entryentity");
        final IDataEntityType itemType = property.getItemType();
        List<String> fieldList = properties.stream().map(IMetadata::getName)
            .collect(Collectors.toList());
        fieldList.addAll(itemType.getProperties().stream().map(IMetadata::getName)
            .collect(Collectors.toList()));
        // Loading all fields lets subclasses and saveAdPoolSnap read any header or row value
        // without listing each one.
        args.getFieldKeys().addAll(fieldList);
    }

    /**
     * 保存补卡单快照数据
     *
     * @param dataEntities 单据数据包
     */
    protected void saveAdPoolSnap(DynamicObject[] dataEntities) {
        if (WTCCollections.isEmpty(adCheckVoOpList)) {
            return;
        }
        HRBaseServiceHelper serviceHelper = SupSignHelper.getAdPoolSnapServiceHelper();
        List<DynamicObject> adPoolSnapList = Lists.newArrayListWithExpectedSize(adCheckVoOpList.size());
        Map<Long, DynamicObject> adPoolMapByEntryId = Maps.newHashMapWithExpectedSize(adCheckVoOpList.size());
        for (AdCheckVo adCheckVo : adCheckVoOpList) {
            // Results with entry id 0 or with no quota pool are skipped; if two results share an
            // entry id, the later one wins.
            if (adCheckVo.getEntryId() != 0 && adCheckVo.getSupQuotaPool() != null) {
                adPoolMapByEntryId.put(adCheckVo.getEntryId(), adCheckVo.getSupQuotaPool());
            }
        }
        // Returning here leaves any snapshots already stored for these bills untouched.
        if (WTCCollections.isEmpty(adPoolMapByEntryId)) {
            LOG.info("SupSignOp.saveAdPoolSnap adPoolMapByEntryId is empty");
            return;
        }
        for (DynamicObject billDy : dataEntities) {
            DynamicObjectCollection entryColl = billDy.getDynamicObjectCollection("entryentity");
            for (DynamicObject entryDy : entryColl) {
                long entryId = entryDy.getLong("id");
                DynamicObject adPoolDy = adPoolMapByEntryId.get(entryId);
                if (adPoolDy != null) {
                    // Example: bill 1 has entries 11 and 12, and there are results only for 11 and
                    // 21. This gives one snapshot, copied from the pool of 11 with billid 1 and
                    // billentryid 11; the result for 21 matches no row and is dropped.
                    DynamicObject adPoolSnapDy = serviceHelper.generateEmptyDynamicObject();
                    HRDynamicObjectUtils.copy(adPoolDy, adPoolSnapDy);

                    adPoolSnapDy.set("billid", billDy.getLong("id"));
                    adPoolSnapDy.set("billentryid", entryId);
                    adPoolSnapList.add(adPoolSnapDy);
                }
            }
        }

        List<Long> billIds = Arrays.stream(dataEntities).map(item -> item.getLong("id")).collect(Collectors.toList());
        DynamicObject[] adPoolSnapByIds = SupSignHelper.loadAdPoolSnapByBillIds(billIds);
        List<Long> adPoolSnapIds = Arrays.stream(adPoolSnapByIds).map(item -> item.getLong("id")).collect(Collectors.toList());
        QFilter qFilter = new QFilter("id", "in", adPoolSnapIds);
        // Old snapshots of these bills are deleted before the new ones are saved, so each bill
        // keeps only the snapshots of this run, even when none were built for it.
        serviceHelper.deleteByFilter(qFilter.toArray());
        LOG.info("SupSignOp.saveAdPoolSnap delete adpoolsanp success");
        if (WTCCollections.isNotEmpty(adPoolSnapList)) {
            serviceHelper.save(adPoolSnapList.toArray(new DynamicObject[0]));
            LOG.info("SupSignOp.saveAdPoolSnap save adpoolsanp success");
        }

    }



}
