/*
 * Field names of the make-up card bills.
 */
package kd.wtc.wtpm.constants.suppleapply;

public interface SuppleApplyConstants {

    String PERSONID_ID = "personid.id";
}
