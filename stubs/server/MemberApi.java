// Stand-in for the platform's HTTP API (a game's server): the member service (MemberV3: guest and OpenID login, bindings, Facebook, transfer codes, web account, QR-code login, gift list).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Accounts live here: each has a platform uid (NPUID), a game uid (NPGameUID), an account name
 * and password, a token per login, and its bound OpenIDs per channel (GooglePlay, FB). Status
 * codes are those the clients name: 1 success, -2 Data_Not_Exists, -100 SignError,
 * -101 AppIDError, -102 PackageNameError, -107 AccountError, -108 AccountClosed,
 * -110 PasswordError, -113 OpenIDChannelError, -115 AccountBoundFail, -136 third-party account
 * bound elsewhere; OpenIDQuery 2 bound / 3 free; QueryFBConnection 0 bound / 1 free; transfer
 * codes: 8 valid (with the role), -130 unknown, -129 used (or lapsed), -200 expired, 9 the
 * asking account's own code, 10 the account signs in with Facebook.
 */
final class MemberApi {

    static final class Account {
        final String npUid;
        final String gameUid;
        String account;
        String password;
        String token = "";
        boolean closed;
        String roleLevel = "1";
        String webPassword = "";
        long webPasswordUntil;
        /** channel -> OpenID */
        final Map<String, String> openIds = new LinkedHashMap<String, String>();

        Account(String npUid, String gameUid, String account, String password) {
            this.npUid = npUid;
            this.gameUid = gameUid;
            this.account = account;
            this.password = password;
        }
    }

    static final class TransferCode {
        final String code;
        final String npUid;
        final long created;
        final String roleInfo;
        boolean used;

        TransferCode(String code, String npUid, long created, String roleInfo) {
            this.code = code;
            this.npUid = npUid;
            this.created = created;
            this.roleInfo = roleInfo;
        }
    }

    private final ApiServer server;
    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    final Map<String, TransferCode> codes = new LinkedHashMap<String, TransferCode>();
    /** QR-code logins done: the request's data. */
    final Map<String, String> qrLogins = new LinkedHashMap<String, String>();
    private int next = 1;

    MemberApi(ApiServer server) {
        this.server = server;
        server.route("/api/MemberV3/MakeLogin", this::makeLogin);
        server.route("/api/MemberV3/OpenID", this::openId);
        server.route("/api/MemberV3/OpenIDQuery", this::openIdQuery);
        server.route("/api/MemberV3/QueryFBConnection", this::queryFbConnection);
        server.route("/api/MemberV3/FBConnection", this::fbConnection);
        server.route("/api/MemberV3/GetAccountMigrate", this::getAccountMigrate);
        server.route("/api/MemberV3/QueryAccountMigrate", this::queryAccountMigrate);
        server.route("/api/MemberV3/UseAccountMigrate", this::useAccountMigrate);
        server.route("/api/MemberV3/Cancel", this::cancel);
        server.route("/api/MemberV3/GetWebAccountLogin", this::getWebAccountLogin);
        server.route("/api/MemberV3/QRCodeLogin", this::qrCodeLogin);
    }

    // ---- accounts ----

    Account create(String accountName, String password) {
        int n = next++;
        String npUid = String.valueOf(1000000 + n);
        String gameUid = String.valueOf(52000000 + n);
        Account a = new Account(npUid, gameUid, accountName != null ? accountName : "guest" + npUid,
                password != null ? password : server.randomText(8, "abcdefghjkmnpqrstuvwxyz23456789"));
        accounts.put(npUid, a);
        return a;
    }

    Account byNpUid(String npUid) {
        return accounts.get(npUid);
    }

    Account byGameUid(String gameUid) {
        for (Account a : accounts.values()) {
            if (a.gameUid.equals(gameUid)) {
                return a;
            }
        }
        return null;
    }

    Account byName(String name) {
        for (Account a : accounts.values()) {
            if (a.account.equals(name)) {
                return a;
            }
        }
        return null;
    }

    Account byOpenId(String channel, String openId) {
        for (Account a : accounts.values()) {
            if (openId.equals(a.openIds.get(channel))) {
                return a;
            }
        }
        return null;
    }

    /** A signed-in account: a new token, and the fields the SDK saves. */
    private JsonObject login(Account a) {
        a.token = server.token();
        JsonObject o = ApiServer.status(1, "Success");
        o.addProperty("Account", a.account);
        o.addProperty("Password", a.password);
        o.addProperty("Token", a.token);
        o.addProperty("NPUID", a.npUid);
        o.addProperty("NPGameUID", a.gameUid);
        JsonArray channels = new JsonArray();
        for (String channel : a.openIds.keySet()) {
            channels.add(channel);
        }
        o.add("BindingOpenIDArray", channels);
        return o;
    }

