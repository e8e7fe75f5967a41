/* Stand-in of the maker's base module: attendance bill types and their names. */
package kd.wtc.wtbs.common.enums.bill;

public enum BillTypeEnum {

    SUPPLEMENTBILL("补卡单");

    private final String billName;

    BillTypeEnum(String billName) {
        this.billName = billName;
    }

    public String getBillName() {
        return billName;
    }
}
