// Stand-in for the platform's HTTP API (a game's server): answers the *.example endpoints from each request and its own state, and records every request it serves.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * One server per class loader (ApiServer.get()). Routing.install() sends the product code's
 * connections here. State: the games registered with their keys (registerApp), the accounts
 * with their bindings, transfer codes, bound phones and trades (in MemberApi, VipApi, IapApi),
 * and settings a run can change (set): maintenance, privacy switch, member-terms version, tool
 * list, VIP and so on; see the defaults in reset().
 */
public final class ApiServer {

    /** A request the server answered. */
    public static final class Served {
        public final String method;
        /** http or https. */
        public final String scheme;
        public final String host;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, Integer> files;
        /** The request's headers as the client set them. */
        public final Map<String, String> headers;
        public final int status;
        public final String reply;

        Served(Request request, Response response) {
            this.method = request.method;
            this.scheme = request.url.getProtocol();
            this.host = request.host;
            this.path = request.path;
            this.params = request.params;
            this.files = request.files;
            this.headers = request.headers;
            this.status = response.status;
            this.reply = response.contentType != null && (response.contentType.startsWith("text/plain")
                    || response.contentType.startsWith("application/json")) ? response.bodyText()
                    : response.contentType + ", " + response.body.length + " bytes";
        }

        @Override
        public String toString() {
            String text = reply.trim();
            if (text.length() > 300) {
                text = text.substring(0, 300) + "...";
            }
            return method + " " + host + path + " " + params + (files.isEmpty() ? "" : " files " + files)
                    + " -> " + status + " " + text;
        }
    }

    interface Endpoint {
        Response serve(Request request);
    }

    static final class App {
        final String id;
        final String key;
        final String packageName;

        App(String id, String key, String packageName) {
            this.id = id;
            this.key = key;
            this.packageName = packageName;
        }
    }

    private static final ApiServer INSTANCE = new ApiServer();

    public static ApiServer get() {
        return INSTANCE;
    }

    /** Every request served since the last reset, in order. */
    public final List<Served> served = Collections.synchronizedList(new ArrayList<Served>());
    /** Connections opened whose reply has not been asked for yet. */
    private final Map<Object, Boolean> openConnections = Collections.synchronizedMap(new java.util.IdentityHashMap<Object, Boolean>());
    private final List<Consumer<Served>> listeners = new CopyOnWriteArrayList<Consumer<Served>>();
    private final Map<String, String> settings = new LinkedHashMap<String, String>();
    private final Map<String, App> apps = new HashMap<String, App>();
    private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
    Random random;

    MemberApi member;
    OpenApi open;
    ToolListApi toolList;
    VipApi vip;
    IapApi iap;
    Media media;

    private ApiServer() {
        reset();
    }

    /** Back to a fresh server: no games, no accounts, default settings, empty record. Listeners stay. */
    public synchronized void reset() {
        served.clear();
        openConnections.clear();
        apps.clear();
        routes.clear();
        settings.clear();
        random = new Random(8);
        // maintenance: 0 open, else the maintenance notice with this title and text
        settings.put("maintain", "0");
        settings.put("maintainTitle", "Server maintenance");
        settings.put("maintainText", "The servers are under maintenance until 12:00 (UTC+8). Please come back later.");
        // 1: a first sign-in must accept the privacy terms
        settings.put("privacy", "1");
        // version of the membership terms; a higher one than the device accepted asks again
        settings.put("memberVersion", "1");
        settings.put("sdkLog", "0");
        settings.put("live", "0");
        // tool list: 1 on (floating button after login), 0 off; its images: 1 from the server
        settings.put("toolList", "1");
        settings.put("toolListImages", "1");
        settings.put("bannerStatus", "0");
        // the banner tab's layout, sent as its Memo: 2 pager, 1 list, 3 list 3+3, 4 list with the one-click login picture
        settings.put("bannerMode", "2");
        settings.put("vipModal", "0");
        settings.put("vvipModal", "0");
        // date (yyyyMMdd) of the newest announcement, the tool list's log date; empty: today
        settings.put("newsDate", "");
        // VIP qualification of every account: 1 qualified
        settings.put("vip", "0");
        // birthday gift: 1 for every account this month, 0 only for a survey birthday in this month
        settings.put("birthdayGift", "1");
        // attribution mode (Adjust/GetMode): 1 production, 0 sandbox
        settings.put("adjustMode", "0");
        // seconds a transfer code and a web password stay valid
        settings.put("codeSeconds", "180");
        // the SMS code the phone-bind service "sends"
        settings.put("smsCode", "123456");
        // items not on sale (IAP/MobileCreate answers -137), comma-separated
        settings.put("unavailableItems", "");
        // services that are down (answer 503), comma-separated paths, e.g. IAP/MobileReceipt
        settings.put("down", "");
        member = new MemberApi(this);
        open = new OpenApi(this);
        toolList = new ToolListApi(this);
        vip = new VipApi(this);
        iap = new IapApi(this);
        media = new Media(this);
    }

