/*
 * Lists the API commands for the tool-list HTTP client, each with an integer code. The codes run
 * from 0 to 19 in declaration order, so each equals the constant's ordinal, and getValue returns
 * it.
 */
package app.toollist2;

public enum ApiCommand {
    GetToollistBanner(0),
    GetAnnouncementListMainPage(1),
    GetAnnouncementListSecondPage(2),
    GetWebAccountLogin(3),
    GetCustomerServicePage(4),
    GetMemberListItemTitle(5),
    QRCodeLogin(6),
    GameToolsVVIPMainTitle(7),
    GetVIPMemberQualifications(8),
    GameToolsVVIPNewDiscountInfo(9),
    GetVIPGiftListInfo(10),
    VIPStoreLink(11),
    CSQuestionType(12),
    GetCustomerServicesInfo(13),
    CSUploadPicture(14),
    CheckBinded(15),
    FastLogin(16),
    PreLoginModal(17),
    CheckVerifyCode(18),
    BindPhoneAccount(19);

    private final int code;

    ApiCommand(int fc_code) {
        code = fc_code;
    }

    public int getValue() {
        return code;
    }
}
