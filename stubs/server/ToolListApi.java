// Stand-in for the platform's HTTP API (a game's server): the tool-list service (state, bookmarks/tabs, banners, announcements, customer service, account tab, VIP centre, fast login, pre-login modal, uploads).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class ToolListApi {
    static final String IMAGES = "img.gamehub.example";

    private final ApiServer server;

    ToolListApi(ApiServer server) {
        this.server = server;
        server.route("/api/ToolList/GetToolListState", this::state);
        server.route("/api/ToolList/GetToolListBookmark", this::bookmarks);
    }

    String today() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        return format.format(new Date(server.now()));
    }

    /** Whether the game shows the floating tool list, and what it offers. */
    private Response state(Request r) {
        ApiServer.App app = server.app(r.param("AppID"));
        if (app == null) {
            return Response.json(ApiServer.status(-101, "AppIDError"));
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
            return Response.json(ApiServer.status(-101, "AppIDError"));
        }
        String[][] tabs = {
                {"1", "Events", "Banner", "Latest events"},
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
            o.addProperty("Logdate", today());
            o.addProperty("WebViewURL", OpenApi.PORTAL + "/web/" + tab[2].toLowerCase(Locale.ROOT) + ".html");
            if (images) {
                o.addProperty("PicUrlRelease", Media.imageUrl(IMAGES, "tab" + tab[0]));
                o.addProperty("PicUrlPressed", Media.imageUrl(IMAGES, "tab" + tab[0] + "r"));
            } else {
                o.add("PicUrlRelease", com.google.gson.JsonNull.INSTANCE);
                o.add("PicUrlPressed", com.google.gson.JsonNull.INSTANCE);
            }
            data.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", 1);
        reply.addProperty("Message", "Success");
        reply.add("Data", data);
        return Response.json(reply);
    }
}
