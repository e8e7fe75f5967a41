/*
 * Messages of the make-up card bill checks.
 */
package kd.wtc.wtpm.constants.suppleapply;

public class SupSignKDString {

    public static String selectPerson() {
        return "请选择考勤人员。";
    }

    public static String mustOne() {
        return "补卡信息至少需要一行。";
    }

    /** Prefix of a row's message, with the row number. */
    public static String entryIndex() {
        return "第%s行：";
    }

    public static String failByOther() {
        return "本行校验通过，因其他行校验失败不能提交。";
    }

    public static String quotaUsedUpSelf() {
        return "您的补卡次数已用完。";
    }

    public static String quotaUsedUpOther() {
        return "该人员的补卡次数已用完。";
    }

    public static String lastQuota() {
        return "本次补卡将用完最后一次补卡次数。";
    }
}
