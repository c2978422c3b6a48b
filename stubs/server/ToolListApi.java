// Stand-in for the platform's HTTP API (a game's server): the tool-list service (state, tabs, banners, announcements, customer service with uploads, account tab, fast login, VIP centre, gift codes, pre-login modal).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Replies carry "Status" (1 success) as the tool-list clients parse it, page texts in English.
 * State: the questions sent to customer service (tickets) and the one-time web-login links
 * given out. Customer-service questions need server, role, a valid e-mail, a question type and a
 * description, and at most 3 pictures of up to 3 MB (Status -5 with the reason otherwise).
 */
final class ToolListApi {
    static final String IMAGES = "img.gamehub.example";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final ApiServer server;
    /** Questions received by customer service: their fields and picture sizes. */
    final List<Map<String, Object>> tickets = new ArrayList<Map<String, Object>>();
    /** One-time web-login links given out: token -> account name. */
    final Map<String, String> webLogins = new LinkedHashMap<String, String>();

    ToolListApi(ApiServer server) {
        this.server = server;
        server.route("/api/ToolList/GetToolListState", this::state);
        server.route("/api/ToolList/GetToolListBookmark", this::bookmarks);
        server.route("/api/ToolList/Banner", this::banner);
        server.route("/api/ToolList/AnnouncementListMainPage", this::announcementsMain);
        server.route("/api/ToolList/AnnouncementListSecondPage", this::announcementsSecond);
        server.route("/api/ToolList/CustomerServicePage", this::customerService);
        server.route("/api/CustomeService/CSToolsPageText", this::customerServiceTexts);
        server.route("/api/CSTools/PostFile", this::postFile);
        server.route("/api/ToolList/GetToolListAccount", this::accountTexts);
        server.route("/api/ToolList/FastLoginURL", this::fastLoginUrl);
        server.route("/api/ToolList/PreLoginModal_Get", this::preLoginModal);
        server.route("/api/ToolList/GameToolsVVIPMainTitle", this::vipCentre);
        server.route("/api/ToolList/GameToolsVVIPNewDiscountInfo", this::vipNews);
        server.route("/api/MemberV3/GetList", this::giftCodes);
        server.route("/api/VIP/VIPStoreLink", this::vipStoreLink);
    }