    public synchronized void registerApp(String appId, String appKey, String packageName) {
        apps.put(appId.toUpperCase(Locale.ROOT).trim(), new App(appId.toUpperCase(Locale.ROOT).trim(), appKey, packageName));
    }

    synchronized App app(String appId) {
        return appId == null ? null : apps.get(appId.toUpperCase(Locale.ROOT).trim());
    }

    public synchronized void set(String key, String value) {
        if (!settings.containsKey(key)) {
            throw new IllegalArgumentException("unknown server setting " + key + "; known: " + settings.keySet());
        }
        settings.put(key, value);
    }

    public synchronized String setting(String key) {
        return settings.get(key);
    }

    synchronized int intSetting(String key) {
        try {
            return Integer.parseInt(settings.get(key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public synchronized Map<String, String> settings() {
        return new LinkedHashMap<String, String>(settings);
    }

    public void addListener(Consumer<Served> listener) {
        listeners.add(listener);
    }

    public void removeListener(Consumer<Served> listener) {
        listeners.remove(listener);
    }

    void opened(Object connection) {
        openConnections.put(connection, Boolean.TRUE);
    }

    /** How many connections are open and not answered yet (a request on its way). */
    public int inFlight() {
        return openConnections.size();
    }

    /** Stops counting the connections open now (opened and never read). */
    public void forgetInFlight() {
        openConnections.clear();
    }

    /** Closes the account of this name, as MemberV3/Cancel does: its logins fail with -108. */
    public synchronized String closeAccount(String name) {
        MemberApi.Account a = member.byName(name);
        if (a == null) {
            throw new IllegalArgumentException("no account " + name);
        }
        a.closed = true;
        return "Account=" + a.account + " NPUID=" + a.npUid + " closed";
    }

    /** Makes a guest account with this name and password; returns its ids. */
    public synchronized String addAccount(String name, String password) {
        MemberApi.Account a = member.create(name, password);
        return "Account=" + a.account + " NPUID=" + a.npUid + " NPGameUID=" + a.gameUid;
    }

    /**
     * A transfer code the account of this name got on its device (GetAccountMigrate) ageSeconds
     * ago; returns it with the role it carries.
     */
    public synchronized String addTransferCode(String name, String code, int ageSeconds) {
        return member.addCode(name, code, now() - ageSeconds * 1000L);
    }

    /** Binds the OpenID of a channel (GooglePlay, FB) to the account of this name, away from any other. */
    public synchronized String bindOpenId(String name, String channel, String openId) {
        return member.bind(name, channel, openId);
    }

    void route(String path, Endpoint endpoint) {
        routes.put(path.toLowerCase(Locale.ROOT), endpoint);
    }

    /** Answers one request and records it. */
    public Response serve(Request request) {
        return serve(request, null);
    }

    Response serve(Request request, Object connection) {
        Response response;
        synchronized (this) {
            Endpoint endpoint = routes.get(request.route());
            if (endpoint == null) {
                endpoint = media.lookup(request);
            }
            for (String down : settings.get("down").split(",")) {
                if (!down.trim().isEmpty() && request.route().endsWith("/" + down.trim().toLowerCase(Locale.ROOT))) {
                    endpoint = r -> Response.text(503, "Service Unavailable");
                }
            }
            try {
                response = endpoint != null ? endpoint.serve(request) : Response.text(404, "Not Found");
            } catch (RuntimeException e) {
                e.printStackTrace();
                response = Response.text(500, "Server Error: " + e);
            }
        }
        Served record = new Served(request, response);
        served.add(record);
        if (connection != null) {
            openConnections.remove(connection);
        }
        for (Consumer<Served> listener : listeners) {
            listener.accept(record);
        }
        return response;
    }

    /** The requests served for a path (ignoring case), in order. */
    public List<Served> served(String path) {
        List<Served> list = new ArrayList<Served>();
        synchronized (served) {
            for (Served s : served) {
                if (s.path.equalsIgnoreCase(path)) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    // ---- helpers for the endpoints ----

    long now() {
        return System.currentTimeMillis();
    }

    /** MD5 the way the clients compute it: each char's low byte, lower-case hex. */
    static String md5(String text) {
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            byte[] bytes = new byte[text.length()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) text.charAt(i);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    String randomText(int length, String alphabet) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) {
            s.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return s.toString();
    }

    String token() {
        return randomText(32, "0123456789abcdef");
    }

    /** A reply with the members' Status field (as a string, as these endpoints send it) and a message. */
    static JsonObject status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", String.valueOf(status));
        o.addProperty("Message", message);
        return o;
    }

    /** A reply with the lower-case code field the platform's other services send. */
    static JsonObject code(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }
}
