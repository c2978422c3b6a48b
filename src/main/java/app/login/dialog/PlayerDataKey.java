/*
 * Defines twelve player data keys; only their names and their order are set here.
 */
package app.login.dialog;

public enum PlayerDataKey {
	DISPLAYNAME,
	PLAYERID,
	ICONIMAGEURL,
	REWARD,
	QUESTNAME,
	GOOGLE,
	ALDATIA,
	NPGameUid,
	IsGooglePlayBinding,
	IsFacebookBinding,
	TOKEN,
	TransferNPGameUid
}
