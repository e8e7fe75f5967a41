/*
 * Whom a sign-card bill is for: the applicant or another person.
 */
package kd.wtc.wtpm.enums;

public enum SignCardBillTypeEnum {
    SELF_BILL,
    OTHER_BILL
}
