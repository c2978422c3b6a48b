/*
 * Lists the request kinds and the fixed integer code for each one. Response handlers compare these
 * codes with the "AuthType" they receive.
 */
package app.login.dialog;

// RequestType enum for AldaTia API actions
public enum RequestType {
    OpenIDLogin(0),
    GuestLogin(1),
    QueryOpenID(2),
    BindingOpenID(3),
    GetAccTransferToken(4),
    TransferTokenQuery(5),
    /**
     * The codes do not follow declaration order: UseAccountMigrate is 7 and DeactiveAccount is 6,
     * so any lookup has to go through getCode, not ordinal().
     */
    UseAccountMigrate(7),
    DeactiveAccount(6),
    QALogin(8),
    SwitchOpenID(9),
    AccountMigrateLogin(10),
    GetHelmetInfo(11),
    GetToolListState(12),
    GetToolListBookmark(13),
    QueryFBConnection(14),
    FBBinding(15),
    FBSwitch(16),
    FBLogin(17),
    QuerySwitchOpenID(18),
    SendDebugLog(19),
    QueryVIP(20),
    WebAccountLogin(21),
    GuestLogout(22),
    GoogleLogout(23),
    FBLogout(24);


        private final int code;

    RequestType(int Code) {
            this.code = Code;
        }
        /**
         * getCode returns the value given in the constant's declaration, for example 5 for
         * TransferTokenQuery.
         */
        public int getCode() {
            return code;
        }
    }
