/*
 * VIP page identifiers whose codes 0 to 4 equal their declaration order.
 */
package app.toollist2;

public enum VipPage {
    VIP_MAIN_PAGE(0),
    VIP_BINDING(1),
    VIP_NEWS(2),
    VIP_SERIAL_NUMBER(3),
    VIP_STORE(4);

    private int code;
    VipPage(int fc_code) {
        code = fc_code;
    }

    public int getValue() {
        return code;
    }
}
