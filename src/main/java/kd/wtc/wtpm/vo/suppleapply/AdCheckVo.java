/*
 * Check data of one make-up card row: its bill and row ids, the quota pool of its attendance file
 * with that pool's rule, and the outcome of the checks (passed until a check fails).
 */
package kd.wtc.wtpm.vo.suppleapply;

import kd.bos.dataentity.entity.DynamicObject;

public class AdCheckVo {

    private final long id;
    private final long entryId;
    private final DynamicObject supQuotaPool;
    private final DynamicObject adRuleDy;
    private boolean checkPass = true;
    private boolean checkWarningPass = true;
    private String errorMsg;
    private String warnMsg;

    public AdCheckVo(long id, long entryId, DynamicObject supQuotaPool, DynamicObject adRuleDy) {
        this.id = id;
        this.entryId = entryId;
        this.supQuotaPool = supQuotaPool;
        this.adRuleDy = adRuleDy;
    }

    public long getId() {
        return id;
    }

    public long getEntryId() {
        return entryId;
    }

    public long getSupSignInfoId() {
        return entryId;
    }

    public DynamicObject getSupQuotaPool() {
        return supQuotaPool;
    }

    public DynamicObject getAdRuleDy() {
        return adRuleDy;
    }

    public boolean isCheckPass() {
        return checkPass;
    }

    public boolean isCheckWarningPass() {
        return checkWarningPass;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getWarnMsg() {
        return warnMsg;
    }

    public void fail(String errorMsg) {
        this.checkPass = false;
        this.errorMsg = errorMsg;
    }

    public void warn(String warnMsg) {
        this.checkWarningPass = false;
        this.warnMsg = warnMsg;
    }
}
