/*
 * Runs a direct-ad flow whose outcome goes back to the caller as three extras under result code
 * 35. On a fresh start it posts the stored done-suggestions, the optional type and minimumAward
 * filters and requestType "4" to the suggestions endpoint, then filters and shuffles the reply and
 * takes the first suggestion. Check strategy 2 shows that suggestion in this activity's own
 * layout; otherwise it either opens CtaDescription or calls the suggestion's selectItem. When the
 * activity is resumed again, tracked by resumedBefore and the saved "isResumedBefore" flag, it
 * posts requestType "3" with toGetAward to collect the award, reports the result and finishes.
 */
package ir.tapsell.tapselldevelopersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import ir.tapsell.tapselldevelopersdk.developer.models.SuggestedCallToActionsItem;
import ir.tapsell.tapselldevelopersdk.developer.models.SuggestionsListResponse;
import ir.tapsell.tapselldevelopersdk.services.PurchaseQueryListener;
import ir.tapsell.tapselldevelopersdk.services.asynchservices.core.HttpConnectionHelper;
import ir.tapsell.tapselldevelopersdk.services.asynchservices.helper.HttpRequestSample;
import ir.tapsell.tapselldevelopersdk.services.infrastructure.GsonHelper;
import ir.tapsell.tapselldevelopersdk.ui.UiProvider;
import ir.tapsell.tapselldevelopersdk.utils.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class DirectAdMiddleActivity extends Activity {

    private ImageView backgroundImage;
    private ImageView iconImage;
    private ImageButton cafeBazaarButton;
    private ImageButton closeButton;
    private WebView descriptionWebView;
    private TextView titleView;
    SuggestedCallToActionsItem suggestion;

    private View waitingView;
    private View descriptionLayout;

    /**
     * False until the end of the first onResume and true on every later resume of this instance;
     * saved as "isResumedBefore" so that a recreated instance can tell which request to send.
     */
    private boolean resumedBefore = false;
    /**
     * Both are read from intent extras with a default of -1, and -1 leaves that filter out of the
     * request body.
     */
    private Integer adType;
    private Integer minimumAward;
    /**
     * The bundle from onCreate or onRestoreInstanceState; onResume reads its "isResumedBefore"
     * flag because a recreated instance starts with resumedBefore false.
     */
    Bundle savedState;
    /**
     * Null until a reply arrives; then it is set from getUserTapCoinAmount of the fetch reply or
     * the award reply.
     */
    Integer userCoinAmount = null;

    /**
     * Reports to the caller whether the server was reached, whether a suggestion was available,
     * and the award amount. Failure passes (false, false, 0), and an empty list or the user
     * closing the ad passes (true, false, 0).
     */
    final void finishWithResult(boolean isConnected, boolean isAvailable, int amount){
        Intent intent = new Intent();
        intent.putExtra("TAPSELL_DIRECT_CONNECTED_RESPONSE", isConnected);
        intent.putExtra("TAPSELL_DIRECT_AVAILABLE_RESPONSE", isAvailable);
        intent.putExtra("TAPSELL_DIRECT_AWARD_RESPONSE", amount);
        setResult(35, intent);
        finish();
    }

    /**
     * Called only for check strategy 2, after suggestion is set. It swaps the waiting view for the
     * description layout, assigns the view fields, and only then runs loadImages, loadContent and
     * setClickListeners, which all use those fields and suggestion.
     */
    final void initViews() {
        waitingView = findViewById(R.id.waiting);
        descriptionLayout = findViewById(R.id.description_layout);

        waitingView.setVisibility(View.GONE);
        descriptionLayout.setVisibility(View.VISIBLE);

        backgroundImage = (ImageView) findViewById(R.id.background_image);
        iconImage = (ImageView) findViewById(R.id.icon);
        cafeBazaarButton = (ImageButton) findViewById(R.id.btn_cafe_bazaar);
        closeButton = (ImageButton) findViewById(R.id.close_btn);
        descriptionWebView = (WebView) findViewById(R.id.description);
        titleView = (TextView) findViewById(R.id.title);

        loadImages();
        loadContent();
        setClickListeners();
    }

    private void loadImages() {
        UiProvider.getInstance(this).showLogo(suggestion.getIconUrl(), iconImage);
        UiProvider.getInstance(this).showBeautifulLogo(suggestion.getPicUrl(), backgroundImage);
    }

    private void loadContent() {
        titleView.setText(suggestion.getTitle());
        titleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BKOODB.TTF"));
        titleView.setTextSize(26f);
        // The description goes into a right-to-left page that uses the Yekan font from assets, and
        // the page is loaded from a file rather than a string, so saveHtmlToFile must run before
        // loadUrl.
        String html = "<html>\n" +
                "<head>\n" +
                "<style type=\"text/css\">\n" +
                "@font-face {\n" +
                "    font-family: Yekan;\n" +
                "    src: url(\"file:///android_asset/fonts/Yekan.ttf\")\n" +
                "}\n" +
                "body {\n" +
                "    font-family: Yekan;\n" +
                "    font-size: medium;\n" +
                "    text-align: justify; direction: rtl;\n" +
                "}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body>\n" +
                suggestion.getHtmlDescription() +
                "</body>\n" +
                "</html>";
        saveHtmlToFile(html);
        descriptionWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // Alpha 0 makes the WebView transparent so that backgroundImage shows through behind the
        // text.
        descriptionWebView.setBackgroundColor(0x00000000);
        descriptionWebView.loadUrl(getHtmlFileUrl());
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing asks for confirmation. OK finishes with connected true, available false
                // and amount 0; cancel has a null listener, so it only closes the dialog and the
                // activity stays open.
                new AlertDialog.Builder(DirectAdMiddleActivity.this)
                        .setTitle(getResources().getString(R.string.cta_fail_alert_title))
                        .setMessage(getString(R.string.cta_fail_alert))
                        .setPositiveButton(getString(R.string.cta_fail_alert_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finishWithResult(true, false, 0);
                            }
                        })
                        .setNegativeButton(getString(R.string.cta_fail_alert_cancel), null).show();
            }
        });

        cafeBazaarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is handed to selectItem, which is left to dismiss it.
                ProgressDialog progressDialog = new ProgressDialog(DirectAdMiddleActivity.this);
                progressDialog.setTitle(getResources().getString(R.string.loading_title));
                progressDialog.setMessage(getResources().getString(R.string.loading_mes));
                progressDialog.show();
                suggestion.selectItem(DirectAdMiddleActivity.this, progressDialog);
            }
        });
    }

    /**
     * Same logic as CtaDescription, and both activities use the same "tmp_html" file under
     * getFilesDir(), so each write replaces the other's page.
     */
    public String getHtmlFileUrl()
    {
        String html = null;
        try {
            File root = getFilesDir();
            File htmlFile = new File(root.getPath()+ File.separator+"tmp_html");
            html =  "file:///"+htmlFile.getPath();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return html;
    }

    public void saveHtmlToFile(String html)
    {
        try
        {
            File root = getFilesDir();
            File htmlFile = new File(root.getPath()+ File.separator+"tmp_html");
            htmlFile.createNewFile();
            FileOutputStream fos=new FileOutputStream(htmlFile);
            fos.write(html.getBytes());
            fos.close();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.direct_ad_middle);
        PurchaseQueryListener.setActive(true, this);
        savedState = savedInstanceState;

        adType = getIntent().getIntExtra("type", -1);
        minimumAward = getIntent().getIntExtra("minimumAward", -1);
        // resumedBefore is always false in a new instance, so the saved flag decides. A fresh
        // start or a recreation before any resume fetches a suggestion; a recreation after a
        // resume skips the fetch and lets onResume send the award query.
        if ((!resumedBefore) &&
                (savedInstanceState == null ||
                        !savedInstanceState.containsKey("isResumedBefore") ||
                        !savedInstanceState.getBoolean("isResumedBefore"))) {
            final ProgressDialog progressDialog = new ProgressDialog(DirectAdMiddleActivity.this);
            progressDialog.setTitle(getResources().getString(R.string.loading_title));
            progressDialog.setMessage(getResources().getString(R.string.loading_mes));
            progressDialog.show();

            HashMap<String, Object> postData = new HashMap<String, Object>();
            // The stored map goes into the body unchanged, and successfull later reads its
            // "doneSuggestions" entry, so the map must hold that key.
            final Map doneSuggestions = AppPreferences.getInstance(DirectAdMiddleActivity.this).getDoneSuggestions();
            postData.putAll(doneSuggestions);
            if (adType != null && adType != -1)
                postData.put("type", adType);
            if (minimumAward != null && minimumAward != -1)
                postData.put("minimumAward", minimumAward);
            // "4" marks this first fetch; the award query in onResume sends "3".
            postData.put("requestType", "4");
            HttpRequestSample<Void, SuggestionsListResponse> httpRequest = new HttpRequestSample<Void, SuggestionsListResponse>("https://api.sdk-host.example/api/v1/suggestions/", postData, "POST_BODY", this) {
                @Override
                public SuggestionsListResponse failed(int statusCode, Void input) {
                    // Returning null means postPorcess gets a null response on failure, and only
                    // the status flag is read in that branch.
                    return null;
                }

                @Override
                public void postPorcess(boolean status, SuggestionsListResponse response) {
                    super.postPorcess(status, response);
                    if (!status) {
                        finishWithResult(false, false, 0);
                    } else {
                        // Filtered again with this activity as context. If nothing is left, the
                        // result is connected true and available false.
                        response.filter(DirectAdMiddleActivity.this);
                        if (response.getSuggestions().size() == 0) {
                            finishWithResult(true, false, 0);
                            progressDialog.dismiss();
                            finish();
                            return;
                        }
                        // Shuffling and then taking index 0 picks one of the remaining suggestions
                        // at random.
                        response.shuffleSuggestions();
                        suggestion = response.getSuggestions().get(0);
                        userCoinAmount = response.getUserTapCoinAmount();

                        // Strategy 2 shows the suggestion here and dismisses the dialog itself
                        // before returning. Otherwise a true getShowDescriptionInDirect opens
                        // CtaDescription with the fields as extras, including the serialized
                        // suggestion under "suggest", and execution falls through to the dismiss
                        // below; a false or null value hands the dialog to selectItem and returns.
                        if (suggestion.getCheckStrategy().intValue() == 2) {
                            initViews();
                            progressDialog.dismiss();
                            return;
                        }
                        else {
                            if (suggestion.getShowDescriptionInDirect() != null && suggestion.getShowDescriptionInDirect()) {
                                Intent i = new Intent(DirectAdMiddleActivity.this, CtaDescription.class);
                                i.putExtra("actiontype", suggestion.getActionOnClickType());
                                i.putExtra("actionuri", suggestion.getActionOnClick());
                                i.putExtra("title", suggestion.getTitle());
                                i.putExtra("award", suggestion.getAwardCoin() + "");
                                i.putExtra("html", suggestion.getHtmlDescription());
                                i.putExtra("suggest", suggestion);
                                startActivity(i);
                            } else {
                                // the item takes over the progress dialog
                                suggestion.selectItem(DirectAdMiddleActivity.this, progressDialog);
                                return;
                            }
                        }
                    }
                    // Reached on failure and after starting CtaDescription; the catch covers a
                    // dialog that is no longer attached to a window.
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public SuggestionsListResponse successfull(String responseBody, Void input) {
                    // Parses the reply with the custom Gson, runs initSuggestions, then filters
                    // with the request's context, all before postPorcess sees the result.
                    Gson gson = GsonHelper.getCustomGson();
                    SuggestionsListResponse suggestionsListResponse = gson.fromJson(responseBody, SuggestionsListResponse.class);
                    suggestionsListResponse.initSuggestions();
                    suggestionsListResponse.filter(context);
                    // Writes back to preferences the "doneSuggestions" value read before the
                    // request was sent.
                    String str = doneSuggestions.get("doneSuggestions").toString();
                    AppPreferences.getInstance(context).setDoneSuggestions(str);
                    return suggestionsListResponse;
                }
            };
            HttpConnectionHelper.getInstance().makeHttpConnection(httpRequest, this);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keeps the restored bundle so that onResume, which runs after this, can check
        // "isResumedBefore".
        try {
            savedState = savedInstanceState;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a fresh start the sequence is onCreate, then onResume with resumedBefore false, so no
        // query runs and the flag is set. When the user returns from whatever selectItem or
        // CtaDescription opened, onResume sees true and sends the award query.
        if (resumedBefore || (savedState!= null && savedState.containsKey("isResumedBefore") && savedState.getBoolean("isResumedBefore"))) {
            final ProgressDialog progressDialog = new ProgressDialog(DirectAdMiddleActivity.this);
            progressDialog.setTitle(getResources().getString(R.string.loading_title));
            progressDialog.setMessage(getResources().getString(R.string.loading_mes));
            progressDialog.show();
            Map<String, Object> postData = new HashMap<String, Object>();
            final Map doneSuggestions = AppPreferences.getInstance(DirectAdMiddleActivity.this).getDoneSuggestions();
            postData.putAll(doneSuggestions);
            // With requestType "3", this asks the server for the award for the done suggestions
            // instead of for a new list.
            postData.put("toGetAward",true);
            postData.put("requestType", "3");

            HttpRequestSample<Void,SuggestionsListResponse> httpRequestGetFinishedSuggestions = new HttpRequestSample<Void, SuggestionsListResponse>("https://api.sdk-host.example/api/v1/suggestions/",
                postData, "POST_BODY", this) {
                @Override
                public SuggestionsListResponse failed(int statusCode, Void input) {
                    return null;
                }

                @Override
                public void postPorcess(boolean status, SuggestionsListResponse response) {
                    super.postPorcess(status, response);
                    if (!status) {
                        // On failure only a toast is shown; the activity stays open and no result
                        // is set.
                        Toast.makeText(context, R.string.connection_no_internet, Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // The result (true, false, 0) is set and finish is called before the
                        // toasts; finish only schedules the close, so the code below still runs.
                        Intent intent = new Intent();
                        intent.putExtra("TAPSELL_DIRECT_CONNECTED_RESPONSE", true);
                        intent.putExtra("TAPSELL_DIRECT_AVAILABLE_RESPONSE", false);
                        intent.putExtra("TAPSELL_DIRECT_AWARD_RESPONSE", 0);
                        setResult(35, intent);
                        finish();

                        int awardedCoinAmount = 0;
                        SuggestionsListResponse awardResponse = null;
                        try {
                            // A positive amount shows a toast with that amount; zero or less shows
                            // a toast with the suggestion's title. Any exception here is logged
                            // and leaves awardResponse null, which skips the update below.
                            awardedCoinAmount = response.getAwardedCoinAmount();
                            awardResponse = response;
                            if (awardedCoinAmount > 0 ) {
                                Toast.makeText(DirectAdMiddleActivity.this, "تبریک! مبلغ "+awardedCoinAmount +" تپسکه شارژ حساب شما شد.", Toast.LENGTH_LONG).show();
                            }
                            else {
                                    Toast.makeText(DirectAdMiddleActivity.this, "قبلا تاییدیه " + suggestion.getTitle() + " ارسال شده. در صورت نیاز با شرکت " + suggestion.getTitle() + " تماس بگیرید.", Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            Log.w("", "Failed to parse or show successful cta message!", e);
                        }
                        if (awardResponse != null) {
                            // Runs only when the response was read; it stores the done-suggestions
                            // value taken before the request and refreshes userCoinAmount.
                            String str = doneSuggestions.get("doneSuggestions").toString();
                            AppPreferences.getInstance(DirectAdMiddleActivity.this).setDoneSuggestions(str);
                            userCoinAmount = awardResponse.getUserTapCoinAmount();
                        }
                    }
                    try {
                        progressDialog.dismiss();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            };
            HttpConnectionHelper.getInstance().makeHttpConnection(httpRequestGetFinishedSuggestions, this);

        }
        // Set after the check, so only later resumes send the award query.
        resumedBefore = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // The flag is written first so it is saved even if the next line throws. A null
            // userCoinAmount makes putInt's unboxing throw, the catch absorbs it, and "userCoin"
            // is left unset.
            outState.putBoolean("isResumedBefore", resumedBefore);
            outState.putInt("userCoin", userCoinAmount);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
