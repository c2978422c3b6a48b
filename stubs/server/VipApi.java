// Stand-in for the platform's HTTP API (a game's server): the VIP and phone-binding services (VIP qualification, bound phones with SMS codes, survey, birthday gift, contact form, VIP store link).
package server;

import com.google.gson.JsonObject;

final class VipApi {
    private final ApiServer server;

    VipApi(ApiServer server) {
        this.server = server;
        server.route("/API/PhoneMemberBind/VIPMemberQualifications", this::memberQualifications);
    }

    /** Whether the signed-in account (GameUID) is VIP-qualified: code 1 yes, 0 no. */
    private Response memberQualifications(Request r) {
        if (server.app(r.param("AppID")) == null) {
            return Response.json(ApiServer.code(-101, "AppIDError"));
        }
        MemberApi.Account a = server.member.byGameUid(r.param("GameUID"));
        if (a == null) {
            return Response.json(ApiServer.code(-107, "AccountError"));
        }
        boolean vip = server.intSetting("vip") == 1;
        JsonObject o = ApiServer.code(vip ? 1 : 0, vip ? "VIP" : "Not VIP");
        o.addProperty("IsVIP", vip ? 1 : 0);
        return Response.json(o);
    }
}
