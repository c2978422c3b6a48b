/*
 * Hosts the Unity player and serves as its Java side: most public handlers take a JSON string,
 * read the fields they need with Gson, copy them into a Bundle and report an analytics event
 * through logger, while some also start purchases, price lookups or SDK dialogs. Replies travel
 * back through CallUnity and CallLua as UnitySendMessage calls to the JavaBridge object. onCreate
 * must run first, since it fills langMap, creates logger and sets up the login SDK that the
 * handlers dereference. config is shared with SdkLoginCallback, which writes the signed-in uid and
 * token that BuyItem reads.
 */
package com.a.blitz.wartw;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import app.dialog.DebugLog;
import app.dialog.ResourceUtils;
import app.login.dialog.AldaTiaClient;
import app.adjust.EventTracker;

import com.facebook.appevents.AppEventsLogger;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.aldatia.asniceplayfcmclient.TokenNotifier;
import com.aldatia.niceplaygb.AldaTiaGBillingV3;
import com.aldatia.niceplaygb.SkuBillingHelper;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//Unity class to implement
public class MyActivity extends BaseActivity  {

    /**
     * Created in onCreate; each tracking handler dereferences it without a check, so a handler
     * called before onCreate throws NullPointerException.
     */
    protected EventTracker logger = null;
    //SDK引用
    protected AldaTiaClient npPlayGameSDK = null;
    /**
     * Game code, uid, token and language values read by BuyItem, startItemPurchase and
     * ShowDialogRunnable; SdkLoginCallback overwrites gameUid, token and languageType after
     * sign-in.
     */
    GameConfig config;
    /**
     * serverId and roleId hold the values from the most recent GAME_START.
     */
    private String serverId;
    private String roleId;
    /**
     * Maps a locale substring to a language type code; filled in onCreate and searched by
     * GetLanguageTypeByLocale.
     */
    private Map<String, String> langMap = new HashMap<String, String>();

    public MyActivity(){
        super();
        config = new GameConfig();
    }

    /**
     * 向Unity发送消息，由Unity执行对应的方法
     *
     * @param msg 发送给Unity的Message
     */
    @Override
    public void CallUnity(String msg)
    {
        // Defaults to the JavaBridge object's CallUnityFunc method.
        CallUnity("JavaBridge", "CallUnityFunc", msg);
    }

    /**
     * 向Unity发送消息，由Unity执行对应的方法
     *
     * @param goName 回调方法的ObjectName
     * @param funcName 回调方法的FunctionName（Unity内的）
     * @param msg 发送给Unity的Message
     */
    @Override
    public void CallUnity(String goName, String funcName, String msg) {
        // While mUnityPlayer is null the message is dropped, not queued, so calls made before the
        // player exists are lost.
        if (mUnityPlayer != null) {
            UnityPlayer.UnitySendMessage(goName, funcName, msg);
        }
    }

    /**
     * 向Unity发送消息，由Lua执行对应的方法
     *
     * @param msg 发送给Lua的Message
     */
    public void CallLua(String msg)
    {
        // Same route as CallUnity but always to JavaBridge.CallLuaFunc; callers here send
        // pipe-separated strings such as Global.Service.Reconnect|ReLogin|true.
        final String funcName = "CallLuaFunc";
        if (mUnityPlayer != null) {
            UnityPlayer.UnitySendMessage("JavaBridge", funcName, msg);
        }
    }

    //建立routePostion对应的通道
    public void PATH_START(String data){
        // data is ignored; as in PATH_END, CHAT, GAME_QUIT, GAME_RESUME and PURCHASE_CANCEL, only
        // the event name is tracked.
        logger.trackEvent("EventPathStart");
    }

    //解除routePostion对应的通道
    public void PATH_END(String data){
        logger.trackEvent("EventPathEnd");
    }

    //手动聊天
    public void CHAT(String data){
        logger.trackEvent("EventChat");
    }

