/* Stand-in of the maker's base module: messages shared by attendance bills. */
package kd.wtc.wtbs.business.bill;

public class BillUnifyKDStringHelper {

    public static String notEffAttFile(String billName, String attFileNumber) {
        return String.format("考勤档案%s已失效，不能提交%s。", attFileNumber, billName);
    }
}
