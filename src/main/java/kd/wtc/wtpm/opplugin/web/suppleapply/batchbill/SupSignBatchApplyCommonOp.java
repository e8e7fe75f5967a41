/*
 * Common base of the batch make-up card apply operation plug-ins.
 */
package kd.wtc.wtpm.opplugin.web.suppleapply.batchbill;

import kd.hr.hbp.opplugin.web.HRCoreBaseBillOp;

public class SupSignBatchApplyCommonOp extends HRCoreBaseBillOp {
}