    //进入游戏
    public void GAME_START(String data){
        JsonParser parser = new JsonParser();
        // The parsed value is cast to JsonObject, so a JSON array or primitive throws
        // ClassCastException; wherever a key is read with get(...).getAsString(), a missing key
        // throws NullPointerException.
        JsonObject jsonObj = (JsonObject)parser.parse(data);
        serverId = jsonObj.get("ServerID").getAsString();
		roleId = jsonObj.get("RoleID").getAsString();
        Bundle params = new Bundle();
        params.putString("ServerID", serverId);
        params.putString("RoleID", roleId);
        logger.trackEventParams("EventGameStart", params);
        // setToolListInfo takes roleId first, then serverId.
        npPlayGameSDK.setToolListInfo(roleId, serverId);

        MyActivity context = this;
        // The dialog is opened through runOnUiThread so it is created on the UI thread; this is
        // passed as both activity and context.
        runOnUiThread(new WebLoginRunnable(this, context));
        
    }

    //退出游戏
    public void GAME_QUIT(String data){
        // onStop tracks the same EventGameQuit, so a quit can be reported both from here and when
        // the activity stops.
        logger.trackEvent("EventGameQuit");
    }

    //进入后台
    public void GAME_RESUME(String data){
        // onRestart also tracks EventGameResume.
        logger.trackEvent("EventGameResume");
    }