    private static Response fail(int status, String message) {
        return Response.json(ApiServer.status(status, message));
    }

    /** The game's app check, and the sign check if a sign is expected; null when both pass. */
    private Response check(Request r, String signField, String signed) {
        ApiServer.App app = server.app(r.param("AppID"));
        if (app == null) {
            return fail(-101, "AppIDError");
        }
        if (app.packageName != null && r.has("PackageName") && !app.packageName.equals(r.param("PackageName"))) {
            return fail(-102, "PackageNameError");
        }
        if (signField != null && !ApiServer.md5(signed.replace("{key}", app.key)).equalsIgnoreCase(r.param(signField))) {
            return fail(-100, "SignError");
        }
        return null;
    }

    private static boolean knownChannel(String channel) {
        return channel.equals("GooglePlay") || channel.equals("FB") || channel.equals("GameCenter");
    }

    // ---- endpoints ----

    /** Guest login: without an account a new guest account is made; with one, it signs in. */
    private Response makeLogin(Request r) {
        Response bad = check(r, "sign", "{key}" + r.param("PackageName") + r.param("Account") + r.param("AppID") + r.param("Password"));
        if (bad != null) {
            return bad;
        }
        if (!r.has("Account")) {
            return Response.json(login(create(null, null)));
        }
        Account a = byName(r.param("Account"));
        if (a == null) {
            return fail(-107, "AccountError");
        }
        if (a.closed) {
            return fail(-108, "AccountClosed");
        }
        if (!a.password.equals(r.param("Password"))) {
            return fail(-110, "PasswordError");
        }
        return Response.json(login(a));
    }

    /**
     * OpenID login (also switch and the login after a transfer): the account bound to the OpenID,
     * a new one if none is. With NPUID it is a bind of the OpenID to that account.
     */
    private Response openId(Request r) {
        String channel = r.param("OpenIDChannel");
        String openId = r.param("OpenID");
        Response bad = check(r, "sign", "{key}" + channel + openId + r.param("AppID") + "{key}");
        if (bad != null) {
            return bad;
        }
        if (!knownChannel(channel)) {
            return fail(-113, "OpenIDChannelError");
        }
        if (openId.isEmpty()) {
            return fail(-1, "Fail");
        }
        Account bound = byOpenId(channel, openId);
        if (r.has("NPUID")) {
            Account a = byNpUid(r.param("NPUID"));
            if (a == null) {
                return fail(-107, "AccountError");
            }
            if (bound != null && bound != a || a.openIds.containsKey(channel) && !openId.equals(a.openIds.get(channel))) {
                return fail(-115, "AccountBoundFail");
            }
            a.openIds.put(channel, openId);
            return Response.json(login(a));
        }
        if (bound == null) {
            bound = create(channel.equals("FB") ? "fb" + (1000000 + next) : "gp" + (1000000 + next), null);
            bound.openIds.put(channel, openId);
        }
        if (bound.closed) {
            return fail(-108, "AccountClosed");
        }
        return Response.json(login(bound));
    }

    /** Whether an OpenID is bound: 2 with its game uid, 3 free to bind. */
    private Response openIdQuery(Request r) {
        String channel = r.param("OpenIDChannel");
        String openId = r.param("OpenID");
        Response bad = check(r, "sign", "{key}" + channel + openId + r.param("AppID") + "{key}");
        if (bad != null) {
            return bad;
        }
        Account bound = byOpenId(channel, openId);
        if (bound == null) {
            return Response.json(ApiServer.status(3, "Not bound"));
        }
        JsonObject o = ApiServer.status(2, "Bound");
        o.addProperty("NPUID", bound.npUid);
        o.addProperty("GameUID", bound.gameUid);
        o.addProperty("Account", bound.account);
        return Response.json(o);
    }

    private Response checkFb(Request r) {
        return check(r, "Sign", r.param("AppID") + r.param("FBAppID") + "1" + r.param("FBUserID") + "{key}");
    }

    /** Whether a Facebook user is bound: 0 with its account, 1 free to bind. */
    private Response queryFbConnection(Request r) {
        Response bad = checkFb(r);
        if (bad != null) {
            return bad;
        }
        Account bound = byOpenId("FB", r.param("FBUserID"));
        if (bound == null) {
            return Response.json(ApiServer.status(1, "Not bound"));
        }
        JsonObject o = ApiServer.status(0, "Bound");
        o.addProperty("NPUID", bound.npUid);
        o.addProperty("Account", bound.account);
        return Response.json(o);
    }

