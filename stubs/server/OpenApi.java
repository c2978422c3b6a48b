// Stand-in for the platform's HTTP API (a game's server): the open service (maintenance status with the privacy and membership-terms flags, five-star rating, attribution mode) and the debug-log service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OpenApi {
    static final String PORTAL = "https://www.gameportal.example";

    private final ApiServer server;
    /** Debug-log lines received (Log/SetLog): their fields. */
    final List<Map<String, String>> logs = new ArrayList<Map<String, String>>();
    /** Five-star answers and proposals received: their fields. */
    final List<Map<String, String>> ratings = new ArrayList<Map<String, String>>();

    OpenApi(ApiServer server) {
        this.server = server;
        server.route("/api/Open/GetMaintainStatusV3", this::maintainStatus);
        server.route("/api/open/GetFiveStarRating", this::fiveStarRating);
        server.route("/api/open/FiveStarRatingLog", this::fiveStarRecord);
        server.route("/api/open/FiveStarRatingUserProposal", this::fiveStarRecord);
        server.route("/api/Adjust/GetMode", this::adjustMode);
        server.route("/api/Log/SetLog", this::setLog);
    }

    /**
     * Maintenance status of the game (maintaintype 3, the app): MaintainStatus 0 open, else the
     * notice; with it the SDK log level, the privacy switch and the membership-terms pages and
     * version the SDK checks before login.
     */
    private Response maintainStatus(Request r) {
        ApiServer.App app = server.app(r.param("appid"));
        if (app == null) {
            return Response.json(ApiServer.code(-101, "AppIDError"));
        }
        JsonObject status = new JsonObject();
        status.addProperty("Appid", app.id);
        status.addProperty("MaintainType", r.has("maintaintype") ? Integer.parseInt(r.param("maintaintype")) : 3);
        status.addProperty("MaintainStatus", server.intSetting("maintain"));
        status.addProperty("MaintainTitle", server.intSetting("maintain") == 0 ? "" : server.setting("maintainTitle"));
        status.addProperty("MaintainAnnouncement", server.intSetting("maintain") == 0 ? "" : server.setting("maintainText"));
        status.addProperty("SDKLog", server.setting("sdkLog"));
        status.addProperty("PrivacySwitch", server.intSetting("privacy"));
        status.addProperty("PrivacyURL", PORTAL + "/terms/privacy.html?lang=" + r.param("slang"));
        status.addProperty("MemberURL", PORTAL + "/terms/member.html?lang=" + r.param("slang"));
        status.addProperty("MemberUpdateURL", PORTAL + "/terms/member-update.html?v=" + server.setting("memberVersion") + "&lang=" + r.param("slang"));
        status.addProperty("MemberVersion", server.setting("memberVersion"));
        status.addProperty("LiveStatus", server.intSetting("live"));
        JsonArray list = new JsonArray();
        list.add(status);
        JsonObject obj = new JsonObject();
        obj.add("MaintainStatus", list);
        JsonObject result = new JsonObject();
        result.add("Obj", obj);
        JsonObject reply = ApiServer.code(1, "Success");
        reply.add("ResultObj", result);
        return Response.json(reply);
    }

    /** The rating questionnaire of the game. */
    private Response fiveStarRating(Request r) {
        if (server.app(r.param("appid")) == null) {
            return Response.json(ApiServer.code(-101, "AppIDError"));
        }
        JsonObject q = new JsonObject();
        q.addProperty("ID", "7");
        q.addProperty("Title", "Enjoying the game?");
        q.addProperty("Question", "How would you rate your adventure so far?");
        q.addProperty("ImageURL", "https://img.publisher.example/fivestar/banner.png");
        q.addProperty("Proposal", "Tell us what we could do better:");
        q.addProperty("AnswerGood", "Thank you! Would you rate us on the store?");
        q.addProperty("AnswerBad", "Sorry to hear that. Your suggestions help us improve.");
        q.addProperty("Button1", "Submit");
        q.addProperty("ButtonGood", "Rate now");
        q.addProperty("ButtonBad", "Send");
        q.addProperty("Memo", "");
        q.addProperty("ColorType", "W");
        JsonArray list = new JsonArray();
        list.add(q);
        JsonObject obj = new JsonObject();
        obj.add("FiveStarRating", list);
        JsonObject result = new JsonObject();
        result.add("Obj", obj);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "1");
        reply.addProperty("msg", "Success");
        reply.add("ResultObj", result);
        return Response.json(reply);
    }

    private Response fiveStarRecord(Request r) {
        if (server.app(r.param("appid")) == null) {
            return Response.json(ApiServer.code(-101, "AppIDError"));
        }
        ratings.add(new LinkedHashMap<String, String>(r.params));
        return Response.json(ApiServer.code(1, "Success"));
    }

    /** Attribution mode of the game: Mode 1 production, else sandbox. */
    private Response adjustMode(Request r) {
        ApiServer.App app = server.app(r.param("AppID"));
        if (app == null) {
            JsonObject o = ApiServer.code(-101, "AppIDError");
            o.addProperty("Msg", "AppIDError");
            return Response.json(o);
        }
        String sign = ApiServer.md5(app.id + app.key + r.param("PackageName") + r.param("OSType") + "AdjustRule" + app.key);
        JsonObject o = new JsonObject();
        if (!sign.equalsIgnoreCase(r.param("Sign"))) {
            o.addProperty("Code", -100);
            o.addProperty("Mode", 99);
            o.addProperty("Msg", "SignError");
        } else {
            o.addProperty("Code", 1);
            o.addProperty("Mode", server.intSetting("adjustMode"));
            o.addProperty("Msg", "Success");
        }
        return Response.json(o);
    }

    private Response setLog(Request r) {
        logs.add(new LinkedHashMap<String, String>(r.params));
        JsonObject o = ApiServer.code(1, "Success");
        o.addProperty("Status", 1);
        return Response.json(o);
    }
}
