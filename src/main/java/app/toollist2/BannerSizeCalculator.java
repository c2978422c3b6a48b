package app.toollist2;

import android.os.Bundle;
import android.util.Log;

/**
 * Sizes of the SDK's panels for a screen, given its longer and its shorter side in pixels.
 * The banner (the dialog box) keeps a 3:2 ratio; callers turn its long and short side to match
 * the orientation. The web view panels hold the title/tab button row plus the banner.
 * Keys: titlebutton, bannershortside, bannerlongside, webviewlongport, webviewshortport,
 * webviewlongland, webviewshortland, cancelbutton.
 */
public class BannerSizeCalculator {

  public static Bundle calculate(String tag, int longSide, int shortSide) {
    // The banner takes nine tenths of the short side, less when the long side is too short.
    int bannerShort = Math.min(shortSide * 9 / 10, longSide * 9 / 10 * 2 / 3);
    int bannerLong = bannerShort * 3 / 2;
    int titleButton = bannerShort / 7;
    int cancelButton = bannerLong / 16;

    // Portrait: title row above the banner, the rest of the height for the web view.
    int webViewLongPort = Math.max(longSide * 9 / 10, bannerLong + titleButton);
    if (webViewLongPort > longSide) {
      webViewLongPort = longSide;
    }
    int webViewShortPort = bannerShort;

    // Landscape: the tab column sits beside the banner, so the panel is as tall as the banner.
    int webViewLongLand = bannerLong;
    int webViewShortLand = Math.max(shortSide * 9 / 10, bannerShort);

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