    /** Facebook bind (with NPUID), switch and login (the bound account, a new one if none). */
    private Response fbConnection(Request r) {
        Response bad = checkFb(r);
        if (bad != null) {
            return bad;
        }
        String fbUser = r.param("FBUserID");
        if (fbUser.isEmpty()) {
            return fail(-1, "Fail");
        }
        Account bound = byOpenId("FB", fbUser);
        if (r.has("NPUID")) {
            Account a = byNpUid(r.param("NPUID"));
            if (a == null) {
                return fail(-107, "AccountError");
            }
            if (bound != null && bound != a || a.openIds.containsKey("FB") && !fbUser.equals(a.openIds.get("FB"))) {
                return fail(-136, "FB account bound to another account");
            }
            a.openIds.put("FB", fbUser);
            return Response.json(login(a));
        }
        if (bound == null) {
            bound = create("fb" + (1000000 + next), null);
            bound.openIds.put("FB", fbUser);
        }
        if (bound.closed) {
            return fail(-108, "AccountClosed");
        }
        return Response.json(login(bound));
    }

    /** A 12-character transfer code for the account, valid for codeSeconds; earlier ones lapse. */
    private Response getAccountMigrate(Request r) {
        Response bad = check(r, "sign", r.param("NPUID") + "{key}" + r.param("PackageName") + r.param("AppID") + "{key}");
        if (bad != null) {
            return bad;
        }
        Account a = byNpUid(r.param("NPUID"));
        if (a == null) {
            return fail(-107, "AccountError");
        }
        if (r.has("Password") && !a.password.equals(r.param("Password"))) {
            return fail(-110, "PasswordError");
        }
        if (r.has("OpenID") && !r.param("OpenID").equals(a.openIds.get(r.param("OpenIDChannel")))) {
            return fail(-107, "AccountError");
        }
        if (!r.has("OpenID") && a.openIds.containsKey("FB")) {
            return fail(10, "Account signs in with Facebook");
        }
        for (TransferCode old : codes.values()) {
            if (old.npUid.equals(a.npUid)) {
                old.used = true;
            }
        }
        String code;
        do {
            code = server.randomText(12, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
        } while (codes.containsKey(code));
        String role = r.has("GameRoleInfo") ? r.param("GameRoleInfo") : roleInfo(a);
        codes.put(code, new TransferCode(code, a.npUid, server.now(), role));
        JsonObject o = ApiServer.status(1, "Success");
        o.addProperty("AccountTransferToken", code);
        o.addProperty("ExpireSeconds", server.intSetting("codeSeconds"));
        return Response.json(o);
    }

    /** Binds the channel's OpenID to the named account; an account holding it loses it. */
    String bind(String name, String channel, String openId) {
        Account a = byName(name);
        if (a == null) {
            throw new IllegalArgumentException("no account " + name);
        }
        Account holder = byOpenId(channel, openId);
        if (holder != null) {
            holder.openIds.remove(channel);
        }
        a.openIds.put(channel, openId);
        return a.account + " " + channel + "=" + openId;
    }

    /** A transfer code the named account got at the time created (earlier ones lapse, as above). */
    String addCode(String name, String code, long created) {
        Account a = byName(name);
        if (a == null) {
            throw new IllegalArgumentException("no account " + name);
        }
        for (TransferCode old : codes.values()) {
            if (old.npUid.equals(a.npUid)) {
                old.used = true;
            }
        }
        TransferCode t = new TransferCode(code.toUpperCase(java.util.Locale.ROOT), a.npUid, created, roleInfo(a));
        codes.put(t.code, t);
        return t.code + " for " + a.account + " GameRoleInfo=" + t.roleInfo;
    }

    private static String roleInfo(Account a) {
        JsonObject role = new JsonObject();
        role.addProperty("userID", a.gameUid);
        role.addProperty("userLevel", a.roleLevel);
        return role.toString();
    }

    /** The code's state for the requesting account, or null if it can be used. */
    private Response codeProblem(TransferCode t, Account requester) {
        if (t == null) {
            return fail(-130, "Transfer code not found");
        }
        if (t.used) {
            return fail(-129, "Transfer code used");
        }
        if ((server.now() - t.created) / 1000L > server.intSetting("codeSeconds")) {
            return fail(-200, "Expires");
        }
        if (requester != null && requester.npUid.equals(t.npUid)) {
            return fail(9, "Transfer code of this account");
        }
        return null;
    }

    /** The new device asks about a code: 8 with the role it would receive. */
    private Response queryAccountMigrate(Request r) {
        String token = r.param("AccountTransferToken").trim().toUpperCase(java.util.Locale.ROOT);
        Response bad = check(r, "sign", r.param("OpenIDChannel") + "1" + r.param("AppID") + r.param("AccountTransferToken") + "{key}");
        if (bad != null) {
            return bad;
        }
        TransferCode t = codes.get(token);
        Response problem = codeProblem(t, byNpUid(r.param("NPUID")));
        if (problem != null) {
            return problem;
        }
        JsonObject o = ApiServer.status(8, "Transfer code valid");
        o.addProperty("GameRoleInfo", t.roleInfo);
        return Response.json(o);
    }

    /** The new device uses a code: its OpenID is bound to the code's account, the code is spent. */
    private Response useAccountMigrate(Request r) {
        String token = r.param("AccountTransferToken").trim().toUpperCase(java.util.Locale.ROOT);
        Response bad = check(r, "sign", "{key}" + r.param("GameUID") + r.param("AppID") + r.param("AccountTransferToken") + "{key}");
        if (bad != null) {
            return bad;
        }
        String channel = r.param("OpenIDChannel");
        String openId = r.param("OpenID");
        if (!knownChannel(channel) || openId.isEmpty()) {
            return fail(-113, "OpenIDChannelError");
        }
        TransferCode t = codes.get(token);
        Response problem = codeProblem(t, byGameUid(r.param("GameUID")));
        if (problem != null) {
            return problem;
        }
        Account source = byNpUid(t.npUid);
        Account holder = byOpenId(channel, openId);
        if (holder != null) {
            holder.openIds.remove(channel);
        }
        source.openIds.put(channel, openId);
        t.used = true;
        JsonObject o = ApiServer.status(1, "Success");
        o.addProperty("NPGameUID", source.gameUid);
        return Response.json(o);
    }

    /** Closes the account of the game uid. */
    private Response cancel(Request r) {
        Response bad = check(r, "sign", "{key}" + r.param("GameUID") + r.param("AppID") + r.param("AccountTransferToken") + "{key}");
        if (bad != null) {
            return bad;
        }
        Account a = byGameUid(r.param("GameUID"));
        if (a == null) {
            return fail(-107, "AccountError");
        }
        a.closed = true;
        return Response.json(ApiServer.status(1, "Success"));
    }

    /**
     * The account and its web password for the game's website: the one given while it is valid
     * (codeSeconds), else a new one. The bound OpenID names the account; the NPUID field carries
     * its game uid.
     */
    private Response getWebAccountLogin(Request r) {
        Response bad = check(r, "sign", r.param("NPUID") + "{key}" + r.param("PackageName") + r.param("AppID") + "{key}");
        if (bad != null) {
            return bad;
        }
        Account a = byOpenId(r.param("OpenIDChannel"), r.param("OpenID"));
        if (a == null) {
            return fail(-2, "Data_Not_Exists");
        }
        if (!a.gameUid.equals(r.param("NPUID")) && !a.npUid.equals(r.param("NPUID"))) {
            return fail(-107, "AccountError");
        }
        // the password given stays the one given while it is valid
        if (a.webPassword.isEmpty() || server.now() > a.webPasswordUntil) {
            a.webPassword = server.randomText(8, "abcdefghjkmnpqrstuvwxyz23456789");
            a.webPasswordUntil = server.now() + server.intSetting("codeSeconds") * 1000L;
        }
        JsonObject o = ApiServer.status(1, "Success");
        o.addProperty("Account", a.account);
        o.addProperty("Password", a.webPassword);
        o.addProperty("ExpireSeconds", (a.webPasswordUntil - server.now()) / 1000L);
        return Response.json(o);
    }

    /**
     * A website's QR code scanned in the game: logs that site session in. The client sends its
     * fields (account, uid, QR token, sign) only encrypted in "Data", which the stand-in keeps
     * unread: any new Data logs in once, the same Data again is refused.
     */
    private Response qrCodeLogin(Request r) {
        String data = r.has("Data") ? r.param("Data") : r.param("QRToken");
        if (data.isEmpty() || qrLogins.containsKey(data)) {
            return Response.json(ApiServer.status(-2, "Data_Not_Exists"));
        }
        qrLogins.put(data, "");
        return Response.json(ApiServer.status(1, "Success"));
    }

    List<Account> all() {
        return new ArrayList<Account>(accounts.values());
    }
}
