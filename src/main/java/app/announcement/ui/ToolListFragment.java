/*
 * Builds a customer-service panel with several screens inside a platform Fragment: a list of
 * entries, a web page for one entry, a list of question types, a feedback form that can hold up to
 * maxImageCount images, and a result page. Each screen is a RelativeLayout layer. createLayer
 * stacks these layers in one shared FrameLayout, so createLayer(1) has to run before any other
 * layer number. requestPage hands commands to ToolListHttpClient. The parse methods take JSON
 * response strings, store what they read in fields such as toolList, questionTypes, formData and
 * submitMessage, and then build or fill the matching layer. All sizes come from the banner width,
 * height and orientation read in onCreate, and the text size fitted in showToolList is reused by
 * every later screen.
 */
package app.announcement.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adjust.EventTracker;
import app.announcement.model.AnnouncementSummary;
import app.announcement.model.BoardViewHolder;
import app.dialog.PermissionDialog;
import app.dialog.ResourceUtils;
import app.login.dialog.EncryptedPrefs;
import app.login.dialog.AldaTiaClient;
import app.toollist2.ApiCommand;
import app.toollist2.ConfirmDialog;
import app.toollist2.ToolDialog;
import app.toollist2.ToolListHttpClient;
import app.toollist2.TouchBlockingLayout;
import app.vip.ProgressDialogs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps every screen's views and the parsed data in instance fields that the methods below share.
 * onDestroyView drops the view fields, while formData, questionTypes, csItem and submitMessage
 * stay until the next parse replaces them.
 */
public class ToolListFragment extends Fragment {
    /**
     * Log tag for every Log call in this class.
     */
    String TAG = "ToollistSuggest";
    Activity activity;
    private int bannerWidth, bannerHeight;
    int orientation;
    ToolListHttpClient toolListManager;

    /**
     * Request code sent with the image-pick intent in pickImage; onActivityResult handles only
     * results that carry it.
     */
    private final int REQUEST_CODE_PICK = 566;
    /**
     * onRequestPermissionsResult ignores every result whose request code differs from this one.
     */
    private final int REQUEST_CODE_PERMISSION = 599;

    /**
     * Set in onCreate from the banner size. Portrait keeps width and height as given, and any
     * other orientation swaps them. Both stay -1 when the fragment has no arguments.
     */
    int contentWidth = -1, contentHeight = -1;
    /**
     * Entries parsed and sorted by parseToolList. A row's position in the list view equals its
     * index here, and both selectedIndex and each row tag refer to these indexes.
     */
    List<AnnouncementSummary> toolList = null;

    /**
     * While true, parseToolList tears down the old refresh layout before rebuilding, and
     * showToolList and showFeedbackForm skip the progress-bar lookup. showToolList sets it back to
     * false.
     */
    boolean refreshing = false;
    FrameLayout rootLayout = null;
    private RelativeLayout toolListContainer = null;
    RelativeLayout questionLayer = null;
    RelativeLayout submitLayer = null;
    RelativeLayout resultLayer = null;
    private ProgressBar progressBar = null;
    private ToolDialog dialogFragment = null;
    WebView webView = null;
    String pageTitle = "";
    private RelativeLayout layer1 = null;
    RelativeLayout layer3 = null;
    RelativeLayout layer4 = null;
    RelativeLayout layer5 = null;
    RelativeLayout layer6 = null;
    RelativeLayout webContainer = null;
    HorizontalScrollView imageScrollView = null;
    private String serviceCode = "";
    TouchBlockingLayout questionListLayout = null;
    /**
     * Last layer number passed to createLayer, recorded before any view for it is built.
     */
    int currentLayer = -1;
    /**
     * One row per question type. Column 0 holds the QuestionTypeName shown on the button and
     * column 1 the QuestionType value; parseQuestionTypes fills both.
     */
    String[][] questionTypes = null;
    ProgressDialogs languageHelper = null;
    ValueCallback<Uri[]> fileUploadCallback;
    private PermissionDialog selectDialog = null;
    private String formTitle = "";
    /**
     * Pixel text size fitted to the first list title in showToolList. It stays 0 until then, and
     * the question list, form and result page all reuse it.
     */
    private float textSize = 0;
    String serverId = "", roleId = "";
    private String currentServerId = "";
    /**
     * Labels and error texts for the form, rebuilt by every parseFormData call. getErrorMessage
     * and showPermissionRationale read from it, so they need a successful parse first.
     */
    Bundle formData = null;
    /**
     * Time of the last click that isDoubleClick accepted. It starts at 0, so the first call is
     * accepted.
     */
    private long lastClickTime;
    TextView dateView = null;
    LinearLayout imageContainer = null;
    private int imageSize = 0;
    /**
     * Upper bound on selectedImages.size() that pickImage checks before opening the picker.
     */
    private final int maxImageCount = 3;
    /**
     * One BoardViewHolder per thumbnail, appended in onActivityResult with the file path, its
     * frame and its delete button.
     */
    List<BoardViewHolder> selectedImages = null;
    Map<String, String> errorMessages = null;
    /**
     * Regular expression that isEmailValid matches against the whole input.
     */
    private final String emailPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
    String submitMessage = "";
    /**
     * Last entry of the most recent parse whose LinkType is CSQuery. Layers 6 and 7 read its title
     * and layer 7 loads its Url, so both need a parse that found one.
     */
    private AnnouncementSummary csItem = null;
    View emptyView;
    /**
     * Index into toolList of the entry whose Url createLayer(3) loads; it is -1 until assigned.
     */
    int selectedIndex = -1;
    private SwipeRefreshLayout refreshLayout = null;
    /**
     * Both clients are created once per fragment instance with a reference to it, and createLayer
     * attaches them to every new WebView.
     */
    private WebViewClient webViewClient = new LinkInterceptClient(this);
    private WebChromeClient webChromeClient = new FileChooserClient(this);

