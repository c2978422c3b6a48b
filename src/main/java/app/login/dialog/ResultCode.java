/*
 * Pairs each login-flow result name with its numeric code; every negative code marks an error or a
 * closed dialog, such as -35 for AccountTransferDialogClose.
 */
package app.login.dialog;

public enum ResultCode {

    PermissionsDenied(-2),
    SignInError(-1),
    GooglePlaySignOutSuccess(0),
    NPSignInSuccess(1),
    NotSigned(2),
    SuccessfullyCompletedQuest(3),
    QuestReturnJson(4),
    GooglePlaySignInSuccess(10),
    Bind(22),
    Unbind(23),
    BindindSuccess(24),
    SwitchAccountSuccess(25),
    AccountTransferSuccess(35),
    InformalLoginSuccess(45),
    SignOutSuccess(46),
    SwitchAccountError(-25),
    SwitchBindDialogClose(-26),
    AccountTransferDialogClose(-35),
    NetworkError(-500);

    private int code;

    private ResultCode(int code) {
        this.code = code;
    }

    /**
     * Maps a raw code with an explicit switch instead of the stored code field, so a new constant
     * must be added here too: 35 gives AccountTransferSuccess, -35 AccountTransferDialogClose, and
     * any unlisted code, such as 5, returns null, which callers must check.
     */
    static public ResultCode fromCode(int code)
	{
		switch (code)
		{
			case -2:
				return PermissionsDenied;
			case -1:
				return SignInError;
			case 0:
				return GooglePlaySignOutSuccess;
			case 1:
				return NPSignInSuccess;
			case 2:
				return NotSigned;
			case 3:
				return SuccessfullyCompletedQuest;
			case 4:
				return QuestReturnJson;
			case 10:
				return GooglePlaySignInSuccess;
			case 22:
				return Bind;
			case 23:
				return Unbind;
			case 24:
				return BindindSuccess;
			case 25:
				return SwitchAccountSuccess;
			case 35:
				return AccountTransferSuccess;
			case 45:
				return InformalLoginSuccess;
			case 46:
				return SignOutSuccess;
			case -25:
				return SwitchAccountError;
			case -26:
				return SwitchBindDialogClose;
			case -35:
				return AccountTransferDialogClose;
			case -500:
				return NetworkError;
			default:
				return null;
		}
	}

}