    String today() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        return format.format(new Date(server.now()));
    }

    /** The date of the newest announcement (setting newsDate), else today. */
    String newsDate() {
        return server.setting("newsDate").isEmpty() ? today() : server.setting("newsDate");
    }

    private static Response status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", String.valueOf(status));
        o.addProperty("Msg", message);
        return Response.json(o);
    }

    private static Response data(JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", "1");
        o.addProperty("Msg", "Success");
        o.add("Data", data);
        return Response.json(o);
    }

    private static JsonObject item(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private MemberApi.Account account(Request r, String... fields) {
        for (String field : fields) {
            if (r.has(field)) {
                MemberApi.Account a = server.member.byGameUid(r.param(field));
                if (a == null) {
                    a = server.member.byNpUid(r.param(field));
                }
                if (a != null) {
                    return a;
                }
            }
        }
        return null;
    }

    /** Whether the game shows the floating tool list, and what it offers. */
    private Response state(Request r) {
        ApiServer.App app = server.app(r.param("AppID"));
        if (app == null) {
            return status(-101, "AppIDError");
        }
        JsonObject state = new JsonObject();
        state.addProperty("AppID", app.id);
        state.addProperty("PackageName", r.param("PackageName"));
        state.addProperty("OSType", "1");
        state.addProperty("ToolListVersion", r.has("ToolListVersion") ? r.param("ToolListVersion") : "3");
        state.addProperty("Language", "en_US");
        state.addProperty("Color", "#FFB400");
        state.addProperty("Status", server.intSetting("toolList"));
        state.addProperty("PicUrl", Media.imageUrl(IMAGES, "toollist-button"));
        state.addProperty("BannerStatus", server.intSetting("bannerStatus"));
        state.addProperty("ShowVIPModal", server.intSetting("vipModal"));
        state.addProperty("ShowVVIPModal", server.intSetting("vvipModal"));
        state.addProperty("TimeZone", 8);
        JsonObject functions = new JsonObject();
        functions.addProperty("Toollist", 1);
        functions.addProperty("Chatroom", 0);
        JsonArray functionList = new JsonArray();
        functionList.add(functions);
        state.add("FunctionName", functionList);
        JsonArray data = new JsonArray();
        data.add(state);
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", 1);
        reply.addProperty("Message", "Success");
        reply.add("Data", data);
        return Response.json(reply);
    }

    /** The tool list's tabs: Banner, 9sGroup (announcements), Account, 9sCs (customer service), VIP. */
    private Response bookmarks(Request r) {
        ApiServer.App app = server.app(r.param("AppID"));
        if (app == null) {
            return status(-101, "AppIDError");
        }
        String[][] tabs = {
                {"1", "Events", "Banner", server.setting("bannerMode")},
                {"2", "News", "9sGroup", "Announcements"},
                {"3", "Account", "Account", "Your account"},
                {"4", "Service", "9sCs", "Customer service"},
                {"5", "VIP", "VIP", "VIP centre"},
        };
        boolean images = server.intSetting("toolListImages") == 1;
        JsonArray data = new JsonArray();
        for (String[] tab : tabs) {
            JsonObject o = new JsonObject();
            o.addProperty("ID", Integer.parseInt(tab[0]));
            o.addProperty("Bookmark", tab[1]);
            o.addProperty("Status", 1);
            o.addProperty("Type", tab[2]);
            o.addProperty("Memo", tab[3]);
            o.addProperty("Logdate", newsDate());
            o.addProperty("WebViewURL", OpenApi.PORTAL + "/web/" + tab[2].toLowerCase(Locale.ROOT) + ".html");
            if (images) {
                o.addProperty("PicUrlRelease", Media.imageUrl(IMAGES, "tab" + tab[0]) + "?word=" + tab[1]);
                o.addProperty("PicUrlPressed", Media.imageUrl(IMAGES, "tab" + tab[0] + "r") + "?word=" + tab[1]);
            } else {
                o.add("PicUrlRelease", JsonNull.INSTANCE);
                o.add("PicUrlPressed", JsonNull.INSTANCE);
            }
            data.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", 1);
        reply.addProperty("Message", "Success");
        reply.add("Data", data);
        return Response.json(reply);
    }

    /**
     * The event banners (also the news screen's): LinkType 1 browser after a confirm, 2 picture
     * only, 3 in-app web view, 4 the pre-login modal of the game PreAppID, 5 one-click web login.
     */
    private Response banner(Request r) {
        if (server.app(r.param("AppID")) == null) {
            return status(-101, "AppIDError");
        }
        JsonArray data = new JsonArray();
        // in the order they were added, not the order they show in (by Index, the login one last)
        String[][] banners = {
                {"1", "1", OpenApi.PORTAL + "/web/event-spring.html", ""},
                {"5", "5", OpenApi.PORTAL + "/web/member.html", ""},
                {"3", "4", "", "WARTW2"},
                {"2", "3", OpenApi.PORTAL + "/web/event-guide.html", ""},
                {"4", "2", "", ""},
        };
        for (String[] b : banners) {
            JsonObject o = new JsonObject();
            o.addProperty("Index", Integer.parseInt(b[0]));
            o.addProperty("LinkType", Integer.parseInt(b[1]));
            o.addProperty("PicUrl", Media.imageUrl(IMAGES, "banner" + b[0]));
            o.addProperty("Url", b[2]);
            o.addProperty("PreAppID", b[3]);
            data.add(o);
        }
        return data(data);
    }

    /** Announcement boards: Nextpage opens a second page (by Index), Webview and Browser an article. */
    private Response announcementsMain(Request r) {
        if (server.app(r.param("AppID")) == null) {
            return status(-101, "AppIDError");
        }
        JsonArray data = new JsonArray();
        // in the order they were made; Sort is the order they show in
        data.add(item("Index", "1", "Title", "Announcements", "Type", "Nextpage", "NewPost", "1", "Url", "", "Sort", "1"));
        data.add(item("Index", "4", "Title", "Official site", "Type", "Browser", "NewPost", "0", "Url", OpenApi.PORTAL + "/", "Sort", "4"));
        data.add(item("Index", "2", "Title", "Events", "Type", "Nextpage", "NewPost", "0", "Url", "", "Sort", "2"));
        data.add(item("Index", "3", "Title", "Game guide", "Type", "Webview", "NewPost", "0", "Url", OpenApi.PORTAL + "/web/guide.html", "Sort", "3"));
        JsonObject o = new JsonObject();
        o.addProperty("Status", "1");
        o.addProperty("Msg", "Success");
        o.addProperty("LogDate", newsDate());
        o.add("Data", data);
        return Response.json(o);
    }

    private Response announcementsSecond(Request r) {
        if (server.app(r.param("AppID")) == null) {
            return status(-101, "AppIDError");
        }
        String board = r.has("Index") ? r.param("Index") : "1";
        JsonArray data = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("Index", Integer.parseInt(board) * 100 + i);
            o.addProperty("Title", (board.equals("2") ? "Event " : "Notice ") + i);
            o.addProperty("Type", i == 3 ? "Browser" : "Webview");
            o.addProperty("NewPost", i == 1 ? 1 : 0);
            o.addProperty("Url", OpenApi.PORTAL + "/web/article-" + board + "-" + i + ".html");
            data.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("Status", "1");
        o.addProperty("Msg", "Success");
        o.addProperty("LogDate", Integer.parseInt(newsDate()));
        o.add("Data", data);
        return Response.json(o);
    }

    /**
     * The customer-service list: a web page, the questions asked so far (CSQuery, a web page for a
     * bound phone) and the question form (BananaCS: question types, then the form).
     */
    private Response customerService(Request r) {
        if (server.app(r.param("AppID")) == null) {
            return status(-101, "AppIDError");
        }
        JsonArray data = new JsonArray();
        data.add(item("Index", "1", "Title", "Help centre", "LinkType", "Webview", "Url", OpenApi.PORTAL + "/web/help.html"));
        data.add(item("Index", "2", "Title", "My questions", "LinkType", "CSQuery", "Url", OpenApi.PORTAL + "/web/cs-query.html"));
        data.add(item("Index", "3", "Title", "Ask a question", "LinkType", "BananaCS", "Url", ""));
        return data(data);
    }

    /** PageName 1: the question types (-103 while the account has no bound phone); 2: the form's texts. */
    private Response customerServiceTexts(Request r) {
        if (server.app(r.param("AppID")) == null) {
            return status(-101, "AppIDError");
        }
        if ("1".equals(r.param("PageName"))) {
            MemberApi.Account a = account(r, "Uid", "UID");
            if (a == null) {
                return status(-107, "AccountError");
            }
            if (!server.vip.phones.containsKey(a.npUid)) {
                return status(-103, "Please bind your phone first");
            }
            JsonArray data = new JsonArray();
            data.add(item("QuestionType", "1", "QuestionTypeName", "Account"));
            data.add(item("QuestionType", "2", "QuestionTypeName", "Payment"));
            data.add(item("QuestionType", "3", "QuestionTypeName", "Bug report"));
            data.add(item("QuestionType", "4", "QuestionTypeName", "Other"));
            JsonObject o = new JsonObject();
            o.addProperty("Status", "1");
            o.addProperty("Msg", "Success");
            o.addProperty("Title", "What is your question about?");
            o.add("Data", data);
            return Response.json(o);
        }
        JsonArray data = new JsonArray();
        data.add(item("Type", "Question type", "ServerID", "Server", "RoleID", "Role ID", "Email", "E-mail",
                "Time", "When did it happen?", "DescriptionTitle", "Description", "DescriptionHint", "Tell us what happened",
                "Picture", "Pictures", "File", "Add picture", "NoFile", "No picture", "FileHint", "Up to 3 pictures, 3 MB each",
                "Submit", "Submit", "Cancel", "Cancel",
                "ErrorForServerID", "Please enter your server.", "ErrorForRoleID", "Please enter your role ID.",
                "ErrorForEmail", "Please enter your e-mail.", "ErrorForEmailForFormat", "Please enter a valid e-mail.",
                "ErrorForQuestionType", "Please choose a question type.", "ErrorForQuestionDate", "Please choose when it happened.",
                "ErrorForReturnContent", "Please describe your question.", "ErrorForImageSize", "A picture may be at most 3 MB.",
                "ErrorForImageCount", "At most 3 pictures.", "ErrorForImageOther1", "This file is not a picture.",
                "ErrorForImageOther2", "The picture could not be read.", "SelectDate", "Choose a date", "SelectTime", "Choose a time",
                "Next", "Next", "Confirm", "Confirm",
                "ErrorForPermission1", "Allow access to your pictures to add one.", "ErrorForPermission2", "Access to pictures was refused."));
        return data(data);
    }

    /** A question to customer service with its pictures. */
    private Response postFile(Request r) {
        if (server.app(r.param("Appid")) == null) {
            return status(-101, "AppIDError");
        }
        MemberApi.Account a = account(r, "Uid");
        if (a == null) {
            return status(-107, "AccountError");
        }
        String[][] required = {{"ServerID", "Please enter your server."}, {"RoleID", "Please enter your role ID."},
                {"QuestionType", "Please choose a question type."}, {"ReturnContent", "Please describe your question."}};
        for (String[] field : required) {
            if (r.param(field[0]).trim().isEmpty()) {
                return status(-5, field[1]);
            }
        }
        if (!EMAIL.matcher(r.param("Email").trim()).matches()) {
            return status(-5, "Please enter a valid e-mail.");
        }
        if (r.files.size() > 3) {
            return status(-5, "At most 3 pictures.");
        }
        for (int size : r.files.values()) {
            if (size > 3 * 1024 * 1024) {
                return status(-5, "A picture may be at most 3 MB.");
            }
        }
        Map<String, Object> ticket = new LinkedHashMap<String, Object>(r.params);
        ticket.put("pictures", new ArrayList<Integer>(r.files.values()));
        tickets.add(ticket);
        return status(1, "Your question was sent (ticket " + (1000 + tickets.size()) + "). We will answer by e-mail.");
    }

    /** The account tab's texts. */
    private Response accountTexts(Request r) {
        if (server.app(r.param("AppID")) == null) {
            return status(-101, "AppIDError");
        }
        JsonArray data = new JsonArray();
        data.add(item("game_account", "Game account", "playgame_name", "Player: ", "role_id", "Role ID: ", "server_id", "Server: ",
                "web_password_btn", "Web password", "get_web_password", "Get a web password",
                "get_web_password_loading", "Getting the password...", "get_web_password_again", "Get a new password",
                "password_valid", "Valid for: ", "qrcode_login", "Log in on the website by QR code", "copy_data", "Copy",
                "key1", "Web login", "key2", ""));
        return data(data);
    }

    /** A one-time link that logs the website in as the account, for its current web password. */
    private Response fastLoginUrl(Request r) {
        if (server.app(r.param("AppID")) == null) {
            return status(-101, "AppIDError");
        }
        MemberApi.Account a = server.member.byName(r.param("Account"));
        if (a == null) {
            return status(-107, "AccountError");
        }
        if (a.webPassword.isEmpty() || !a.webPassword.equals(r.param("Password")) || server.now() > a.webPasswordUntil) {
            return status(-110, "PasswordError");
        }
        String token = server.token();
        webLogins.put(token, a.account);
        return status(1, OpenApi.PORTAL + "/web/login.html?token=" + token);
    }

    /**
     * The pre-login modal of another game (PreAppID) promoted in a banner: while the account (UID)
     * has no bound phone, -103 with the phone-bind page (Page1, AreaCode); then the gift page.
     */
    private Response preLoginModal(Request r) {
        if (server.app(r.param("AppID")) == null) {
            return status(-101, "AppIDError");
        }
        String pre = r.param("PreAppID");
        MemberApi.Account a = account(r, "UID");
        if (a != null && !server.vip.phones.containsKey(a.npUid)) {
            JsonObject page = item("BigTitle", "Pre-register " + pre, "MainTitle", "Bind your phone to pre-register",
                    "SubTitle1", "Phone number", "SubTitle2", "SMS code", "ButtonText1_1", "Send code", "ButtonText3", "Bind",
                    "TextBox_Placeholder1", "Phone number", "TextBox_Placeholder2", "SMS code");
            JsonArray pages = new JsonArray();
            pages.add(page);
            JsonArray areas = new JsonArray();
            areas.add(item("Area", "Taiwan", "AreaCode", "+886", "Description", "Taiwan (+886)"));
            areas.add(item("Area", "Japan", "AreaCode", "+81", "Description", "Japan (+81)"));
            JsonObject o = new JsonObject();
            o.addProperty("Status", "-103");
            o.addProperty("Msg", "Please bind your phone first");
            o.add("Page1", pages);
            o.add("AreaCode", areas);
            return Response.json(o);
        }
        JsonArray data = new JsonArray();
        JsonObject o = item("Title", "Pre-register " + pre, "Language", r.param("Language"), "BtnContent_C", "FB",
                "BannerURL", Media.imageUrl(IMAGES, "prelogin-" + pre), "ModalContent", "You are pre-registered: your gift comes at launch.",
                "BtnUrl_A", OpenApi.PORTAL + "/web/prelogin-" + pre.toLowerCase(Locale.ROOT) + ".html",
                "BtnUrl_C", OpenApi.PORTAL + "/web/gift.html");
        o.addProperty("BtnStatus_A", 1);
        o.addProperty("BtnStatus_C", 1);
        data.add(o);
        return data(data);
    }

    /** The VIP centre's entries. */
    private Response vipCentre(Request r) {
        if (server.app(r.param("AppID")) == null) {
            return status(-101, "AppIDError");
        }
        JsonArray data = new JsonArray();
        data.add(item("Title", "Bind your phone", "ActionType", "VIPDataBind", "Sort", "1", "SubTitle1", "VIP data", "SubTitle2", "Bind to receive VIP gifts"));
        data.add(item("Title", "VIP news", "ActionType", "VIPNEWMessage", "Sort", "2", "SubTitle1", "News", "SubTitle2", "Offers for VIPs"));
        data.add(item("Title", "Gift codes", "ActionType", "VIPGiftCodeCenter", "Sort", "3", "SubTitle1", "Gifts", "SubTitle2", "Your gift codes"));
        data.add(item("Title", "VIP store", "ActionType", "VIPMarket", "Sort", "4", "SubTitle1", "Store", "SubTitle2", "Opens in the browser"));
        JsonObject o = new JsonObject();
        o.addProperty("Status", "1");
        o.addProperty("Msg", "Success");
        o.addProperty("LogDate", today());
        o.add("Data", data);
        return Response.json(o);
    }

    private Response vipNews(Request r) {
        if (server.app(r.param("AppID")) == null) {
            return status(-101, "AppIDError");
        }
        JsonArray data = new JsonArray();
        data.add(item("ServiceContent", "Double VIP points this weekend", "StartTime", today(), "Sort", "1"));
        data.add(item("ServiceContent", "VIP birthday gifts are back", "StartTime", today(), "Sort", "2"));
        return data(data);
    }

    /** The gift codes of the account: the birthday and VIP-survey serials it received. */
    private Response giftCodes(Request r) {
        if (server.app(r.param("AppID")) == null) {
            return status(-101, "AppIDError");
        }
        MemberApi.Account a = account(r, "GameUID", "UID", "Uid");
        if (a == null) {
            return status(-107, "AccountError");
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, String> serial : server.vip.serialsOf(a).entrySet()) {
            data.add(item("Title", serial.getKey(), "Description", serial.getValue(), "Url", OpenApi.PORTAL + "/web/redeem.html"));
        }
        return data(data);
    }

    private Response vipStoreLink(Request r) {
        if (server.app(r.param("AppID")) == null) {
            return status(-101, "AppIDError");
        }
        JsonObject o = new JsonObject();
        o.addProperty("Status", "1");
        o.addProperty("Msg", "Success");
        o.add("Data", item("Url", OpenApi.PORTAL + "/web/vip-store.html"));
        return Response.json(o);
    }
}