    /**
     * Picks a power-of-two sample size that shrinks the decoded bitmap while keeping it at least
     * reqWidth by reqHeight. It reads only the bounds, so options must come from a decode with
     * inJustDecodeBounds. Example: a 3000 by 2000 image against 800 by 800 halves to 1500 by 1000.
     * At size 1 both halves reach 800, so the size becomes 2. At size 2 they are 750 and 500, so
     * the loop stops and 2 is returned.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        Log.d(TAG, "height = " + height + " , width = " + width);
        // An image within the requested size on both sides keeps 1 and is decoded at full size;
        // one larger side is enough to enter the loop.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Doubling goes on only while both halved sides, divided by the current size, still
            // reach the request, so neither side of the decoded result drops below it.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        Log.d(TAG, "inSampleSize = " + inSampleSize);
        return inSampleSize;
    }

    /**
     * Builds the screen for one layer number and returns the shared root. Layer 1 is the entry
     * list, 3 and 7 are web pages in layer3 (the selected entry's Url or csItem's), 4 is the
     * question types, 5 the form and 6 the result. Every layer gets the same frame: a light
     * background filling the banner, a centred column 90 percent wide and a title bar, with
     * content below that depends on the number. Layers are added on top of earlier ones in
     * rootLayout and do not replace them.
     */
    View createLayer(int currentBoardLayer) {
        Log.d(TAG, "currentBoardLayer = " + currentBoardLayer);
        currentLayer = currentBoardLayer;
        // Only layer 1 creates and sizes rootLayout. Every other number therefore needs an earlier
        // createLayer(1) in the same view lifecycle, because onDestroyView sets rootLayout back to
        // null.
        if (currentBoardLayer == 1) {
            if (rootLayout == null) {
                rootLayout = new FrameLayout(activity);
            }
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
            rootLayout.setLayoutParams(frameParams);
        }
        RelativeLayout.LayoutParams layerParams;
        // Existing layer objects are reused and added to rootLayout again, and a view can have
        // only one parent. A layer still attached from an earlier call must therefore be removed
        // before its number is built again, as handleUrl does for layer3. A number not handled
        // here gets no layer, and the column built below is then attached to nothing.
        if (currentBoardLayer == 1) {
            if (layer1 == null) {
                layer1 = new RelativeLayout(activity);
            }
            layerParams = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
            layer1.setLayoutParams(layerParams);
            layer1.setBackgroundColor(Color.parseColor("#F4F4F4"));
            rootLayout.addView(layer1);
        } else if (currentBoardLayer == 3 || currentBoardLayer == 7) {
            if (layer3 == null) {
                layer3 = new RelativeLayout(activity);
            }
            layerParams = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
            layer3.setLayoutParams(layerParams);
            layer3.setBackgroundColor(Color.parseColor("#F4F4F4"));
            rootLayout.addView(layer3);
        } else if (currentBoardLayer == 4) {
            if (layer4 == null) {
                layer4 = new RelativeLayout(activity);
            }
            layerParams = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
            layer4.setLayoutParams(layerParams);
            layer4.setBackgroundColor(Color.parseColor("#F4F4F4"));
            rootLayout.addView(layer4);
        } else if (currentBoardLayer == 5) {
            if (layer5 == null) {
                layer5 = new RelativeLayout(activity);
            }
            layerParams = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
            layer5.setLayoutParams(layerParams);
            layer5.setBackgroundColor(Color.parseColor("#F4F4F4"));
            rootLayout.addView(layer5);
        } else if (currentBoardLayer == 6) {
            if (layer6 == null) {
                layer6 = new RelativeLayout(activity);
            }
            layerParams = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
            layer6.setLayoutParams(layerParams);
            layer6.setBackgroundColor(Color.parseColor("#F4F4F4"));
            rootLayout.addView(layer6);
        }
        LinearLayout articleLayout = new LinearLayout(activity);
        // The column is bannerWidth less a tenth of it. With a 1000 px banner that is 1000 - 100 =
        // 900 px, centred so that 50 px stay free on each side.
        RelativeLayout.LayoutParams articleParams = new RelativeLayout.LayoutParams(bannerWidth - bannerWidth / 10, bannerHeight);
        articleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        articleLayout.setLayoutParams(articleParams);
        articleLayout.setOrientation(LinearLayout.VERTICAL);
        if (currentBoardLayer == 1) {
            layer1.addView(articleLayout);
        } else if (currentBoardLayer == 3 || currentBoardLayer == 7) {
            layer3.addView(articleLayout);
        } else if (currentBoardLayer == 4) {
            layer4.addView(articleLayout);
        } else if (currentBoardLayer == 5) {
            layer5.addView(articleLayout);
        } else if (currentBoardLayer == 6) {
            layer6.addView(articleLayout);
        }
        RelativeLayout titleLayout = new RelativeLayout(activity);
        titleLayout.setBackgroundResource(ResourceUtils.getDrawableId(activity, "titie"));
        RelativeLayout.LayoutParams layoutParams = null;
        // The title bar is two elevenths of bannerHeight in landscape or of bannerWidth in
        // portrait; a 1100 px landscape height gives 1100 * 2 / 11 = 200 px. Sizes are derived
        // only for these two orientation values.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight * 2 / 11);
        } else if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerWidth * 2 / 11);
        }
        titleLayout.setLayoutParams(layoutParams);
        articleLayout.addView(titleLayout);

        // Every layer except the list gets a square back button at the left of the bar. It is
        // sized 2/23 of the same side as the bar, so 1150 * 2 / 23 = 100 px, and its listener is
        // built with this fragment.
        if (currentBoardLayer != 1) {
            ImageButton backBtn = new ImageButton(activity);
            backBtn.setBackgroundResource(ResourceUtils.getDrawableId(activity, "btn_prev"));
            RelativeLayout.LayoutParams btnParams = null;
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                btnParams = new RelativeLayout.LayoutParams(bannerHeight * 2 / 23, bannerHeight * 2 / 23);
            } else if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                btnParams = new RelativeLayout.LayoutParams(bannerWidth * 2 / 23, bannerWidth * 2 / 23);
            }
            btnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            btnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            backBtn.setLayoutParams(btnParams);
            backBtn.setOnClickListener(new WebViewCloseClickListener(this));
            titleLayout.addView(backBtn);
        }

        // The title starts at size 53, and ResourceUtils.fitTextSize, given the view, one eleventh
        // of the side and serviceCode, supplies the pixel size that replaces it. The fit always
        // uses serviceCode, even on layers whose title then shows pageTitle or csItem's title.
        // fontSize stays 0 for any other orientation.
        float fontSize = 0;
        TextView titleText = new TextView(activity);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleText.setMaxWidth(bannerWidth * 2 / 3);
        }
        titleText.setTextSize(53);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fontSize = ResourceUtils.fitTextSize(titleText, bannerHeight / 11, serviceCode);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            fontSize = ResourceUtils.fitTextSize(titleText, bannerWidth / 11, serviceCode);
        }
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // The list layer shows serviceCode, layers 3 to 6 show pageTitle and layer 7 shows the
        // title of csItem, so csItem must be set before layer 7 is built.
        if (currentBoardLayer == 1) {
            titleText.setText(serviceCode);
        } else if (currentBoardLayer == 3 || currentBoardLayer == 4 || currentBoardLayer == 5 || currentBoardLayer == 6) {
            titleText.setText(pageTitle);
        } else if (currentBoardLayer == 7) {
            titleText.setText(csItem.getTitle());
        }
        titleText.setTextColor(Color.parseColor("#2E2E2E"));
        RelativeLayout.LayoutParams argsTitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        argsTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleText.setLayoutParams(argsTitle);
        titleLayout.addView(titleText);

        LinearLayout.LayoutParams linearParams;
        // Each layer's content container is reused when it already exists, and it takes the
        // weighted remaining height of the column under the title bar.
        if (currentBoardLayer == 1) {
            if (toolListContainer == null) {
                toolListContainer = new RelativeLayout(activity);
            }
            linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            linearParams.weight = 1;
            toolListContainer.setLayoutParams(linearParams);
            articleLayout.addView(toolListContainer);
        } else if (currentBoardLayer == 3 || currentBoardLayer == 7) {
            if (webContainer == null) {
                webContainer = new RelativeLayout(activity);
            }
            linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            linearParams.weight = 1;
            webContainer.setLayoutParams(linearParams);
            articleLayout.addView(webContainer);
            if (webView == null) {
                webView = new WebView(activity);
            }
            // The WebView preparation in ResourceUtils runs only on API 24 and above, before the
            // view's settings are applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ResourceUtils.prepareWebView(activity);
            }
            // A new view id is generated on every build, even when the same WebView object is
            // reused.
            webView.setId(WebView.generateViewId());
            RelativeLayout.LayoutParams layoutParamsWeb = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(layoutParamsWeb);
            // JavaScript is enabled, and the page uses a wide viewport zoomed out to fit the width
            // when it loads.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.requestFocus();
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setKeepScreenOn(true);
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
            // Layer 3 loads the Url stored as the footer of toolList at selectedIndex, and layer 7
            // loads the one stored on csItem; parseToolList read both from the Url field.
            if (currentBoardLayer == 3) {
                webView.loadUrl(toolList.get(selectedIndex).getFooter());
            } else if (currentBoardLayer == 7) {
                webView.loadUrl(csItem.getFooter());
            }
            webContainer.addView(webView);
            EditText et = new EditText(activity);
            webContainer.addView(et);
            et.setVisibility(View.GONE);
            Log.d(TAG, "Language : " + getLocale(activity));

        } else if (currentBoardLayer == 4) {
            if (questionLayer == null) {
                questionLayer = new RelativeLayout(activity);
            }
            linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            linearParams.weight = 1;
            questionLayer.setLayoutParams(linearParams);
            articleLayout.addView(questionLayer);

        } else if (currentBoardLayer == 5) {
            if (submitLayer == null) {
                submitLayer = new RelativeLayout(activity);
            }
            linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            linearParams.weight = 1;
            submitLayer.setLayoutParams(linearParams);
            articleLayout.addView(submitLayer);

        } else if (currentBoardLayer == 6) {
            if (resultLayer == null) {
                resultLayer = new RelativeLayout(activity);
            }
            linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            linearParams.weight = 1;
            resultLayer.setLayoutParams(linearParams);
            articleLayout.addView(resultLayer);
        }

        // Layers 1 and 5 wait for data, so they show a centred spinner. The bar gets a new id each
        // time so that showToolList and showFeedbackForm can find it by id and remove it.
        if (currentBoardLayer == 1 || currentBoardLayer == 5) {
            if (progressBar == null) {
                progressBar = new ProgressBar(activity);
                Log.d(TAG, "new ProgressBar(mAct)");
            }
            progressBar.setId(ProgressBar.generateViewId());
            RelativeLayout.LayoutParams layoutLoading = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutLoading.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressBar.setLayoutParams(layoutLoading);
            progressBar.setIndeterminateDrawable(getResources().getDrawable(ResourceUtils.getDrawableId(activity, "toollsit_progress_round")));
            if (currentBoardLayer == 1) {
                toolListContainer.addView(progressBar);
            } else if (currentBoardLayer == 5) {
                submitLayer.addView(progressBar);
            }
        } else if (currentBoardLayer == 4) {
            showQuestionList();
        } else if (currentBoardLayer == 6) {
            showSubmitPage();
        }
        // The same rootLayout is returned for every layer number; onCreateView returns it as the
        // fragment's view after the first build.
        return rootLayout;
    }

    /**
     * Turns a picked URI into a file-system path, or null when it cannot. From API 19 the
     * document-aware lookup runs; before that the URI is queried directly for its DATA column.
     */
    private String getFilePath(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getKitKatFilePath(context, uri);
        }
        return getDataColumn(uri, null, null);
    }

    /**
     * Handles document URIs from the media or downloads providers, plain content URIs and file
     * URIs. A document URI from any other authority, or a URI with any other scheme, gives null.
     */
    @SuppressLint("NewApi")
    private String getKitKatFilePath(Context context, Uri uri) {
        String selection = null;
        String[] selectionArgs = null;
        String filePath = null;
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // Media document ids have the form type:number, and the part after the colon is
                // the row _ID in the external images table. An id with no colon throws
                // ArrayIndexOutOfBoundsException to the caller.
                String id = docId.split(":")[1];
                String selector = MediaStore.Images.Media._ID + "=?";
                selection = selector;
                selectionArgs = new String[]{id};
                filePath = getDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                // A downloads document id is parsed to a long and appended to the public downloads
                // URI; an id that is not a number throws NumberFormatException to the caller.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId).longValue());
                filePath = getDataColumn(contentUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            filePath = getDataColumn(uri, selection, selectionArgs);
        } else if ("file".equals(uri.getScheme())) {
            filePath = uri.getPath();
        }
        return filePath;
    }

    /**
     * Queries one URI for the DATA column, optionally filtered, and returns the value in the first
     * row. It returns null when the cursor is null or empty or when the query throws.
     */
    private String getDataColumn(Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String dataColumn = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        try {
            cursor = activity.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            // Only the first row is read, since the image queries here select by a single id.
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(projection[0]);
                dataColumn = cursor.getString(column_index);
            }
        } catch (Exception ex) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataColumn;
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Returns the first locale of the configuration's list on API 24 and above, or the single
     * configuration locale before that; here it is only written to the log.
     */
    public Locale getLocale(Context context) {
        Locale current;
        Configuration config = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            current = config.getLocales().get(0);
        } else {
            current = config.locale;
        }
        return current;
    }

    // Returns the error text for the first empty field, or "" when all are filled.
    String getErrorMessage(Map<String, String> map) {
        // The map is walked in its own iteration order. The first entry with an empty value and
        // one of the six known keys decides the message, and empty values under any other key are
        // skipped. Example: with ServerID "12" and RoleID "", the result is formData's
        // ErrorForRoleID text. For a HashMap that order is not insertion order, so when several
        // fields are empty, which message wins depends on the map. Email format is not checked
        // here.
        String errorMessage = "";
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry entry = (Entry) iterator.next();
            if (entry.getValue().toString().equals("") || entry.getValue() == null) {
                if (entry.getKey().equals("ServerID")) {
                    errorMessage = formData.getString("ErrorForServerID");
                    break;
                } else if (entry.getKey().equals("RoleID")) {
                    errorMessage = formData.getString("ErrorForRoleID");
                    break;
                } else if (entry.getKey().equals("Email")) {
                    errorMessage = formData.getString("ErrorForEmail");
                    break;
                } else if (entry.getKey().equals("ReturnContent")) {
                    errorMessage = formData.getString("ErrorForReturnContent");
                    break;
                } else if (entry.getKey().equals("QuestionType")) {
                    errorMessage = formData.getString("ErrorForQuestionType");
                    break;
                } else if (entry.getKey().equals("QuestionDate")) {
                    errorMessage = formData.getString("ErrorForQuestionDate");
                    break;
                }
            }
        }
        return errorMessage;
    }

    /**
     * Builds layer 4: a blue bold title from formTitle, a thin rule, and a scrolling column with
     * one button per questionTypes row. All of it goes into questionLayer, which createLayer(4)
     * creates just before calling this.
     */
    private void showQuestionList() {
        LinearLayout layoutVertical = new LinearLayout(activity);
        layoutVertical.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams paramsLayoutVertical = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutVertical.setLayoutParams(paramsLayoutVertical);
        TextView title = new TextView(activity);
        LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsTitle.gravity = Gravity.CENTER_HORIZONTAL;
        int titleMargin = 0;
        // The title margin is one fiftieth of the side, for example 1080 / 50 = 21 px, and the
        // same margin is used above and below each button.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleMargin = bannerHeight / 50;
        } else if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleMargin = bannerWidth / 50;
        }
        paramsTitle.setMargins(0, titleMargin, 0, titleMargin);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setLayoutParams(paramsTitle);
        title.setText(formTitle);
        title.setTextColor(Color.BLUE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        layoutVertical.addView(title);
        View line = new View(activity);
        LinearLayout.LayoutParams paramsLine = null;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The rule is 1/400 of the side thick, so 1080 gives 2 px; a side under 400 px rounds
            // it down to 0.
            paramsLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight / 400);
            line.setLayoutParams(paramsLine);
        } else if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            paramsLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerWidth / 400);
            line.setLayoutParams(paramsLine);
        }
        line.setBackgroundColor(Color.parseColor("#B3A26A"));
        layoutVertical.addView(line);
        ScrollView scrollView = new ScrollView(activity);
        LinearLayout.LayoutParams paramsScrollView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(paramsScrollView);
        layoutVertical.addView(scrollView);
        LinearLayout layoutVertical2 = new LinearLayout(activity);
        layoutVertical2.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        layoutVertical2.setDividerDrawable(getResources().getDrawable(ResourceUtils.getDrawableId(activity, "line")));
        layoutVertical2.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams paramsLayoutVertical2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        paramsLayoutVertical2.weight = 1;
        layoutVertical2.setLayoutParams(paramsLayoutVertical2);
        scrollView.addView(layoutVertical2);
        int j;
        for (j = 0; j < questionTypes.length; j++) {
            Button button = new Button(activity);
            button.setText(questionTypes[j][0]);
            LinearLayout.LayoutParams paramsbutton = null;
            // Buttons are half of bannerWidth wide in landscape and half of bannerHeight in
            // portrait.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                paramsbutton = new LinearLayout.LayoutParams(bannerWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                paramsbutton = new LinearLayout.LayoutParams(bannerHeight / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            paramsbutton.setMargins(0, titleMargin, 0, titleMargin);
            paramsbutton.gravity = Gravity.CENTER_HORIZONTAL;
            button.setLayoutParams(paramsbutton);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            button.setTextColor(Color.WHITE);
            button.setBackground(getActivity().getResources().getDrawable(ResourceUtils.getDrawableId(getActivity(), "np_cs_btn_selector")));
            // Each listener gets its row index j, the same index into questionTypes whose name the
            // button shows.
            button.setOnClickListener(new ServiceLinkClickListener(this, j));
            layoutVertical2.addView(button);
        }
        questionLayer.addView(layoutVertical);
    }

    /**
     * Replaces any dialog still showing from this fragment with a new PermissionDialog, so
     * selectDialog tracks only one at a time. The mode, message, button texts and height are
     * passed through as given, and a null listener leaves that button's listener unset. The dialog
     * is shown through the activity's platform fragment manager under the tag "dialog".
     */
    private void showSelectDialog(int clickMode, String dialogMessage, String primaryButton, String secondaryButton, PermissionDialog.PrimaryListener primaryListener, PermissionDialog.SecondaryListener secondaryListener, int dialogHeight) {
        if (selectDialog != null) {
            if (null != selectDialog.getDialog() && selectDialog.getDialog().isShowing()) {
                selectDialog.getDialog().dismiss();
            }
        }
        selectDialog = null;
        selectDialog = PermissionDialog.newInstance();
        selectDialog.setHeight(dialogHeight);
        selectDialog.setMode(clickMode);
        selectDialog.setMessage(dialogMessage);
        selectDialog.setPrimaryText(primaryButton);
        selectDialog.setSecondaryText(secondaryButton);
        if (null != primaryListener) {
            selectDialog.setPrimaryListener(primaryListener);
        }
        if (null != secondaryListener) {
            selectDialog.setSecondaryListener(secondaryListener);
        }
        selectDialog.show(activity.getFragmentManager(), "dialog");
    }

    /**
     * Sends a command with empty type and tag and passes index through unchanged; onCreateView
     * uses -1 for its first page request.
     */
    void requestPage(ApiCommand command, int index) {
        requestPageWithParams(command, index, "", "");
    }

    /**
     * An empty string goes to the client in fourth position, before type and tag. Every request
     * uses the shared toolListManager, so initManager must have run first.
     */
    final void requestPageWithParams(ApiCommand command, int index, String type, String tag) {
        toolListManager.sendRequestWithParams(activity, command, index, "", type, tag);
    }

    // The web page signals it wants to close by navigating to this URL.
    void handleUrl(String url) {
        // Only an exact match of the whole URL string closes the page; any other URL leaves
        // everything as it is.
        if (url.compareTo("https://service-webpage.example/Contact/Close") == 0) {
            // List rows are made clickable again through the layout built in showToolList, so that
            // layout must exist when a close URL arrives.
            questionListLayout.setChildClickable(true);
            // Removal happens only while layer3 exists. The layer, its container and the WebView
            // are then detached and nulled, so the next createLayer(3) or createLayer(7) builds
            // new ones and does not re-add views that still have a parent.
            if (layer3 != null) {
                rootLayout.removeView(layer3);
                if (layer3 != null) {
                    layer3.removeAllViews();
                    layer3 = null;
                }
                if (webContainer != null) {
                    webContainer.removeAllViews();
                    webContainer = null;
                }
                if (webView != null) {
                    try {
                        // WebView.onPause is invoked by reflection. Any exception is logged at
                        // info level, and the reference is dropped either way.
                        Class.forName("android.webkit.WebView").getMethod("onPause", new Class[0]).invoke(webView, new Object[0]);
                    } catch (Exception e) {
                        Log.i(TAG, e.toString());
                    }
                    webView = null;
                }
            }
        }
    }

    /**
     * Reads the first object of the Data array into formData under the same key names, then builds
     * the form. Every listed key must be present. A missing key throws, the catch only logs,
     * formData keeps the keys put so far, and the form is not built. The num argument is not read.
     */
    void parseFormData(String response, int num) {
        formData = null;
        formData = new Bundle();
        try {
            JSONObject json = new JSONObject(response);
            // Data is fetched with getString and parsed again as a JSONArray; only index 0 is
            // used, even if more objects follow.
            JSONArray dataArray = new JSONArray(json.getString("Data"));
            formData.putString("Type", dataArray.getJSONObject(0).getString("Type"));
            formData.putString("ServerID", dataArray.getJSONObject(0).getString("ServerID"));
            // The server id read here is also kept in currentServerId, separate from the serverId
            // field that the form displays.
            currentServerId = dataArray.getJSONObject(0).getString("ServerID");
            Log.i(TAG, "serverID = " + currentServerId);
            formData.putString("RoleID", dataArray.getJSONObject(0).getString("RoleID"));
            formData.putString("Email", dataArray.getJSONObject(0).getString("Email"));
            formData.putString("Time", dataArray.getJSONObject(0).getString("Time"));
            formData.putString("DescriptionTitle", dataArray.getJSONObject(0).getString("DescriptionTitle"));
            formData.putString("DescriptionHint", dataArray.getJSONObject(0).getString("DescriptionHint"));
            formData.putString("Picture", dataArray.getJSONObject(0).getString("Picture"));
            formData.putString("File", dataArray.getJSONObject(0).getString("File"));
            formData.putString("NoFile", dataArray.getJSONObject(0).getString("NoFile"));
            formData.putString("FileHint", dataArray.getJSONObject(0).getString("FileHint"));
            formData.putString("Submit", dataArray.getJSONObject(0).getString("Submit"));
            formData.putString("Cancel", dataArray.getJSONObject(0).getString("Cancel"));
            formData.putString("ErrorForServerID", dataArray.getJSONObject(0).getString("ErrorForServerID"));
            formData.putString("ErrorForRoleID", dataArray.getJSONObject(0).getString("ErrorForRoleID"));
            formData.putString("ErrorForEmail", dataArray.getJSONObject(0).getString("ErrorForEmail"));
            formData.putString("ErrorForEmailForFormat", dataArray.getJSONObject(0).getString("ErrorForEmailForFormat"));
            formData.putString("ErrorForQuestionType", dataArray.getJSONObject(0).getString("ErrorForQuestionType"));
            formData.putString("ErrorForQuestionDate", dataArray.getJSONObject(0).getString("ErrorForQuestionDate"));
            formData.putString("ErrorForReturnContent", dataArray.getJSONObject(0).getString("ErrorForReturnContent"));
            formData.putString("ErrorForImageSize", dataArray.getJSONObject(0).getString("ErrorForImageSize"));
            formData.putString("ErrorForImageCount", dataArray.getJSONObject(0).getString("ErrorForImageCount"));
            formData.putString("ErrorForImageOther1", dataArray.getJSONObject(0).getString("ErrorForImageOther1"));
            formData.putString("ErrorForImageOther2", dataArray.getJSONObject(0).getString("ErrorForImageOther2"));
            formData.putString("SelectDate", dataArray.getJSONObject(0).getString("SelectDate"));
            formData.putString("SelectTime", dataArray.getJSONObject(0).getString("SelectTime"));
            formData.putString("Next", dataArray.getJSONObject(0).getString("Next"));
            formData.putString("Confirm", dataArray.getJSONObject(0).getString("Confirm"));
            formData.putString("ErrorForPermission1", dataArray.getJSONObject(0).getString("ErrorForPermission1"));
            formData.putString("ErrorForPermission2", dataArray.getJSONObject(0).getString("ErrorForPermission2"));
            // Building the form needs submitLayer, so createLayer(5) must have run before the
            // response is parsed.
            showFeedbackForm();
        } catch (Exception ex) {
            Log.d(TAG, "Exception");
            Log.i(TAG, ex.toString());
        }
    }

    /**
     * Builds layer 5's form in a scroll view. It has required rows for type, server id, role id,
     * email, time and description, an optional picture row, and Cancel and Submit buttons. Labels
     * come from formData, and the edit texts are passed to the submit listener instead of being
     * kept in fields.
     */
    private void showFeedbackForm() {
        // Outside a refresh, the spinner placed by createLayer(5) is removed and nulled, so the
        // next createLayer(5) creates a new one.
        if (!refreshing) {
            if (submitLayer.findViewById(progressBar.getId()) != null) {
                submitLayer.removeView(progressBar);
                progressBar = null;
            }
        }
        // An EventCSOpen event is sent through EventTracker each time the form is built.
        EventTracker tracker = new EventTracker(activity);
        tracker.trackSimpleEvent("EventCSOpen");
        ScrollView scrollView = new ScrollView(activity);
        LinearLayout.LayoutParams paramsScrollView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(paramsScrollView);
        LinearLayout layoutVertical = new LinearLayout(activity);
        layoutVertical.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        layoutVertical.setDividerDrawable(getResources().getDrawable(ResourceUtils.getDrawableId(activity, "line")));
        layoutVertical.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams paramsLayoutVertical = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutVertical.setLayoutParams(paramsLayoutVertical);
        scrollView.addView(layoutVertical);
        LinearLayout layoutHorizontal = new LinearLayout(activity);
        layoutHorizontal.setOrientation(LinearLayout.HORIZONTAL);
        // Every single-line row is one seventh of the side tall, so 1080 / 7 = 154 px.
        int defaultHeight = 0;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            defaultHeight = bannerHeight / 7;
        } else if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            defaultHeight = bannerWidth / 7;
        }
        LinearLayout.LayoutParams paramsLayoutParamsLabel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, defaultHeight);
        layoutHorizontal.setLayoutParams(paramsLayoutParamsLabel);
        layoutHorizontal.setGravity(Gravity.CENTER_VERTICAL);
        layoutVertical.addView(layoutHorizontal);
        TextView label = new TextView(activity);
        LinearLayout.LayoutParams paramsLabel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        label.setLayoutParams(paramsLabel);
        label.setTextColor(Color.RED);
        label.setText("*");
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        layoutHorizontal.addView(label);
        TextView label1 = new TextView(activity);
        imageSize = 0;
        int weight2 = 0;
        int weight3 = 0;
        int weight4 = 0;
        // weight2, weight3 and weight4 are pixel widths, not layout weights. In landscape with a
        // 1920 px width, the label width is 1920 / 11 * 2 = 174 * 2 = 348 px, the short fields are
        // 640 px and the email field is 960 px. imageSize, a third of the other side, sizes the
        // description box, the thumbnails and the gaps taken from them.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            weight2 = bannerWidth / 11 *2;
            weight3 = bannerWidth / 3;
            weight4 = bannerWidth / 2;
            imageSize = bannerHeight / 3;
        } else if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            weight2 = bannerHeight / 11 * 2;
            weight3 = bannerHeight / 4;
            weight4 = bannerHeight / 4;
            imageSize = bannerWidth / 3;
        }
        LinearLayout.LayoutParams paramsLabel1 = new LinearLayout.LayoutParams(weight2, LinearLayout.LayoutParams.WRAP_CONTENT);
        label1.setLayoutParams(paramsLabel1);
        label1.setText(formData.getString("Type"));
        label1.setTextColor(Color.BLUE);
        label1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        layoutHorizontal.addView(label1);
        TextView type = new TextView(activity);
        LinearLayout.LayoutParams paramsType = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        type.setLayoutParams(paramsType);
        // The value shown beside the Type label is the serverId field, not a value from formData.
        type.setText(serverId);
        layoutHorizontal.addView(type);
        LinearLayout layoutHorizontal2 = new LinearLayout(activity);
        layoutHorizontal2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams paramsLayoutParamsLabel2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, defaultHeight);
        layoutHorizontal2.setLayoutParams(paramsLayoutParamsLabel2);
        layoutHorizontal2.setGravity(Gravity.CENTER_VERTICAL);
        layoutVertical.addView(layoutHorizontal2);
        TextView label2 = new TextView(activity);
        LinearLayout.LayoutParams paramsLabel2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        label2.setLayoutParams(paramsLabel2);
        label2.setTextColor(Color.RED);
        label2.setText("*");
        label2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        layoutHorizontal2.addView(label2);
        TextView label3 = new TextView(activity);
        LinearLayout.LayoutParams paramsLabel3 = new LinearLayout.LayoutParams(weight2, LinearLayout.LayoutParams.WRAP_CONTENT);
        label3.setLayoutParams(paramsLabel3);
        label3.setText(formData.getString("ServerID"));
        label3.setTextColor(Color.BLUE);
        label3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        layoutHorizontal2.addView(label3);
        // These single-line fields show a Done action on the keyboard; the server field asks for
        // focus before it is attached.
        final EditText serverEditText = new EditText(activity);
        serverEditText.requestFocus();
        serverEditText.setBackgroundResource(ResourceUtils.getDrawableId(activity, "np_edittext_border"));
        LinearLayout.LayoutParams paramsET = new LinearLayout.LayoutParams(weight3, LinearLayout.LayoutParams.WRAP_CONTENT);
        serverEditText.setLayoutParams(paramsET);
        serverEditText.setSingleLine();
        serverEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        serverEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The server and role fields are pre-filled from AldaTiaClient's static values.
        serverEditText.setText(AldaTiaClient.serverId);
        layoutHorizontal2.addView(serverEditText);
        LinearLayout layoutHorizontal3 = new LinearLayout(activity);
        layoutHorizontal3.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams paramsLayoutParamsLabel3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, defaultHeight);
        layoutHorizontal3.setLayoutParams(paramsLayoutParamsLabel3);
        layoutHorizontal3.setGravity(Gravity.CENTER_VERTICAL);
        layoutVertical.addView(layoutHorizontal3);
        TextView label4 = new TextView(activity);
        LinearLayout.LayoutParams paramsLabel4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        label4.setLayoutParams(paramsLabel4);
        label4.setTextColor(Color.RED);
        label4.setText("*");
        label4.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        layoutHorizontal3.addView(label4);
        TextView label5 = new TextView(activity);
        LinearLayout.LayoutParams paramsLabel5 = new LinearLayout.LayoutParams(weight2, LinearLayout.LayoutParams.WRAP_CONTENT);
        label5.setLayoutParams(paramsLabel5);
        label5.setText(formData.getString("RoleID"));
        label5.setTextColor(Color.BLUE);
        label5.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        layoutHorizontal3.addView(label5);
        final EditText roleEditText = new EditText(activity);
        roleEditText.setBackgroundResource(ResourceUtils.getDrawableId(activity, "np_edittext_border"));
        LinearLayout.LayoutParams paramsET2 = new LinearLayout.LayoutParams(weight3, LinearLayout.LayoutParams.WRAP_CONTENT);
        roleEditText.setLayoutParams(paramsET2);
        roleEditText.setSingleLine();
        roleEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        roleEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        roleEditText.setText(AldaTiaClient.roleId);
        layoutHorizontal3.addView(roleEditText);
        LinearLayout layoutHorizontal4 = new LinearLayout(activity);
        layoutHorizontal4.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams paramsLayoutParamsLabel4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, defaultHeight);
        layoutHorizontal4.setLayoutParams(paramsLayoutParamsLabel4);
        layoutHorizontal4.setGravity(Gravity.CENTER_VERTICAL);
        layoutVertical.addView(layoutHorizontal4);
        TextView label6 = new TextView(activity);
        LinearLayout.LayoutParams paramsLabel6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        label6.setLayoutParams(paramsLabel6);
        label6.setTextColor(Color.RED);
        label6.setText("*");
        label6.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        layoutHorizontal4.addView(label6);
        TextView label7 = new TextView(activity);
        LinearLayout.LayoutParams paramsLabel7 = new LinearLayout.LayoutParams(weight2, LinearLayout.LayoutParams.WRAP_CONTENT);
        label7.setLayoutParams(paramsLabel7);
        label7.setText(formData.getString("Email"));
        label7.setTextColor(Color.BLUE);
        label7.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        layoutHorizontal4.addView(label7);
        final EditText emailEditText = new EditText(activity);
        emailEditText.setBackgroundResource(ResourceUtils.getDrawableId(activity, "np_edittext_border"));
        LinearLayout.LayoutParams paramsET3 = new LinearLayout.LayoutParams(weight4, LinearLayout.LayoutParams.WRAP_CONTENT);
        emailEditText.setLayoutParams(paramsET3);
        emailEditText.setSingleLine();
        emailEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        emailEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        layoutHorizontal4.addView(emailEditText);
        LinearLayout layoutHorizontal5 = new LinearLayout(activity);
        layoutHorizontal5.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams paramsLayoutParamsLabel5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, defaultHeight);
        layoutHorizontal5.setLayoutParams(paramsLayoutParamsLabel5);
        layoutHorizontal5.setGravity(Gravity.CENTER_VERTICAL);
        layoutVertical.addView(layoutHorizontal5);
        TextView label8 = new TextView(activity);
        LinearLayout.LayoutParams paramsLabel8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        label8.setLayoutParams(paramsLabel8);
        label8.setTextColor(Color.RED);
        label8.setText("*");
        label8.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        layoutHorizontal5.addView(label8);
        TextView label9 = new TextView(activity);
        LinearLayout.LayoutParams paramsLabel9 = new LinearLayout.LayoutParams(weight2, LinearLayout.LayoutParams.WRAP_CONTENT);
        label9.setLayoutParams(paramsLabel9);
        label9.setText(formData.getString("Time"));
        label9.setTextColor(Color.BLUE);
        label9.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        layoutHorizontal5.addView(label9);
        // The time field is a clickable container, not an edit text. Its listener is built with
        // this fragment, and dateView is held in a field rather than a local.
        final LinearLayout dateContainer = new LinearLayout(activity);
        dateContainer.setClickable(true);
        dateContainer.setOrientation(LinearLayout.HORIZONTAL);
        dateContainer.setBackgroundResource(ResourceUtils.getDrawableId(activity, "np_edittext_border"));
        LinearLayout.LayoutParams paramsET4 = new LinearLayout.LayoutParams(weight3, LinearLayout.LayoutParams.WRAP_CONTENT);
        dateContainer.setLayoutParams(paramsET4);
        dateContainer.setOnClickListener(new DateTimePickerClickListener(this));
        layoutHorizontal5.addView(dateContainer);
        // The starting value is the current local time as yyyy-MM-dd HH:mm, formatted with the
        // default locale.
        String strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Calendar.getInstance().getTime());
        dateView = null;
        dateView = new TextView(activity);
        dateView.setText(strDate);
        dateContainer.addView(dateView);
        LinearLayout layoutVertical3 = new LinearLayout(activity);
        layoutVertical3.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams paramsLayoutParamsLabel6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutVertical3.setLayoutParams(paramsLayoutParamsLabel6);
        layoutVertical3.setPadding(0, imageSize / 10, 0, imageSize / 10);
        layoutVertical.addView(layoutVertical3);
        TextView label10 = new TextView(activity);
        LinearLayout.LayoutParams paramsLabel10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        label10.setLayoutParams(paramsLabel10);
        label10.setTextColor(Color.RED);
        label10.setText("*");
        label10.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        layoutVertical3.addView(label10);
        TextView label11 = new TextView(activity);
        LinearLayout.LayoutParams paramsLabel11 = new LinearLayout.LayoutParams(weight2, LinearLayout.LayoutParams.WRAP_CONTENT);
        label11.setLayoutParams(paramsLabel11);
        label11.setText(formData.getString("DescriptionTitle"));
        label11.setTextColor(Color.BLUE);
        label11.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        layoutVertical3.addView(label11);
        // The description hint is set as the field's real text, not as a hint, so the field holds
        // that text until the user edits it. The box is imageSize tall, with text starting at the
        // top.
        final EditText editText = new EditText(activity);
        editText.setBackgroundResource(ResourceUtils.getDrawableId(activity, "np_edittext_border"));
        LinearLayout.LayoutParams paramsET5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageSize);
        editText.setLayoutParams(paramsET5);
        editText.setGravity(Gravity.TOP);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setText(formData.getString("DescriptionHint"));
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        layoutVertical3.addView(editText);
        editText.setOnTouchListener(new OnDescTouchListener(this));
        LinearLayout layoutVertical4 = new LinearLayout(activity);
        layoutVertical4.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams paramsLayoutParamsLabel7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutVertical4.setLayoutParams(paramsLayoutParamsLabel7);
        layoutVertical4.setPadding(0, imageSize / 10, 0, imageSize / 10);
        layoutVertical.addView(layoutVertical4);
        LinearLayout layoutVertical5 = new LinearLayout(activity);
        layoutVertical5.setOrientation(LinearLayout.HORIZONTAL);
        paramsLayoutParamsLabel7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsLayoutParamsLabel7.setMargins(0, 0, 0, imageSize / 10);
        layoutVertical5.setLayoutParams(paramsLayoutParamsLabel7);
        layoutVertical4.addView(layoutVertical5);
        TextView label12 = new TextView(activity);
        LinearLayout.LayoutParams paramsLabel12 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        label12.setLayoutParams(paramsLabel12);
        label12.setTextColor(Color.RED);
        label12.setText("*");
        label12.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The asterisk is INVISIBLE rather than GONE, so it keeps its width and the Picture label
        // lines up with the required labels above.
        label12.setVisibility(View.INVISIBLE);
        layoutVertical5.addView(label12);
        TextView label13 = new TextView(activity);
        LinearLayout.LayoutParams paramsLabel13 = new LinearLayout.LayoutParams(weight2, LinearLayout.LayoutParams.WRAP_CONTENT);
        label13.setLayoutParams(paramsLabel13);
        label13.setText(formData.getString("Picture"));
        label13.setTextColor(Color.BLUE);
        label13.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        layoutVertical5.addView(label13);
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams paramsLayoutParamsLabel8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(paramsLayoutParamsLabel8);
        layoutVertical5.addView(container);
        Button button = new Button(activity);
        button.setBackground(getActivity().getResources().getDrawable(ResourceUtils.getDrawableId(getActivity(), "toollist_add")));
        LinearLayout.LayoutParams paramsbutton2 = new LinearLayout.LayoutParams(imageSize / 4 , imageSize / 4);
        paramsbutton2.setMargins(0, 0, imageSize / 10, 0);
        button.setLayoutParams(paramsbutton2);
        // Picked images later arrive in onActivityResult, which adds their thumbnails to the
        // imageContainer created below.
        button.setOnClickListener(new StoragePermissionClickListener(this));
        container.addView(button);
        RelativeLayout layoutHorizontal6 = new RelativeLayout(activity);
        layoutHorizontal6.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams paramsLayoutVertical3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutHorizontal6.setLayoutParams(paramsLayoutVertical3);
        container.addView(layoutHorizontal6);
        TextView textView = new TextView(activity);
        textView.setText(formData.getString("FileHint"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        RelativeLayout.LayoutParams paramsFileHint = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(paramsFileHint);
        layoutHorizontal6.addView(textView);
        // A new scroll view and thumbnail container are created on every form build, and
        // onActivityResult adds to whichever one is current.
        imageScrollView = null;
        imageScrollView = new HorizontalScrollView(activity);
        imageScrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout.LayoutParams paramsLayoutVertical5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageScrollView.setLayoutParams(paramsLayoutVertical5);
        layoutVertical4.addView(imageScrollView);
        imageContainer = null;
        imageContainer = new LinearLayout(activity);
        imageContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams paramsLayoutVertical4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageContainer.setLayoutParams(paramsLayoutVertical4);
        imageScrollView.addView(imageContainer);
        LinearLayout layoutHorizontal7 = new LinearLayout(activity);
        layoutHorizontal7.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams paramsLayoutParamsLabel9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, defaultHeight);
        paramsLayoutParamsLabel9.setMargins(0, imageSize / 10, 0, imageSize / 10);
        paramsLayoutParamsLabel9.gravity = Gravity.CENTER;
        layoutHorizontal7.setLayoutParams(paramsLayoutParamsLabel9);
        layoutHorizontal7.setGravity(Gravity.CENTER);
        layoutVertical.addView(layoutHorizontal7);
        Button button2 = new Button(activity);
        button2.setText(formData.getString("Cancel"));
        button2.setTextColor(Color.parseColor("#2E2E2E"));
        button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        button2.setBackground(getActivity().getResources().getDrawable(ResourceUtils.getDrawableId(getActivity(), "toollist_cancel_btn")));
        LinearLayout.LayoutParams paramsButton2 = new LinearLayout.LayoutParams(weight2, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsButton2.setMargins(0, 0, imageSize / 10, 0);
        button2.setLayoutParams(paramsButton2);
        layoutHorizontal7.addView(button2);
        button2.setOnClickListener(new ClearVipLayerClickListener(this));
        Button button3 = new Button(activity);
        button3.setText(formData.getString("Submit"));
        button3.setTextColor(Color.WHITE);
        button3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        button3.setBackground(getActivity().getResources().getDrawable(ResourceUtils.getDrawableId(getActivity(), "toollist_submit_btn")));
        LinearLayout.LayoutParams paramsButton3 = new LinearLayout.LayoutParams(weight2, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsButton3.setMargins(imageSize / 10, 0, 0, 0);
        button3.setLayoutParams(paramsButton3);
        // The submit listener receives the email, description, server and role fields, in that
        // order.
        button3.setOnClickListener(new FeedbackSubmitListener(this, emailEditText, editText, serverEditText, roleEditText));
        layoutHorizontal7.addView(button3);
        // The finished form goes into submitLayer, which createLayer(5) creates.
        submitLayer.addView(scrollView);
    }

    /**
     * Reads the form title and the question types, then builds layer 4. On a parse error the catch
     * only logs: formTitle may already be updated, questionTypes may be partly filled, and layer 4
     * is not built. The arg1 argument is not read.
     */
    void parseQuestionTypes(String response, int arg1) {
        try {
            JSONObject json = new JSONObject(response);
            formTitle = json.getString("Title");
            JSONArray dataArray = new JSONArray(json.getString("Data"));
            questionTypes = null;
            // Each row has exactly two columns, filled in the same order as the Data array.
            questionTypes = new String[dataArray.length()][2];
            for (int i = 0; i < dataArray.length(); i++) {
                questionTypes[i][0] = dataArray.getJSONObject(i).getString("QuestionTypeName");
                questionTypes[i][1] = dataArray.getJSONObject(i).getString("QuestionType");
            }
            createLayer(4);
        } catch (Exception ex) {
            Log.d(TAG, "Exception");
            Log.i(TAG, ex.toString());
        }
    }

    // Returns 1 if the channel is in the stored list, 0 if not, -1 on a parse error.
    final int containsHistory(String channelId) {
        // The stored value is first read with false and checked for emptiness, then read again
        // with true and parsed as a JSON array of strings. Example: a stored ["a","b"] gives 1 for
        // "b" and 0 for "c", and text that is not a JSON array gives -1. Matching is exact and
        // case-sensitive.
        String channelIds = EncryptedPrefs.getBindingChannel(activity, false);
        if (channelIds.compareTo("") == 0 || EncryptedPrefs.getBindingChannel(activity, false).length() == 0) {
            return 0;
        }
        channelIds = EncryptedPrefs.getBindingChannel(activity, true);
        try {
            JSONArray json = new JSONArray(channelIds);
            for (int i = 0; i < json.length(); i++) {
                if (json.getString(i).compareTo(channelId) == 0) {
                    return 1;
                }
            }
            return 0;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Builds layer 6 in resultLayer: the submitMessage text and one button labelled with csItem's
     * title. parseSubmitMessage must run before createLayer(6); otherwise the text from an earlier
     * submit, or "", is shown.
     */
    private void showSubmitPage() {
        int scale = 0;
        int buttonWidth = 0;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Margins above and below the message are a thirtieth of the side. The second
            // assignment replaces the first, so the button ends up a fifth of the other side wide:
            // 1920 / 5 = 384 px in landscape.
            scale = bannerHeight / 30;
            buttonWidth = bannerWidth / 2;
            buttonWidth = bannerWidth / 5;
        } else if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            scale = bannerWidth / 30;
            buttonWidth = bannerHeight / 2;
            buttonWidth = bannerHeight / 5;
        }
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        LinearLayout layoutVertical = new LinearLayout(activity);
        layoutVertical.setOrientation(LinearLayout.VERTICAL);
        layoutVertical.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutVertical.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        layout.addView(layoutVertical);
        TextView message = new TextView(activity);
        message.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams paramsMessage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsMessage.setMargins(0, scale, 0, scale);
        paramsMessage.gravity = Gravity.CENTER_HORIZONTAL;
        message.setLayoutParams(paramsMessage);
        message.setFocusable(false);
        message.setText(submitMessage);
        layoutVertical.addView(message);
        Button button = new Button(activity);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        button.setBackground(getActivity().getResources().getDrawable(ResourceUtils.getDrawableId(getActivity(), "toollist_submit_btn")));
        LinearLayout.LayoutParams paramsbutton = new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(paramsbutton);
        button.setText(csItem.getTitle());
        layoutVertical.addView(button);
        button.setOnClickListener(new ClearViewsListener(this));
        resultLayer.addView(layout);
    }

    /**
     * Stores only the Msg field for showSubmitPage. On a parse error or a missing field,
     * submitMessage keeps its previous value. The arg1 argument is not read.
     */
    final void parseSubmitMessage(String response, int arg1) {
        try {
            JSONObject json = new JSONObject(response);
            submitMessage = json.getString("Msg");
        } catch (Exception ex) {
            Log.d(TAG, "Exception");
            Log.i(TAG, ex.toString());
        }
    }

    /**
     * Creates the HTTP client once per fragment instance, but registers a new callback built with
     * this fragment on every call, so each onCreateView registers it again.
     */
    private void initManager() {
        if (toolListManager == null) {
            toolListManager = new ToolListHttpClient(activity);
        }
        toolListManager.setCustomerServiceCallback(new CustomerServiceCallback(this));
    }

    /**
     * Rebuilds toolList from the response and then always shows the list, even after a parse
     * error. Each Data object supplies Index as rank, Title, LinkType as body and Url as footer.
     * On an error the entries added so far stay, unsorted, and the list shows them. The arg1
     * argument is not read.
     */
    final void parseToolList(String response, int arg1) {
        toolList = null;
        toolList = new ArrayList();
        try {
            JSONObject json = new JSONObject(response);
            JSONArray dataArray = new JSONArray(json.getString("Data"));
            for (int i = 0; i < dataArray.length(); i++) {
                AnnouncementSummary ci = new AnnouncementSummary();
                ci.setRank(dataArray.getJSONObject(i).getInt("Index"));
                ci.setTitle(dataArray.getJSONObject(i).getString("Title"));
                ci.setBody(dataArray.getJSONObject(i).getString("LinkType"));
                ci.setFooter(dataArray.getJSONObject(i).getString("Url"));
                toolList.add(ci);
                // The last CSQuery entry in the array becomes csItem; when there is none, csItem
                // keeps whatever an earlier parse set.
                if (dataArray.getJSONObject(i).getString("LinkType").equals("CSQuery")) {
                    csItem = ci;
                }
            }
            // Sorting happens after csItem is chosen, so csItem stays the same object while its
            // position in toolList may change.
            Collections.sort(toolList, new ServiceInfoComparator(this));
        } catch (Exception ex) {
            Log.d(TAG, "Exception");
            Log.i(TAG, ex.toString());
        }
        // During a refresh the spinner stops, the old refresh layout and its contents are dropped,
        // and the container is emptied. showToolList then builds a new refresh layout rather than
        // adding the old one a second time.
        if (refreshing) {
            Log.d(TAG, "setRefreshing(false)");
            refreshLayout.setRefreshing(false);
            refreshLayout.removeAllViews();
            refreshLayout = null;
            toolListContainer.removeAllViews();
        }
        showToolList();
    }

    /**
     * Pattern.matches compiles the expression on every call and needs the whole string to match,
     * so leading or trailing spaces fail.
     */
    final boolean isEmailValid(String email) {
        String suffix = emailPattern;
        return Pattern.matches(suffix, email);
    }

    /**
     * Returns true for a click within one second of the last accepted one, and only an accepted
     * click resets the timer. Example: after an accepted click at 0, clicks at 500 and 1200 ms
     * give true and then false, because 1200 is measured from 0, not from 500. A zero or negative
     * interval counts as accepted.
     */
    final boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime - lastClickTime;
        if (0 < intervalTime && intervalTime < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Opens the system image picker while fewer than maxImageCount images are held. With 3 already
     * held, it posts ImageCountErrorToast to the UI thread instead. The result returns to
     * onActivityResult under REQUEST_CODE_PICK.
     */
    final void pickImage() {
        if (selectedImages == null) {
            selectedImages = new ArrayList();
        }
        if (selectedImages.size() < maxImageCount) {
            Intent localIntent = new Intent("android.intent.action.PICK", null);
            localIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(localIntent, REQUEST_CODE_PICK);
        } else {
            activity.runOnUiThread(new ImageCountErrorToast(this));
        }
    }

    /**
     * Builds layer 1's list inside a pull-to-refresh layout, with one clickable row per toolList
     * entry in sorted order. The rows sit in a TouchBlockingLayout held in questionListLayout.
     * This method also fits textSize, which the later screens reuse.
     */
    private void showToolList() {
        if (!refreshing) {
            // Outside a refresh, the spinner from createLayer(1) is removed and nulled once the
            // data has arrived.
            if (toolListContainer.findViewById(progressBar.getId()) != null) {
                toolListContainer.removeView(progressBar);
                progressBar = null;
            }
        }
        // The flag is cleared before the new layout is built, so the next parseToolList treats its
        // response as a first load unless the flag is set again.
        refreshing = false;
        // After a refresh, parseToolList has nulled refreshLayout, so a new one is created here;
        // the listener is attached either way.
        if (refreshLayout == null) {
            refreshLayout = new SwipeRefreshLayout(activity);
        }
        LinearLayout.LayoutParams paramsRefresh = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        paramsRefresh.weight = 1;
        refreshLayout.setLayoutParams(paramsRefresh);
        refreshLayout.setOnRefreshListener(new ChildLoadCallback(this));
        toolListContainer.addView(refreshLayout);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setVerticalScrollBarEnabled(false);
        LinearLayout.LayoutParams paramsScrollView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(paramsScrollView);
        refreshLayout.addView(scrollView);
        questionListLayout = null;
        questionListLayout = new TouchBlockingLayout(activity);
        questionListLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        questionListLayout.setDividerDrawable(getResources().getDrawable(ResourceUtils.getDrawableId(activity, "line")));
        questionListLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams paramsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        questionListLayout.setLayoutParams(paramsLayoutParams);
        scrollView.addView(questionListLayout);
        TextView title = new TextView(activity);
        title.setTextSize(50);
        // Reset on every build, so a value fitted for an earlier list never carries over.
        textSize = 0;
        if (toolList.isEmpty()) {
            Log.d(TAG, "toolList is empty");
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The font size is fitted once, to the first title, and applied to every row, so all
            // rows share one size. An empty toolList leaves textSize at 0.
            textSize = ResourceUtils.fitTextSize(title, bannerHeight / 14, toolList.get(0).getTitle());
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            textSize = ResourceUtils.fitTextSize(title, bannerWidth / 14, toolList.get(0).getTitle());
        }
        int count = 0;
        for (AnnouncementSummary ci : toolList) {
            LinearLayout wrapper = new LinearLayout(activity);
            wrapper.setOrientation(LinearLayout.HORIZONTAL);
            wrapper.setGravity(Gravity.CENTER_VERTICAL);
            wrapper.setClickable(true);
            // The row tag is the entry's index in the sorted toolList, which ties each row back to
            // its entry.
            wrapper.setTag(Integer.valueOf(count));
            count++;
            wrapper.setOnClickListener(new ServiceItemClickListener(this, wrapper));
            LinearLayout.LayoutParams paramsWrapper = null;
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                paramsWrapper = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Vertical padding is one forty-eighth of bannerWidth in landscape and of
                // bannerHeight in portrait, so 1920 / 48 = 40 px.
                wrapper.setPadding(0, bannerWidth / 48, 0, bannerWidth / 48);

            } else if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                paramsWrapper = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                wrapper.setPadding(0, bannerHeight / 48, 0, bannerHeight / 48);

            }
            // Side margins are a fixed 20 px, whatever the banner size.
            paramsWrapper.setMargins(20, 0, 20, 0);
            wrapper.setLayoutParams(paramsWrapper);
            TextView serviceTitle = new TextView(activity);
            serviceTitle.setSingleLine(true);
            serviceTitle.setEllipsize(TextUtils.TruncateAt.END);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_PORTRAIT) {
                // A title longer than two thirds of bannerWidth is cut with an ellipsis on its
                // single line.
                serviceTitle.setMaxWidth(bannerWidth * 2 / 3);
            }
            serviceTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            LinearLayout.LayoutParams paramsServiceTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsServiceTitle.setMargins(0, 0, 20, 0);
            serviceTitle.setLayoutParams(paramsServiceTitle);
            serviceTitle.setText(ci.getTitle());
            serviceTitle.setTextColor(Color.parseColor("#2E2E2E"));
            wrapper.addView(serviceTitle);
            questionListLayout.addView(wrapper);
        }
    }

    /**
     * Opens only URLs whose text ends with ".pdf" in lower case, handing them to an app that
     * handles ACTION_VIEW; every other URL is ignored.
     */
    private void openPdf(String url) {
        if (url.endsWith(".pdf")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * Shows a two-button confirm dialog with texts from string resources. It cannot be cancelled
     * by back or by an outside touch, so one of its two listeners, both built with this fragment,
     * ends it.
     */
    final void showBindingDialog() {
        ConfirmDialog cd = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString("content", ResourceUtils.getStringValue(activity, "np_binding_dialog_message"));
        args.putString("leftbtn", ResourceUtils.getStringValue(activity, "to_browser_btn_1"));
        args.putString("rightbtn", ResourceUtils.getStringValue(activity, "to_browser_btn_2"));
        cd.setArguments(args);
        cd.setCancelable(false);
        cd.setPositiveListener(new ServiceOpenClickListener(this));
        cd.setNegativeListener(new DialogConfirmListener(this));
        cd.show(activity.getFragmentManager(), "TAG");
    }

    /**
     * Shows dialog mode 1 with formData's ErrorForPermission2 text, an empty second button text
     * and no second listener, at height 120. formData must already be parsed.
     */
    final void showPermissionRationale() {
        showSelectDialog(1, formData.getString("ErrorForPermission2"), ResourceUtils.getStringValue(activity, "np_permission_next"), "", new CameraPermissionHolder(this), null, 120);
    }

    /**
     * Opens the system details screen for this app's package, started through the activity rather
     * than the fragment.
     */
    final void openAppSettings() {
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.parse("package:" + ResourceUtils.getPackageName2(activity)));
        activity.startActivity(localIntent);
    }

    /**
     * Handles a picked image. It resolves the path, rejects files over the size limit, decodes a
     * reduced bitmap, adds a thumbnail with a delete button to imageContainer and appends a holder
     * to selectedImages. Any exception on the way, including one from a null path, is logged and
     * nothing is added.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled pick is ignored.
        if (requestCode == REQUEST_CODE_PICK && resultCode == -1) {
            Log.d(TAG, "data = " + data);
            Uri uri = data.getData();
            try {
                String path = getFilePath(activity, uri);
                Log.d(TAG, "path = " + path);
                // File.length returns 0 for a missing file, so such a file passes the size check
                // and stops later at the decode.
                File file = new File(path);
                Log.d(TAG, "size = " + file.length());
                // Images larger than 3 MB are rejected.
                if (file.length() > 3 * 1024 * 1024) {
                    // 3 * 1024 * 1024 is 3,145,728 bytes; larger files get an error runnable
                    // posted to the UI thread.
                    activity.runOnUiThread(new ImageSizeErrorRunnable(this));
                    return;
                }
                Bitmap bm = null;
                if (file.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // This first decode fills only the bounds in options and allocates no pixels,
                    // so calculateInSampleSize can choose a size before the real decode.
                    BitmapFactory.decodeFile(path, options);
                    int reqWidth = 800;
                    int reqHeight = 800;
                    // A 4000 by 3000 photo gets sample size 2 here and decodes to about 2000 by
                    // 1500, which is still at least 800 on both sides.
                    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
                    options.inJustDecodeBounds = false;
                    bm = BitmapFactory.decodeFile(path, options);
                }
                // When the file is missing, bm stays null and these calls throw, so the catch ends
                // the handling before any view is added.
                Log.d(TAG, "bm = " + bm.getWidth());
                Log.d(TAG, "bm = " + bm.getHeight());
                RelativeLayout layout = new RelativeLayout(activity);
                layout.setBackgroundColor(Color.parseColor("#F5F5F5"));
                // Each thumbnail is an imageSize square with a fifteenth of it as margin on each
                // side; with imageSize 360 that is 24 px.
                LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(imageSize, imageSize);
                paramsLayout.setMargins(imageSize / 15, 0, imageSize / 15, 0);
                layout.setLayoutParams(paramsLayout);
                imageContainer.addView(layout);
                ImageView image = new ImageView(activity);
                RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(imageSize, imageSize);
                paramsImage.addRule(RelativeLayout.CENTER_IN_PARENT);
                image.setLayoutParams(paramsImage);
                image.setImageBitmap(bm);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                layout.addView(image);
                ImageView deleteBtn = new ImageView(activity);
                deleteBtn.setId(ImageView.generateViewId());
                deleteBtn.setBackground(getActivity().getResources().getDrawable(ResourceUtils.getDrawableId(getActivity(), "toollist_delete")));
                // The delete icon is a quarter of the thumbnail, pinned at the top right. Its
                // listener receives the icon itself, the same view that is stored in the holder.
                RelativeLayout.LayoutParams paramsDeleteBtn = new RelativeLayout.LayoutParams(imageSize / 4 , imageSize / 4);
                paramsDeleteBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                paramsDeleteBtn.addRule(RelativeLayout.ALIGN_TOP);
                deleteBtn.setLayoutParams(paramsDeleteBtn);
                layout.addView(deleteBtn);
                deleteBtn.setOnClickListener(new ImageRemoveListener(this, deleteBtn));
                if (selectedImages == null) {
                    selectedImages = new ArrayList();
                }
                // selectedImages can be null here after onDestroyView, so it is recreated before
                // the holder is appended.
                selectedImages.add(new BoardViewHolder(path, layout, deleteBtn));
                // The scroll runs 100 ms later on the main thread's looper, after the new
                // thumbnail has been added.
                new Handler().postDelayed(new ScrollToBottomTask(this), 100);
            } catch (Exception e) {
                Log.d(TAG, "Exception = " + e.toString());
            }
        }
    }

    /**
     * Below API 23 the framework calls only this overload, so activity is set here. From API 23
     * onAttach(Context) sets it, and this overload, reached through super.onAttach(context),
     * leaves it alone.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.activity = activity;
        }
    }

    /**
     * From API 23 this overload runs and keeps the context whenever it is an Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * Reads banner size, orientation and service code from the arguments. Without arguments every
     * size stays 0, and contentWidth and contentHeight stay -1. Example: a landscape 1920 by 1080
     * banner gives contentWidth 1080 and contentHeight 1920.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bannerWidth = getArguments().getInt("bannerWidth");
            bannerHeight = getArguments().getInt("bannerHeight");
            orientation = getArguments().getInt("npToolListOrientation");
            serviceCode = getArguments().getString("9sCs");
            if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                contentWidth = bannerWidth;
                contentHeight = bannerHeight;
            } else {
                contentWidth = bannerHeight;
                contentHeight = bannerWidth;
            }
        }
    }

    /**
     * The first page request is sent before the list layer exists. The returned root shows layer 1
     * with its spinner until parseToolList builds the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initManager();
        requestPage(ApiCommand.GetCustomerServicePage, -1);
        return createLayer(1);
    }

    /**
     * Empties the containers and nulls every view reference so the next onCreateView starts from a
     * new rootLayout. toolList and selectedImages are dropped too, while formData, questionTypes,
     * csItem, submitMessage and textSize stay.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
        if (toolListContainer != null) {
            toolListContainer.removeAllViews();
        }
        if (imageContainer != null) {
            imageContainer.removeAllViews();
        }
        if (questionLayer != null) {
            questionLayer.removeAllViews();
        }
        if (submitLayer != null) {
            submitLayer.removeAllViews();
        }
        if (resultLayer != null) {
            resultLayer.removeAllViews();
        }
        rootLayout = null;
        layer1 = null;
        layer4 = null;
        layer5 = null;
        layer6 = null;
        layer3 = null;
        toolListContainer = null;
        questionLayer = null;
        submitLayer = null;
        resultLayer = null;
        toolList = null;
        progressBar = null;
        webContainer = null;
        webView = null;
        refreshLayout = null;
        questionListLayout = null;
        imageContainer = null;
        selectedImages = null;
        imageScrollView = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            Log.d(TAG, "onRequestPermissionsResult");
            // Only one permission is requested with this code, so only grantResults[0] is read. An
            // empty result array, as on an interrupted request, ends the handling here.
            if (grantResults.length == 0) {
                return;
            }
            // A grant opens the picker at once. A denial while the system would still show a
            // rationale does nothing here. A denial without a rationale, as after the user chose
            // not to be asked again, shows dialog mode 2 with two buttons and both listeners.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED
                    && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                return;
            } else {
                showSelectDialog(2, ResourceUtils.getStringValue(activity, "permission_dialog2"), ResourceUtils.getStringValue(activity, "permission_dialog2_button3"), ResourceUtils.getStringValue(activity, "permission_dialog2_button2"), new OnPermissionConfirmListener(this), new ChatRetryClickHolder(this), 130);
            }
        }
    }
}
