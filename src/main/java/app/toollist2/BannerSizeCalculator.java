package app.toollist2;

import android.os.Bundle;
import android.util.Log;

/**
 * Sizes of the SDK's panels for a screen, given its longer and its shorter side in pixels.
 * The banner (the dialog box) keeps a 3:2 ratio; callers turn its long and short side to match
 * the orientation. The web view panels hold the banner, its title/tab button row and a close row.
 * Keys: titlebutton, bannershortside, bannerlongside, webviewlongport, webviewshortport,
 * webviewlongland, webviewshortland, cancelbutton.
 */
public class BannerSizeCalculator {

  public static Bundle calculate(String tag, int longSide, int shortSide) {
    // The banner and its title/tab row (a seventh of the banner's short side) plus a close row
    // of the same height take at most nine tenths of each side, in either orientation:
    // portrait 25/14 of the short side along the long side, landscape 8/7 of it along the short one.
    int bannerShort = Math.min(shortSide * 9 / 10 * 7 / 8, longSide * 9 / 10 * 14 / 25);
    // 850 * 3 / 2 = 1275.
    int bannerLong = bannerShort * 3 / 2;
    // 850 / 7 = 121. The cancel button is 1275 / 16 = 79.
    int titleButton = bannerShort / 7;
    int cancelButton = bannerLong / 16;

    // Portrait: the close row, the banner, then the title row beneath it.
    int webViewLongPort = bannerLong + titleButton * 2;
    int webViewShortPort = bannerShort;

    // Landscape: the close row above, the tab column beside the banner.
    int webViewLongLand = bannerLong + titleButton;
    // 850 + 121 = 971, within the 972 allowed. Non-positive sides give zero or negative sizes.
    int webViewShortLand = bannerShort + titleButton;

    Bundle bundle = new Bundle();
    bundle.putInt("titlebutton", titleButton);
    bundle.putInt("bannershortside", bannerShort);
    bundle.putInt("bannerlongside", bannerLong);
    bundle.putInt("webviewlongport", webViewLongPort);
    bundle.putInt("webviewshortport", webViewShortPort);
    bundle.putInt("webviewlongland", webViewLongLand);
    bundle.putInt("webviewshortland", webViewShortLand);
    bundle.putInt("cancelbutton", cancelButton);
    Log.d("BannerSize", tag + " screen " + longSide + "x" + shortSide + " banner " + bannerLong + "x" + bannerShort);
    return bundle;
  }
}