    //玩家资料
    public void GAME_USER_INFO(String data){
        // All six keys are required; values are forwarded under the same key names as strings, so
        // numbers arrive in string form.
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject)parser.parse(data);
        String roleid = jsonObject.get("RoleID").getAsString();
        String level = jsonObject.get("Level").getAsString();
        String cp = jsonObject.get("CP").getAsString();
        String viplevel = jsonObject.get("VIPLevel").getAsString();
        String cashpoint = jsonObject.get("CashPoint").getAsString();
        String gamepoint = jsonObject.get("GamePoint").getAsString();
        Bundle bundle = new Bundle();
        bundle.putString("RoleID", roleid);
        bundle.putString("Level", level);
        bundle.putString("CP", cp);
        bundle.putString("VIPLevel", viplevel);
        bundle.putString("CashPoint", cashpoint);
        bundle.putString("GamePoint", gamepoint);
        logger.trackEventParams("EventGameUserInfo", bundle);
    }

    //使用道具
    public void USE_ITEM(String data){
        JsonParser parser = new JsonParser();
        JsonObject jsonObj = (JsonObject)parser.parse(data);
        String item_id = jsonObj.get("ItemID").getAsString();
        // ItemAmount is reported under the key Amount.
        String item_count = jsonObj.get("ItemAmount").getAsString();
        Bundle params = new Bundle();
        params.putString("ItemID", item_id);
        params.putString("Amount", item_count);
        logger.trackEventParams("EventItemUse", params);
    }

    public void GetItemPrice(String data){
        // Logs the raw request under ItemMsg, then startItemPurchase parses it.
        Log.i("ItemMsg", data);
        startItemPurchase(data);
    }

    void startItemPurchase(String data){
        Log.d("Unity","GetItemPrice Src = "+data);
        JsonParser parser = new JsonParser();
        JsonObject json = (JsonObject)parser.parse(data);
        // Keys are probed as item1, item2 and so on up to the first gap:
        // {"item1":"a","item2":"b","item4":"d"} gives [a, b], and item4 is never read.
        int i=1;
        List<String> itemList = new ArrayList<>();
        // 依序读取 item1、item2…，直到没有下一个为止
        for(JsonElement item = json.get("item"+String.valueOf(i));
                item != null;
                i++, item = json.get("item"+String.valueOf(i))){
            itemList.add(item.getAsString());
        }
        // An input with no item1 key gives a zero-length array, which is still passed to
        // startSetup.
        String[] array = new String[itemList.size()];
        itemList.toArray(array);
        SkuBillingHelper helper = new SkuBillingHelper();

        // The lookup result comes back through ItemPriceCallback, which logs it and forwards data
        // to Lua on code 1.
        helper.startSetup(this,
                array,
                config.gameCode,
                new ItemPriceCallback(this));
    }

    public void AppExit() {
        // finish is called before killBackgroundProcesses, which targets this app's own package
        // name.
        finish();
        ActivityManager am = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(getPackageName());
    }

    public void BuyItem(String data)
    {
        // Key names differ from other handlers: level is lowercase and RoleId ends in a lowercase
        // d, so input carrying RoleID instead would throw here.
        Log.i("Unity", data);
        JsonParser parser = new JsonParser();
        JsonObject jsonObj = (JsonObject) parser.parse(data);
        String sku = jsonObj.get("ChannelItemId").getAsString();
        String server = jsonObj.get("Server").getAsString();
        String level = jsonObj.get("level").getAsString();
        String Order = jsonObj.get("Order").getAsString();
        String RoleId = jsonObj.get("RoleId").getAsString();

        // Each field is echoed to Unity through JavaBridge.DebugLog before the purchase activity
        // starts.
        CallUnity("JavaBridge", "DebugLog", "SKU_GAS:" + sku);
        CallUnity("JavaBridge", "DebugLog", "Server:" + server);
        CallUnity("JavaBridge", "DebugLog", "level:" + level);
        CallUnity("JavaBridge", "DebugLog", "Order:" + Order);
        CallUnity("JavaBridge", "DebugLog", "RoleID:" + RoleId);

        // The purchase runs in AldaTiaGBillingV3, launched with REQUEST_CODE; its outcome returns
        // through onActivityResult.
        Intent intent = new Intent(this, AldaTiaGBillingV3.class);
        Bundle b = new Bundle();
        b.putString(AldaTiaGBillingV3.GAME_CODE, config.gameCode);
        b.putString(AldaTiaGBillingV3.ITEM_SKU, sku);
        // gameUid is written by SdkLoginCallback on sign-in, so a purchase before that sends
        // GameConfig's initial value.
        b.putString(AldaTiaGBillingV3.GAME_UID, config.gameUid);
        b.putString(AldaTiaGBillingV3.SERVER_ID, server);
        b.putBoolean(AldaTiaGBillingV3.FLAG_ENABLED, true);
        b.putString(AldaTiaGBillingV3.LANGUAGE, config.languageCode);
        b.putString(AldaTiaGBillingV3.ROLE_ID, RoleId);
        b.putString(AldaTiaGBillingV3.ORDER_ID, Order);
        b.putString("Level", level);
        intent.putExtras(b);
        startActivityForResult(intent, AldaTiaGBillingV3.REQUEST_CODE);
    }

    //每日签到
    public void DAILY_CHECK(String data){
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject)parser.parse(data);
        String day = jsonObject.get("Amount").getAsString();
        Bundle bundle = new Bundle();
        bundle.putString("Amount", day);
        logger.trackEventParams("EventDailyCheck", bundle);
    }

    //主题活动
    public void ENTER_ACTIVITY( String data){
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject)parser.parse(data);
        String activityid = jsonObject.get("ActivityID").getAsString();
        Bundle bundle = new Bundle();
        // The input key ActivityID is reported under lowercase activityid.
        bundle.putString("activityid", activityid);
        logger.trackEventParams("EventActivityEnter", bundle);
    }

    //过关等级
    public void GET_LEVEL_EXP(String data){
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject)parser.parse(data);
        String exp = jsonObject.get("LevelAmount").getAsString();
        Bundle bundle = new Bundle();
        // Type is always 0 for this event; the level amount goes under Amount.
        bundle.putString("Type", "0");
        bundle.putString("Amount", exp);
        logger.trackEventParams("EventGetLevel", bundle);
    }

    //取得钱包/元宝
    public void GET_STORE_COIN(String data){
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject)parser.parse(data);
        String type = jsonObject.get("Type").getAsString();
        String amount = jsonObject.get("Amount").getAsString();
        String currency = jsonObject.get("Currency").getAsString();
        String userlevel = jsonObject.get("UserLevel").getAsString();
        // RealAmount is read with getAsInt and becomes the revenue value while the bundle carries
        // the descriptive fields; a non-numeric value makes getAsInt throw.
        int realpay = jsonObject.get("RealAmount").getAsInt();
        Bundle bundle = new Bundle();
        bundle.putString("Type", type);
        bundle.putString("Amount", amount);
        bundle.putString("Currency", currency);
        // UserLevel is reported under the key Level.
        bundle.putString("Level", userlevel);
        logger.trackRevenue("EventGetStoreCoin", realpay, bundle);
    }

    //取得游戏/非充值货币增加
    public void GET_GAME_COIN(String data){
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject)parser.parse(data);
        String type = jsonObject.get("Type").getAsString();
        String amount = jsonObject.get("Amount").getAsString();
        Bundle bundle = new Bundle();
        bundle.putString("Type", type);
        bundle.putString("Amount", amount);
        logger.trackEventParams("EventGetGameCoin", bundle);
    }

    //取得任务/每日任务完成
    public void MISSION( String data){
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject)parser.parse(data);
        String teasureid = jsonObject.get("Type").getAsString();
        String completetimes = jsonObject.get("Status").getAsString();
        // MissionID is reported under the shorter key MID.
        String MID = jsonObject.get("MissionID").getAsString();
        Bundle bundle = new Bundle();
        bundle.putString("Type", teasureid);
        bundle.putString("Status", completetimes);
        bundle.putString("MID", MID);
        logger.trackEventParams("EventMission", bundle);
    }

    //技能升级
    public void SKILL_UP( String data){
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject)parser.parse(data);
        String skillid = jsonObject.get("SkillID").getAsString();
        String skilllevel = jsonObject.get("SkillLevel").getAsString();
        Bundle bundle = new Bundle();
        bundle.putString("SkillID", skillid);
        bundle.putString("SkillLevel", skilllevel);
        logger.trackEventParams("EventSkillUp", bundle);
    }

    //结束关卡
    public void STAGE_END(String data){
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject)parser.parse(data);
        String stageid = jsonObject.get("StageID").getAsString();
        String stagestatus = jsonObject.get("StageStatus").getAsString();
        Bundle bundle = new Bundle();
        bundle.putString("StageID", stageid);
        bundle.putString("StageStatus;", stagestatus);
        logger.trackEventParams("EventStageEnd", bundle);
    }

    //进入关卡
    public void STAGE_START(String data){
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject)parser.parse(data);
        String stageid = jsonObject.get("StageID").getAsString();
        Bundle bundle = new Bundle();
        bundle.putString("StageID", stageid);
        logger.trackEventParams("EventStageStart", bundle);
    }

    //快速过关
    public void STAGE_QUICK_PASS(String data){
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject)parser.parse(data);
        String stageid = jsonObject.get("StageID").getAsString();
        String passnum = jsonObject.get("PassNum").getAsString();
        Bundle bundle = new Bundle();
        bundle.putString("StageID", stageid);
        bundle.putString("PassNum", passnum);
        logger.trackEventParams("EventStageQuickPass", bundle);
    }

    //加入团队
    public void TEAM_JOIN( String data){
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject)parser.parse(data);
        String teasureid = jsonObject.get("TeamID").getAsString();
        Bundle bundle = new Bundle();
        bundle.putString("TeamID", teasureid);
        logger.trackEventParams("EventTeamJoin", bundle);
    }

    //礼包码
    public void GIFT_CODE( String data){
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject)parser.parse(data);
        String teasureid = jsonObject.get("GiftItemID").getAsString();
        Bundle bundle = new Bundle();
        // GiftItemID is reported under the key ItemID.
        bundle.putString("ItemID", teasureid);
        logger.trackEventParams("EventGiftCode", bundle);
    }

    //角色五星评分弹窗
    public void FIVE_STAR_DIALOG(String data){
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject)parser.parse(data);
        String ServerID = jsonObject.get("ServerID").getAsString();
        String RoleID = jsonObject.get("RoleID").getAsString();
        // 显示评分弹窗
        MyActivity context = this;
        // The server and role ids are captured in the runnable, which builds the dialog on the UI
        // thread.
        runOnUiThread(new ShowDialogRunnable(this, context, ServerID, RoleID));
    }

    //首次付费
    public void FIRST_PAY( String data){
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject)parser.parse(data);
        String currency = jsonObject.get("Currency").getAsString();
        String amount = jsonObject.get("Amount").getAsString();
        // Same revenue pattern as GET_STORE_COIN: RealAmount is the tracked revenue, while
        // Currency and Amount travel in the bundle.
        int realpay = jsonObject.get("RealAmount").getAsInt();
        Bundle bundle = new Bundle();
        bundle.putString("Currency", currency);
        bundle.putString("Amount", amount);
        logger.trackRevenue("EventFirstPay", realpay, bundle);
    }



    //创建角色
    public void ROLE_CREATE( String data){
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject)parser.parse(data);
        String serverid = jsonObject.get("ServerID").getAsString();
        Bundle bundle = new Bundle();
        // The three role creation handlers all send EventRoleCreate and differ by Type: 0 here, 1
        // on success, 2 on a first success.
        bundle.putString("Type", "0");
        bundle.putString("ServerID", serverid);
        logger.trackEventParams("EventRoleCreate", bundle);
    }

    //创建角色成功
    public void ROLE_CREATE_SUC( String data){
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject)parser.parse(data);
        String serverid = jsonObject.get("ServerID").getAsString();
        String roleid = jsonObject.get("RoleID").getAsString();
        Bundle bundle = new Bundle();
        bundle.putString("Type", "1");
        bundle.putString("ServerID", serverid);
        bundle.putString("RoleID", roleid);
        logger.trackEventParams("EventRoleCreate", bundle);
    }

    //首次登入(注册ID)
    public void REGISTRATION( String data){
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject)parser.parse(data);
        String registrationID = jsonObject.get("UID").getAsString();
        // Keeps the part before the first underscore, so 1024_3 becomes 1024; a UID made only of
        // underscores splits to an empty array, and the length guard leaves it as it was.
        String[] strlist = registrationID.split("_");
        if(strlist.length >= 1)
            registrationID = strlist[0];
        Bundle bundle = new Bundle();
        bundle.putString("UID", registrationID);
        logger.trackEventParams("EventRegistration", bundle);
    }

    //创建角色成功,且是首次建立
    public void ROLE_CREATE_SUC_FIRST( String data){
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject)parser.parse(data);
        String serverid = jsonObject.get("ServerID").getAsString();
        String roleid = jsonObject.get("RoleID").getAsString();
        Bundle bundle = new Bundle();
        bundle.putString("Type", "2");
        bundle.putString("ServerID", serverid);
        bundle.putString("RoleID", roleid);
        logger.trackEventParams("EventRoleCreate", bundle);
    }

    //取消购买
    public void PURCHASE_CANCEL( String data){
        logger.trackEvent("EventPurchaseCancel");
    }

    //开始购买
    public void PURCHASE_START( String data){
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject)parser.parse(data);
        // PURCHASE_START and PURCHASE_OK both send only ItemID and differ just in event name.
        String teasureid = jsonObject.get("ItemID").getAsString();
        Bundle bundle = new Bundle();
        bundle.putString("ItemID", teasureid);
        logger.trackEventParams("EventPurchaseStart", bundle);
    }

    //购买成功
    public void PURCHASE_OK( String data){
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject)parser.parse(data);
        String teasureid = jsonObject.get("ItemID").getAsString();
        Bundle bundle = new Bundle();
        bundle.putString("ItemID", teasureid);
        logger.trackEventParams("EventPurchaseOK", bundle);
    }

    /**
     * Five required keys are forwarded under their own names as EventItemPurchase.
     */
    public void PURCHASE_ITEM( String data){
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = (JsonObject)parser.parse(data);
        String type = jsonObject.get("Type").getAsString();
        String amount = jsonObject.get("Amount").getAsString();
        String teasureid = jsonObject.get("ItemID").getAsString();
        String itemamount = jsonObject.get("ItemAmount").getAsString();
        String source = jsonObject.get("Source").getAsString();
        Bundle bundle = new Bundle();
        bundle.putString("Type", type);
        bundle.putString("Amount", amount);
        bundle.putString("ItemID", teasureid);
        bundle.putString("ItemAmount", itemamount);
        bundle.putString("Source", source);
        logger.trackEventParams("EventItemPurchase", bundle);
    }

    /**
     * The debug flag is passed straight to DebugLog; onCreate always passes true.
     */
    public void initNPPlayGameSDK(boolean debug){
        DebugLog.setDebugEnabled(debug);
        // npPlayGameSDK is first assigned here, so GAME_START, onActivityResult and the dialog
        // methods depend on onCreate having run.
        npPlayGameSDK = AldaTiaClient.getInstance();

        AppEventsLogger.activateApp(getApplication());

        // The locale is read once and fixed in SdkLoginCallback, so the language type chosen at
        // sign-in reflects the locale at activity creation.
        String locale = npPlayGameSDK.getLocaleString(this);
        npPlayGameSDK.setLoginCallback(new SdkLoginCallback(this,locale));
        npPlayGameSDK.setToolListListener(new SdkNoopCallback(this));
        // Camera and external storage are handed to the SDK together with the permission_title
        // string resource; a PermissionsDenied result later exits the app.
        npPlayGameSDK.setPermissions(new String[] {android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                ResourceUtils.getStringValue(this, "permission_title"));

        TokenNotifier notifier = TokenNotifier.getInstance();
        // Token results are only logged, by FirebaseTokenCallback.
        notifier.setListener(new FirebaseTokenCallback(this));
    }

    public void SwitchAndBindDialog() {
        // Despite the method name, this only calls enableRestart on the SDK.
        npPlayGameSDK.enableRestart();
    }

    public void WebAccountLogin(){
        // The result reaches AccountLoginCallback, which keeps the entered account and password,
        // or enables restart on -11.
        npPlayGameSDK.webAccountLogin(this, new AccountLoginCallback(this));
    }
    public void SHOW_SWITCH_AND_BIND_DIALOG(String data){
        // data is ignored; only the SDK's apply restart flag is set.
        npPlayGameSDK.setApplyRestart(true);
    }

    public void SHOW_FACEBOOK_DIALOG(String data){
        npPlayGameSDK.showFacebookDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent)
    {
        super.onActivityResult(requestCode, resultCode, dataIntent);

        // The SDK sees every result first, whatever the request code and even without extras.
        npPlayGameSDK.onActivityResult(requestCode, resultCode, dataIntent);

        // Only results carrying extras go on; requestCode is not compared, so any such result is
        // read with the billing keys.
        if (dataIntent == null || dataIntent.getExtras() == null) {
            return;
        }

        // Bundle.getInt returns 0 when RETURN_CODE is absent, and 0 falls into the non-success
        // branch without matching a case.
        int returnCode = (int) dataIntent.getExtras().getInt(AldaTiaGBillingV3.RETURN_CODE);
        String ReturnMessage = dataIntent.getExtras().getString(AldaTiaGBillingV3.RETURN_MESSAGE);

        if (returnCode != 1)
        {
            switch (returnCode)
            {
                // -11 enables restart on the SDK, the same response AccountLoginCallback gives.
                case -11:
                    SwitchAndBindDialog();
                    break;

                // The other listed failure codes need no action here.
                case -10:
                case -4:
                case -3:
                case -2:
                case -1:
                    break;
            }

        }
        else
        {
            String responseData = dataIntent.getExtras().getString(AldaTiaGBillingV3.RESPONSE_DATA);
            Bundle bundle = dataIntent.getExtras().getBundle("Data");
            String itemSku = bundle.getString(AldaTiaGBillingV3.ITEM_SKU);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The SDK was given its permission list in initNPPlayGameSDK and receives the grant
        // results here.
        npPlayGameSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //语言类别
    //  0->中文(简体)
    //  1->中文(繁体)
    //  2->英文
    //  3->日文
    //  4->韩文
    public String GetLanguageTypeByLocale(String locale) {
        //  如果 locale 为空直接返回 "0"
        if (locale.isEmpty()) {
            return "0";
        }

        // 用 langMap 的 key 与 locale 内容比对，如果符合用它对应的语言类别
        for (String msgLanguage : langMap.keySet()) {
            // Matching is by substring, so a locale such as zh_TW_#Hant contains zh_TW and yields
            // 1; if a locale contained two keys, HashMap iteration order would decide which one
            // wins.
            if (locale.contains(msgLanguage)) {
                return langMap.get(msgLanguage);
            }
        }

        // 如果上面找不到对应的资料，返回中文(简体)
        return "0";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // layoutInDisplayCutoutMode exists only from API 28, hence the version check; short edges
        // mode lets the window extend into the cutout area.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // Filled before initNPPlayGameSDK so the table is ready when SdkLoginCallback calls
        // GetLanguageTypeByLocale.
        langMap.put("zh_CN", "0");
        langMap.put("zh_TW", "1");
        langMap.put("en_US", "2");
        langMap.put("ja_JP", "3");
        langMap.put("ko_KR", "4");

        // Created before initNPPlayGameSDK; every tracking handler relies on it being set.
        logger = new EventTracker(this);
        initNPPlayGameSDK(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Android calls onRestart when a stopped activity returns, so together with onStop each
        // background round trip tracks a quit and then a resume.
        logger.trackEvent("EventGameResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        logger.trackEvent("EventGameQuit");
    }
}
