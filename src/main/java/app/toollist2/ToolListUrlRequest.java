/*
 * Maps a tool-list command to its endpoint and posts the owning client's parameters there, after
 * raising the static isRequesting flag. Most commands send the plain params map. QR-code login
 * sends encryptedParams instead. Fast login hands params to runWithPermission instead of posting.
 * A command with no case sets the flag and sends nothing, and each post passes the command itself
 * alongside the URL.
 */
package app.toollist2;

import android.util.Log;

class ToolListUrlRequest implements Runnable {

    private final ToolListHttpClient activity;
    private final ApiCommand urlType;

    ToolListUrlRequest(ToolListHttpClient activity, ApiCommand urlType) {
        this.activity = activity;
        this.urlType = urlType;
    }

    @Override
    public void run() {
        // The flag is set before the switch and is not cleared here, so it stays true even for a
        // command with no matching case.
        ToolListHttpClient.isRequesting = true;
        switch (urlType) {
            case GetToollistBanner:
                Log.i("ToollistLog", "UrlType = GetToollistBanner");
                // Banner, announcement, customer-service page and account requests all share the
                // tool-list base path.
                activity.httpPost(urlType, "https://api-SDK.gameplatform.example/api/ToolList/Banner", activity.params);
                break;
            case GetAnnouncementListMainPage:
                Log.i("ToollistLog", "UrlType = GetAnnouncementListMainPage");
                activity.httpPost(urlType, "https://api-SDK.gameplatform.example/api/ToolList/AnnouncementListMainPage", activity.params);
                break;
            case GetAnnouncementListSecondPage:
                Log.i("ToollistLog", "UrlType = GetAnnouncementListSecondPage");
                activity.httpPost(urlType, "https://api-SDK.gameplatform.example/api/ToolList/AnnouncementListSecondPage", activity.params);
                break;
            case GetCustomerServicePage:
                Log.i("ToollistLog", "UrlType = GetCustomerServicePage");
                activity.httpPost(urlType, "https://api-SDK.gameplatform.example/api/ToolList/CustomerServicePage", activity.params);
                break;
            case FastLogin:
                Log.i("ToollistLog", "UrlType = FastLoginUrl");
                // This case makes no post itself; any request is left to runWithPermission, which
                // receives the map.
                activity.runWithPermission(activity.params);
                break;

            case GetMemberListItemTitle:
                // The log text uses the endpoint name GetToolListAccount rather than the enum
                // constant's name.
                Log.i("ToollistLog", "UrlType = GetToolListAccount");
                activity.httpPost(urlType, "https://api-SDK.gameplatform.example/api/ToolList/GetToolListAccount", activity.params);
                break;

            case QRCodeLogin:
                Log.i("ToollistLog", "UrlType = QRCodeLogin");
                // This is the only case that sends encryptedParams; every other post sends params.
                activity.httpPost(urlType, "https://api.gameplatform.example/api/MemberV3/QRCodeLogin", activity.encryptedParams);
                break;

            case GetVIPGiftListInfo:
                Log.i("ToollistLog", "UrlType = GetVIPGiftListInfo");
                activity.httpPost(urlType, "https://api.gameplatform.example/api/MemberV3/GetList", activity.params);
                break;

            case VIPStoreLink:
                Log.i("ToollistLog", "UrlType = VIPStoreLink");
                activity.httpPost(urlType, "https://api.gameplatform.example/api/VIP/VIPStoreLink", activity.params);
                break;

            case GetCustomerServicesInfo:
                Log.i("ToollistLog", "UrlType = GetCustomerServicesInfo");
                // GetCustomerServicesInfo and CSQuestionType post the same params to the same
                // endpoint, so they differ only in the command passed along.
                activity.httpPost(urlType, "https://api-sdk.gameplatform.example/api/CustomeService/CSToolsPageText", activity.params);
                break;

            case CheckBinded:
                Log.i("ToollistLog", "UrlType = CheckBinded");
                // PhoneBindRequest posts to this same endpoint, but this path raises isRequesting
                // rather than the VIP busy flag.
                activity.httpPost(urlType, "https://api.gameplatform.example/API/PhoneMemberBind/CheckBinded", activity.params);
                break;

            case PreLoginModal:
                Log.i("ToollistLog", "UrlType = PreLoginModal");
                activity.httpPost(urlType, "https://api-sdk.gameplatform.example/api/ToolList/PreLoginModal_Get?", activity.params);
                break;

            case CSQuestionType:
                Log.i("ToollistLog", "UrlType = CSQuestionType");
                activity.httpPost(urlType, "https://api-sdk.gameplatform.example/api/CustomeService/CSToolsPageText", activity.params);
                break;
        }
    }

}
