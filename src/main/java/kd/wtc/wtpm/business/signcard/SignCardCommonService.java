/*
 * Services shared by the sign-card bills.
 */
package kd.wtc.wtpm.business.signcard;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;

public class SignCardCommonService {

    /** Stamps each bill's submitdate with now. */
    public static void setSubmitDate(DynamicObject[] bills) {
        Date now = new Date();
        for (DynamicObject bill : bills) {
            bill.set("submitdate", now);
        }
    }
}
