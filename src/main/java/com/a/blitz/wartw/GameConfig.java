package com.a.blitz.wartw;

import com.google.gson.JsonObject;

/**
 * The game's settings for the SDK, and the account data a sign-in writes into it.
 */
public class GameConfig {
    /**
     * The game's id on the platform: the SDK is set up with it as its app id, and the purchase
     * screen and the rating dialog receive it too.
     */
    public String languageCode = "WARTW";
    /**
     * The key the platform gives the game; the SDK signs its requests with it.
     */
    public String sdkKey = "wartw-sdk-key";
    /**
     * The game's code for the store: passed to the SDK set-up as its extra value and to billing
     * as its key.
     */
    public String gameCode = "WARTW-GB";
    /**
     * The signed-in account's game UID, set by SdkLoginCallback.
     */
    public String gameUid = "";
    /**
     * The signed-in account's token, set by SdkLoginCallback.
     */
    public String token = "";
    /**
     * Language for Unity: "1" Traditional Chinese, "0" every other.
     */
    public String languageType = "0";

    /**
     * The SDK info Unity receives with Launch.StartLaunch once a sign-in succeeds.
     *
     * @return a JSON object with AppID, GameUID, Token and LanguageType
     */
    public String buildSdkInfo() {
        // Gson keeps insertion order, so the keys always come out as AppID, GameUID, Token,
        // LanguageType. Tests compare the whole string, so reordering these lines breaks them.
        // Before a sign-in, GameUID and Token are "".
        JsonObject info = new JsonObject();
        info.addProperty("AppID", languageCode);
        info.addProperty("GameUID", gameUid);
        info.addProperty("Token", token);
        info.addProperty("LanguageType", languageType);
        return info.toString();
    }
}
