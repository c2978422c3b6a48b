/*
 * Names each VIP request type with a fixed integer code, which VipHttpClient puts into result
 * bundles and matches in parseResult.
 */
package app.vip;

public enum ApiAction {

    VIPMemberQualifications(0),
    GameToolsGameBindVIP(1),
    CheckBinded(2),
    CheckVerifyCode(3),
    BindPhoneAccount(4),
    FianlCheckBinded(5),
    CommunicationBIND(6),
    GoldVIPQualifications(7),
    PhoneAccountInfoQuesAdd(8),
    CheckBirthdaySerial(9);

    private final int code;

    ApiAction(int code){
        this.code = code ;
    }

    public int getCode(){
        return this.code;
    }
}
