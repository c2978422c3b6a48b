// Stand-in for the platform's HTTP API (a game's server): the VIP and phone-binding services (VIP qualification, bound phones with SMS codes, VIP survey and contact form, birthday gift).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * State per account (by its platform uid): the bound phone, the SMS code sent for a phone
 * (always the setting smsCode: the stand-in sends no SMS), the contact details of the survey,
 * and the gift serials given (survey, birthday per month). Replies carry "code" and "msg":
 * 1 success; CheckBinded -2 bound (msg the phone) / 1 not; qualification 1 VVIP, -101 not,
 * -102 phone bound and survey done, 2 phone bound but no survey yet; -1 invalid phone, -3 phone bound to another account, -4 wrong code,
 * -5 invalid contact details, 0 no birthday gift.
 */
final class VipApi {
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9]{8,15}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final ApiServer server;
    /** platform uid -> bound phone */
    final Map<String, String> phones = new LinkedHashMap<String, String>();
    /** platform uid + "/" + phone -> SMS code sent */
    final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
    /** platform uid -> contact details from the survey */
    final Map<String, Map<String, String>> contacts = new LinkedHashMap<String, Map<String, String>>();
    /** platform uid -> (gift name -> serial) */
    final Map<String, Map<String, String>> serials = new LinkedHashMap<String, Map<String, String>>();

    VipApi(ApiServer server) {
        this.server = server;
        member("/API/PhoneMemberBind/VIPMemberQualifications", this::memberQualifications, "GameUID");
        member("/api/VIPMember/GetVIPMemberQualifications", this::vvipQualifications, "GameUid", "UID");
        server.route("/api/ToolList/GameToolsGameBindVIP", this::surveyPages);
        server.route("/api/ToolList/GameToolsVIPModalInfo_Get", this::vipModal);
        member("/API/PhoneMemberBind/CheckBinded", this::checkBinded, "UID");
        member("/API/PhoneMemberBind/CheckVerifyCode", this::sendCode, "UID");
        member("/API/PhoneMemberBind/BindPhoneAccount", this::bindPhone, "UID");
        member("/api/VIPMember/PhoneAccountInfo_QuesAdd", this::contactForm, "GameUid");
        member("/api/VIPMember/CheckBirthdaySerial", this::birthdaySerial, "GameUid");
    }

    /** The account's services: the app id, then the account (named by the first of these parameters that has one). */
    private interface MemberEndpoint {
        Response serve(Request r, MemberApi.Account a);
    }

    private void member(String path, MemberEndpoint endpoint, String... fields) {
        server.route(path, r -> {
            if (server.app(r.param("AppID")) == null) {
                return code(-101, "AppIDError");
            }
            MemberApi.Account a = account(r, fields);
            return a == null ? code(-107, "AccountError") : endpoint.serve(r, a);
        });
    }

    private MemberApi.Account account(Request r, String... fields) {
        for (String field : fields) {
            if (r.has(field)) {
                MemberApi.Account a = server.member.byNpUid(r.param(field));
                if (a == null) {
                    a = server.member.byGameUid(r.param(field));
                }
                if (a != null) {
                    return a;
                }
            }
        }
        return null;
    }

    private static Response code(int code, String msg) {
        return Response.json(ApiServer.code(code, msg));
    }

    Map<String, String> serialsOf(MemberApi.Account a) {
        Map<String, String> s = serials.get(a.npUid);
        return s != null ? s : new LinkedHashMap<String, String>();
    }

    private String serial(MemberApi.Account a, String gift) {
        Map<String, String> s = serials.get(a.npUid);
        if (s == null) {
            s = new LinkedHashMap<String, String>();
            serials.put(a.npUid, s);
        }
        String serial = s.get(gift);
        if (serial == null) {
            serial = server.randomText(12, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
            s.put(gift, serial);
        }
        return serial;
    }

    /** Whether the signed-in account (GameUID) is VIP-qualified: code 1 yes, 0 no (the tool list's VIP flag). */
    private Response memberQualifications(Request r, MemberApi.Account a) {
        boolean vip = server.intSetting("vip") == 1;
        JsonObject o = ApiServer.code(vip ? 1 : 0, vip ? "VIP" : "Not VIP");
        o.addProperty("IsVIP", vip ? 1 : 0);
        return Response.json(o);
    }

    /** The VIP survey's gate: -102 phone bound and survey sent, 2 bound but no survey, 1 qualified (setting vip), -101 not. */
    private Response vvipQualifications(Request r, MemberApi.Account a) {
        if (phones.containsKey(a.npUid)) {
            return contacts.containsKey(a.npUid) ? code(-102, "Already bound") : code(2, "Bound, survey not finished");
        }
        return server.intSetting("vip") == 1 ? code(1, "Qualified") : code(-101, "Not qualified");
    }

    private static JsonArray page(JsonObject page) {
        JsonArray a = new JsonArray();
        a.add(page);
        return a;
    }

    private static JsonObject texts(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    /** The VIP survey's pages: banner, phone bind, contact, gift, details, serial; area codes and age ranges. */
    private Response surveyPages(Request r) {
        if (server.app(r.param("AppID")) == null) {
            return Response.json(ApiServer.status(-101, "AppIDError"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("Status", 1);
        o.addProperty("Msg", "Success");
        o.add("Page1", page(texts("BigTitle", "VIP membership", "MainTitle", "Become a VIP", "SubTitle1", "Bind your phone",
                "SubTitle2", "and receive VIP gifts", "ButtonText1", "Join now", "ButtonText1_1", "Send code", "ButtonText3", "Bind",
                "TextBox_Placeholder1", "Phone number", "TextBox_Placeholder2", "SMS code",
                "EventBNUrl", Media.imageUrl(ToolListApi.IMAGES, "vip-banner"), "CheckText", "Don't show again today")));
        o.add("Page2", page(texts("BigTitle", "Bind your phone", "MainTitle", "1. Phone binding", "SubTitle1", "Phone number",
                "ButtonText1_1", "Send code", "SubTitle2", "SMS code", "ButtonText2_1", "Send the code first", "TextBox_Placeholder1", "Phone number",
                "TextBox_Placeholder2", "SMS code", "ButtonText3", "Next", "ButtonText2_2", "Bind", "ButtonText2_3", "Bound",
                "ButtonText1_3", "Phone bound", "ButtonText1_2", "Resend", "ButtonText2", "Next", "Description", "We only use your phone for VIP services.")));
        o.add("Page3", page(texts("BigTitle", "Contact", "MainTitle", "How can we reach you?", "TextBox_Placeholder1", "Messenger ID",
                "SubTitle1", "Optional", "SubTitle2", "Note", "Note", "Your VIP manager will contact you.", "ButtonText1", "Send",
                "CommunicationSoftWare", "LINE,WhatsApp,WeChat")));
        o.add("Page4", page(texts("BigTitle", "Gift", "MainTitle", "Your VIP gift", "SubTitle1", "Thank you for joining",
                "ButtonText1", "Close", "EventBNUrl", Media.imageUrl(ToolListApi.IMAGES, "vip-gift"), "GiftName", "VIP welcome pack")));
        o.add("Page5", page(texts("BigTitle", "Your details", "CommunicationSoftWare", "E-mail", "MainTitle", "Name", "SubTitle1", "Birthday",
                "ButtonText1_1", "Mr", "ButtonText1_2", "Ms", "ButtonText1_3", " and over", "SubTitle2", "Age", "ButtonText2_1", "month",
                "ButtonText2_2", "day", "ButtonText2_3", " and under", "CheckText", "Send",
                "TextBox_Placeholder1", "Bind your phone for the first time and receive ", "TextBox_Placeholder2", " in your in-game mail.",
                "ButtonText3_1", "I agree to the use of my details as set out in the ", "ButtonText3_2", "Membership Terms",
                "ButtonText3_3", " and the ", "ButtonText3_4", "Privacy Policy", "ButtonText3_5", ".")));
        o.add("Page6", page(texts("BigTitle", "Thank you", "MainTitle", "A gift comes in your birthday month; here is a reward serial too.",
                "SubTitle1", " Redeem it in the game.", "ButtonText1", "Reward serial:", "SubTitle2", "Questions? Contact VIP support.",
                "ButtonText2", "Copy")));
        JsonArray areas = new JsonArray();
        areas.add(texts("Area", "Taiwan", "AreaCode", "+886", "Description", "Taiwan (+886)"));
        areas.add(texts("Area", "Hong Kong", "AreaCode", "+852", "Description", "Hong Kong (+852)"));
        areas.add(texts("Area", "Japan", "AreaCode", "+81", "Description", "Japan (+81)"));
        o.add("AreaCode", areas);
        JsonArray ages = new JsonArray();
        String[][] ranges = {{"1", "0", "17"}, {"2", "18", "24"}, {"3", "25", "34"}, {"4", "35", "255"}};
        for (String[] range : ranges) {
            JsonObject age = texts("AgeID", range[0], "AgeFrom", range[1], "AgeTo", range[2]);
            age.addProperty("AgeRange", range[1] + "-" + range[2]);
            ages.add(age);
        }
        o.add("AgeRange", ages);
        return Response.json(o);
    }

    /** The gold-VIP modal: a banner and a web page. */
    private Response vipModal(Request r) {
        ApiServer.App app = server.app(r.param("AppID"));
        if (app == null) {
            return Response.json(ApiServer.status(-101, "AppIDError"));
        }
        if (r.has("OpenID") && !ApiServer.md5(app.id + app.key + r.param("GameUid") + "3" + r.param("OpenID")).equalsIgnoreCase(r.param("sign"))) {
            return Response.json(ApiServer.status(-100, "SignError"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("Status", 1);
        o.addProperty("Msg", "Success");
        JsonArray data = new JsonArray();
        data.add(texts("BigTitle", "Gold VIP", "ButtonText1", "Learn more", "CheckText", "Don't show again today",
                "EventBNUrl", Media.imageUrl(ToolListApi.IMAGES, "gold-vip"), "WebURL", OpenApi.PORTAL + "/web/gold-vip.html"));
        o.add("Data", data);
        return Response.json(o);
    }

    private Response checkBinded(Request r, MemberApi.Account a) {
        String phone = phones.get(a.npUid);
        if (phone != null) {
            return code(-2, phone.substring(0, Math.max(0, phone.length() - 4)).replaceAll("[0-9]", "*") + phone.substring(Math.max(0, phone.length() - 4)));
        }
        return code(1, "Please bind your phone first.");
    }

    /** Sends the SMS code for the phone (the code is the setting smsCode). */
    private Response sendCode(Request r, MemberApi.Account a) {
        String phone = r.param("PhoneNumber").replace(" ", "");
        if (!PHONE.matcher(phone).matches()) {
            return code(-1, "Please enter a valid phone number.");
        }
        for (Map.Entry<String, String> bound : phones.entrySet()) {
            if (bound.getValue().equals(phone) && !bound.getKey().equals(a.npUid)) {
                return code(-3, "This phone is bound to another account.");
            }
        }
        smsCodes.put(a.npUid + "/" + phone, server.setting("smsCode"));
        return code(1, "A verification code was sent to " + phone + ".");
    }

    private Response bindPhone(Request r, MemberApi.Account a) {
        String phone = r.param("PhoneNumber").replace(" ", "");
        String sent = smsCodes.get(a.npUid + "/" + phone);
        if (sent == null || !sent.equals(r.param("Code").trim())) {
            return code(-4, "The verification code is wrong.");
        }
        smsCodes.remove(a.npUid + "/" + phone);
        phones.put(a.npUid, phone);
        return code(1, "Your phone is bound.");
    }

    /** The survey's contact details; valid ones earn the survey's gift serial. */
    private Response contactForm(Request r, MemberApi.Account a) {
        if (r.param("Name").trim().isEmpty()) {
            return code(-5, "Please enter your name.");
        }
        if (!EMAIL.matcher(r.param("Email").trim()).matches()) {
            return code(-5, "Please enter a valid e-mail.");
        }
        Map<String, String> details = new LinkedHashMap<String, String>(r.params);
        contacts.put(a.npUid, details);
        JsonObject obj = new JsonObject();
        obj.addProperty("Serial", serial(a, "VIP welcome pack"));
        JsonObject result = new JsonObject();
        result.add("Obj", obj);
        JsonObject o = ApiServer.code(1, "Thank you!");
        o.add("ResultObj", result);
        return Response.json(o);
    }

    /**
     * The birthday gift of the month: for every account while the setting birthdayGift is 1,
     * else for accounts whose survey birthday (M-d, as the survey sends it) is in this month.
     */
    private Response birthdaySerial(Request r, MemberApi.Account a) {
        int month = Integer.parseInt(new SimpleDateFormat("M", Locale.ROOT).format(new Date(server.now())));
        Map<String, String> details = contacts.get(a.npUid);
        String birthday = details != null ? details.get("Birthday") : null;
        boolean thisMonth = birthday != null && birthday.matches("0*" + month + "-\\d+");
        if (server.intSetting("birthdayGift") != 1 && !thisMonth) {
            return code(0, "No birthday gift this month");
        }
        String gift = "Birthday gift " + new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(new Date(server.now()));
        JsonObject obj = texts("BirthdayText1", "Happy birthday!", "BirthdayText2", "We have a birthday gift for you: ",
                "BirthdayText3", "Gift serial:", "BirthdayText4", "Each serial can be redeemed once.",
                "BirthdayText5", "This gift is yours alone; please keep it to yourself.", "BirthdayText6", "Copy",
                "BirthdayText7", serial(a, gift), "BirthdayText8", "Don't show again this month", "BirthdayText9", gift);
        JsonObject result = new JsonObject();
        result.add("Obj", obj);
        JsonObject o = ApiServer.code(1, "Success");
        o.add("ResultObj", result);
        return Response.json(o);
    }
}
