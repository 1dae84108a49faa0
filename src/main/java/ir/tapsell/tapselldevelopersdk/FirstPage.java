/*
 * Main screen activity with a two-tab pager, suggestions at index 0 and products at index 1, plus
 * toolbar buttons for refresh, coin balance, award codes, messages and a guided tutorial. On each
 * resume, refreshOnResume calls loadSuggestions unless shouldRefresh was cleared, and then sets
 * the flag back to true. A loaded response is parsed into suggestionsResponse, the coin balance is
 * compared with the stored one and saved, and the fragments are rebuilt. The tutorial is a
 * ShowcaseView whose button clicks come back to onClick, which moves tutorialStep through targets
 * in both tabs. Award codes and the message list use separate HttpRequestSample subclasses, each
 * handling its result in postPorcess.
 */
package ir.tapsell.tapselldevelopersdk;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import ir.tapsell.tapselldevelopersdk.developer.models.AwardCodeVerificationResponse;
import ir.tapsell.tapselldevelopersdk.developer.models.ReportMessageListResponse;
import ir.tapsell.tapselldevelopersdk.developer.models.SuggestionsListResponse;
import ir.tapsell.tapselldevelopersdk.developer.showcaseview.ShowcaseView;
import ir.tapsell.tapselldevelopersdk.developer.showcaseview.ShowcaseViewBuilder;
import ir.tapsell.tapselldevelopersdk.developer.showcaseview.ViewTarget;
import ir.tapsell.tapselldevelopersdk.fragments.ProductsFragment;
import ir.tapsell.tapselldevelopersdk.fragments.SuggestionsFragment;
import ir.tapsell.tapselldevelopersdk.services.PurchaseQueryListener;
import ir.tapsell.tapselldevelopersdk.services.ServiceUrls;
import ir.tapsell.tapselldevelopersdk.services.asynchservices.core.HttpConnectionHelper;
import ir.tapsell.tapselldevelopersdk.services.asynchservices.helper.HttpRequestSample;
import ir.tapsell.tapselldevelopersdk.services.infrastructure.GsonHelper;
import ir.tapsell.tapselldevelopersdk.styledview.StyledDialog;
import ir.tapsell.tapselldevelopersdk.ui.tab.PagerSlidingTabStrip;
import ir.tapsell.tapselldevelopersdk.utils.AppInfo;
import ir.tapsell.tapselldevelopersdk.utils.AppPreferences;
import ir.tapsell.tapselldevelopersdk.utils.SuggestionsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirstPage extends TapsellDefaultPage implements View.OnClickListener {
    /**
     * Last parsed suggestions response. It stays null until the first successful load, and
     * getSuggestions returns it as is, so callers can receive null.
     */
    SuggestionsListResponse suggestionsResponse = null;


    //true value is default state from last pause
    public boolean shouldRefresh = true;
    /**
     * Set to true inside successfull when a suggestions response is parsed.
     */
    public boolean suggestionsLoaded = false;

    /**
     * Non-null only while a tutorial is on screen. startTutorial builds a new one only when this
     * is null, and dismissShowcase clears it.
     */
    private ShowcaseView showcaseView;

    private PagerSlidingTabStrip tabStrip;

    private ViewPager viewPager;

    FirstPageAdapter pagerAdapter;
    /**
     * Index 0 holds the SuggestionsFragment and index 1 the ProductsFragment. onClick casts by
     * these positions, so setupViews and reloadFragments must keep this order.
     */
    private List<Fragment> fragments;


    /**
     * Assigned in onCreate before setupViews, and used as the tutorial's second target.
     */
    private ImageButton tapCoinButton;

    /**
     * Shows the suggestions tab, where coins are earned.
     */
    public final View.OnClickListener openSuggestionsTab = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Page 0 is the SuggestionsFragment, which is added first to fragments.
            viewPager.setCurrentItem(0);
        }
    };

    /**
     * Posts the done-suggestions map from preferences and parses the reply into
     * suggestionsResponse. It then updates the coin icon and balance, and either rebuilds the tabs
     * or warns about a pending purchase. A progress dialog stays up for the request and is
     * dismissed on each path through postPorcess.
     */
    private void loadSuggestions() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle(getResources().getString(R.string.loading_title));
        dialog.setMessage(getResources().getString(R.string.loading_mes));
        dialog.show();

        Map<String, String> params = new HashMap<>();
        // Final so that successfull can write the "doneSuggestions" entry of this same map back to
        // preferences after the request.
        final Map doneSuggestions = AppPreferences.getInstance(this).getDoneSuggestions();
        params.putAll(doneSuggestions);
        HttpRequestSample<Void, Void> httpRequestSample = new HttpRequestSample<Void, Void>("https://api.sdk.example/api/v1/suggestions/", params, "POST_BODY", this) {


            @Override
            public void postPorcess(boolean success, Void v) {
                super.postPorcess(success, v);
                // On failure, shouldRefresh is set back to true and showFailedDialog is asked to
                // offer a retry.
                if (!success) {
                    updateRefreshState(true, true);
                } else {
                    // Reads the response that successfull stored. If a purchase is pending but its
                    // product is no longer offered, the user is told it could not be completed.
                    // The method then returns early, so the tabs are not rebuilt.
                    if (AppPreferences.getInstance(FirstPage.this).hasPendingPurchase() && !suggestionsResponse.containsProduct(AppPreferences.getInstance(FirstPage.this).getPendingProductId())) {
                        final StyledDialog purchaseDialog = new StyledDialog(FirstPage.this);
                        purchaseDialog.setContentView(R.layout.styleddialogwithonebutton);
                        ((TextView) purchaseDialog.findViewById(R.id.txt_title)).setText(getResources().getString(R.string.could_not_purchase_title));
                        ((TextView) purchaseDialog.findViewById(R.id.txt_reader_description)).setText(getResources().getString(R.string.could_not_purchase_message));
                        purchaseDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                purchaseDialog.dismiss();
                            }
                        });
                        purchaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                            }
                        });
                        ((Button) purchaseDialog.findViewById(R.id.btn_cancel)).setText(getResources().getString(R.string.ok));
                        purchaseDialog.show();
                        // The early return skips the dismissal at the end, so the progress dialog
                        // has to be closed here.
                        dialog.dismiss();
                        return;
                    }

                    reloadFragments();
                    SuggestionsHelper.onSuggestionsLoaded(FirstPage.this);
                }
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public Void successfull(String returnValue, Void data) {
                suggestionsLoaded = true;
                Gson gson = GsonHelper.getCustomGson();
                // initSuggestions and filter are both run on the parsed response before the coin
                // amount is read from it.
                suggestionsResponse = gson.fromJson(returnValue, SuggestionsListResponse.class);
                suggestionsResponse.initSuggestions();

                suggestionsResponse.filter(FirstPage.this);
                // Compares the server's coin count with the one stored by the previous load. A
                // difference shows the changed-coin icon and equality restores the plain icon. For
                // example, stored 40 and server 55 gives the changed icon until showCoinDialog
                // resets it.
                int oldCoinAmount = getCoinAmount();

                if (suggestionsResponse.getUserTapCoinAmount() != oldCoinAmount) {

                    final ImageButton tapCoin = (ImageButton) findViewById(R.id.showtapcoin);
                    // The icon change is posted through runOnUiThread so it runs on the main
                    // thread, whichever thread calls successfull.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tapCoin.setImageResource(R.drawable.changedtapcin);

                        }
                    });

                } else {
                    final ImageButton tapCoin = (ImageButton) findViewById(R.id.showtapcoin);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tapCoin.setImageResource(R.drawable.tapsell_coin);
                        }
                    });
                }
                // Saved after the comparison, so the next load compares against this value.
                saveCoinAmount(suggestionsResponse.getUserTapCoinAmount());
                // Stores the string found under the "doneSuggestions" key of the map that was sent
                // with this request.
                AppPreferences.getInstance(FirstPage.this).setDoneSuggestions(doneSuggestions.get("doneSuggestions").toString());
                return null;
            }

            @Override
            public Void failed(int errorCode, Void data) {
                return null;
            }
        };
        HttpConnectionHelper.getInstance().makeHttpConnection(httpRequestSample, this);
    }

    /**
     * Builds the pager with a SuggestionsFragment and then a ProductsFragment, and binds the tab
     * strip to it. Called once at the end of onCreate.
     */
    private void setupViews() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fragments = new ArrayList<>();
        fragments.add(new SuggestionsFragment());
        fragments.add(new ProductsFragment());

        pagerAdapter = new FirstPageAdapter(this, getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        tabStrip.setViewPager(viewPager);

    }

    /**
     * Replaces both fragments with fresh instances after a load. Each old fragment is removed in
     * its own transaction. Any failure during removal is printed and ignored, so the rebuild still
     * runs.
     */
    final void reloadFragments() {
        try {
            for (int i = 0; i < fragments.size(); i++) {
                getSupportFragmentManager().beginTransaction().remove(fragments.get(i)).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            fragments.clear();
            // The old adapter is detached before the refilled list is wrapped in a new adapter.
            viewPager.setAdapter(null);
            fragments.add(new SuggestionsFragment());
            fragments.add(new ProductsFragment());

            pagerAdapter = new FirstPageAdapter(this, getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            // A pending purchase jumps straight to the products tab. Otherwise the tutorial starts
            // only if it was never marked shown and both the suggestion and product lists have
            // entries, because its steps point at the first item of each list.
            if (AppPreferences.getInstance(this).hasPendingPurchase()) {
                viewPager.setCurrentItem(1);
            } else {
                if (!AppPreferences.getInstance(this).isTutorialShown() && suggestionsResponse != null && suggestionsResponse.getSuggestions().size() > 0 && suggestionsResponse.getAvailableProductItems().size() > 0) {
                    startTutorial();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the showcase, removes it from the window's decor view and resets tutorialStep to 0. It
     * clears the field so startTutorial can build a new one, then returns to the suggestions tab.
     * Does nothing when no showcase exists.
     */
    private void dismissShowcase() {
        if (showcaseView != null) {
            try {
                showcaseView.hide();
                ((ViewGroup) getWindow().getDecorView()).removeView(showcaseView);
                tutorialStep = 0;
                showcaseView = null;
                viewPager.setCurrentItem(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows the stored coin balance in a one-button dialog. It also resets the coin icon to the
     * plain image, clearing the changed-balance mark set in loadSuggestions.
     */
    public void showCoinDialog() {
        final StyledDialog dialog = new StyledDialog(this);
        dialog.setContentView(R.layout.styleddialogwithonebutton);
        ((TextView) dialog.findViewById(R.id.txt_title)).setText(getResources().getString(R.string.tapcoindialogtitle));
        ((TextView) dialog.findViewById(R.id.txt_reader_description)).setText(getResources().getString(R.string.tapcoindialogbody_1) + " " + AppPreferences.getInstance(this).getCoinAmount() + " " + getResources().getString(R.string.tapcoindialogbody_2));
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ((Button) dialog.findViewById(R.id.btn_cancel)).setText(getResources().getString(R.string.ok));
        dialog.show();
        ((ImageButton) findViewById(R.id.showtapcoin)).setImageResource(R.drawable.tapsell_coin);
    }

    public void saveCoinAmount(int val) {
        AppPreferences.getInstance(this).setCoinAmount(val);
    }

    /**
     * Sends the code to the address built by ServiceUrls.getAwardCodeUrl, with empty params. On
     * success the awarded amount is added to the stored balance, e.g. 50 stored plus 20 awarded
     * saves 70. A zero award is reported as an invalid code but still added, which leaves the
     * balance unchanged.
     */
    public void submitAwardCode(String id) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle(getResources().getString(R.string.loading_title));
        dialog.setMessage(getResources().getString(R.string.loading_mes));
        dialog.show();
        Map<String, String> params = new HashMap<>();
        HttpRequestSample<Void, AwardCodeVerificationResponse> httpRequestSample = new HttpRequestSample<Void, AwardCodeVerificationResponse>(ServiceUrls.getAwardCodeUrl(id), params, "POST", this) {
            // Holds the error code passed to failed. The starting value -2 differs from 404, so a
            // failure without a recorded code takes the generic path.
            int failureCode = -2;

            @Override
            public void postPorcess(boolean success, AwardCodeVerificationResponse v) {
                super.postPorcess(success, v);
                dialog.dismiss();
                if (!success) {
                    // A 404 only shows the invalid-code toast. Other failures clear shouldRefresh
                    // and show the failure dialog without a retry option.
                    if (failureCode != 404) {
                        updateRefreshState(false, false);
                    } else {
                        Toast.makeText(FirstPage.this, FirstPage.this.getResources().getString(R.string.invalid_code), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (v.getAwardedCoinAmount() == 0) {
                        Toast.makeText(FirstPage.this, FirstPage.this.getResources().getString(R.string.invalid_code), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(FirstPage.this, v.getAwardedCoinAmount() + " " + FirstPage.this.getResources().getString(R.string.awarded), Toast.LENGTH_LONG).show();
                    }
                    saveCoinAmount(AppPreferences.getInstance(FirstPage.this).getCoinAmount() + v.getAwardedCoinAmount());

                    // The gift button cleared shouldRefresh before opening this flow. Unless
                    // something set it again in between, this call skips the reload and only sets
                    // the flag back to true.
                    refreshOnResume();
                }
            }

            @Override
            public AwardCodeVerificationResponse successfull(String returnValue, Void param) {
                Gson gson = GsonHelper.getCustomGson();
                AwardCodeVerificationResponse response = gson.fromJson(returnValue, AwardCodeVerificationResponse.class);
                return response;
            }

            @Override
            public AwardCodeVerificationResponse failed(int errorCode, Void param) {
                failureCode = errorCode;
                return null;
            }
        };
        HttpConnectionHelper.getInstance().makeHttpConnection(httpRequestSample, this);
    }

    /**
     * Stores the refresh flag for the next refreshOnResume and passes retry on to
     * showFailedDialog.
     */
    public void updateRefreshState(boolean shouldRefresh, boolean retry) {
        this.shouldRefresh = shouldRefresh;
        showFailedDialog(retry);
    }

    public int getCoinAmount() {
        return AppPreferences.getInstance(this).getCoinAmount();
    }


    /**
     * Shows a dialog with a code field. OK closes it and passes whatever text was typed, including
     * an empty string, to submitAwardCode.
     */
    public void showAwardDialog() {
        final StyledDialog dialog = new StyledDialog(this);
        dialog.setContentView(R.layout.styled_dialog_with_edittext);
        ((TextView) dialog.findViewById(R.id.txt_title)).setText(getResources().getString(R.string.get_award_title));
        ((TextView) dialog.findViewById(R.id.txt_reader_description)).setText(getResources().getString(R.string.get_award_body));
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ((Button) dialog.findViewById(R.id.btn_cancel)).setText(getResources().getString(R.string.cancel));
        final EditText editText = (EditText) dialog.findViewById(R.id.award_code);
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                submitAwardCode(editText.getText().toString());

            }
        });
        ((Button) dialog.findViewById(R.id.btn_ok)).setText(getResources().getString(R.string.get_award));
        dialog.show();


    }

    /**
     * shouldRefresh acts as a one-shot skip: false suppresses exactly one load, and the flag is
     * reset to true here. For example, the messages button clears it, so the onResume that follows
     * returning from MessagesList does not reload.
     */
    public void refreshOnResume() {
        if (shouldRefresh) {
            loadSuggestions();
        }
        shouldRefresh = true;
    }

    public SuggestionsListResponse getSuggestions() {
        return suggestionsResponse;
    }

    /**
     * Index of the step handled by the next onClick. startTutorial sets it to 0 because
     * dismissShowcase's reset is followed by the increment at the end of onClick, which leaves it
     * at 1.
     */
    private int tutorialStep = 0;

    /**
     * Points the showcase at the first tab and registers this activity as its click listener, so
     * each button press reaches onClick. If building fails, the partial showcase is torn down
     * through dismissShowcase.
     */
    public void startTutorial() {
        if (showcaseView == null) {
            try {
                viewPager.setCurrentItem(0);
                showcaseView = new ShowcaseViewBuilder(this).setTarget(new ViewTarget(tabStrip.getTabViews().get(0),
                        true)).setContentText(R.string.sc_offers)
                        .setOnClickListener(this).build();

                // Places the showcase button at the bottom centre of its parent.
                RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lps.addRule(RelativeLayout.CENTER_HORIZONTAL);

                showcaseView.setButtonPosition(lps);
                showcaseView.setStyle(R.style.CustomShowcaseTheme);
                showcaseView.setButtonText(getString(R.string.next_tutorial));
                tutorialStep = 0;
            } catch (Exception e) {
                e.printStackTrace();
                dismissShowcase();
            }
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    // Each click on the showcase button moves the tutorial one step further.
    @Override
    public void onClick(View v) {


        try {
            // Steps 0 to 5 move the highlight in turn: coin button, first suggestion, products
            // tab, first product, its title, then its donut_progress view. Step 6 marks the
            // tutorial shown and closes it. Starting from 0, the seventh press ends the tutorial.
            switch (tutorialStep) {
                case 0:
                    showcaseView.setTarget(new ViewTarget(tapCoinButton, true));
                    showcaseView.setContentText(getString(R.string.sc_tapcoin_count));
                    break;
                case 1:
                    showcaseView.setTarget(new ViewTarget(((SuggestionsFragment) fragments.get(0)).getAdapter().getFirstItemView(), true));
                    showcaseView.setContentText(getString(R.string.sc_offer_item));
                    break;
                case 2:
                    // The products tab is selected first, so that page is on screen for the
                    // following steps.
                    viewPager.setCurrentItem(1);
                    showcaseView.setTarget(new ViewTarget(tabStrip.getTabViews().get(1),
                            true));
                    showcaseView.setContentText(getString(R.string.sc_products_1) + "( " + AppInfo.getAppName(this) + ") " + getString(R.string.sc_products_2));
                    break;
                case 3:
                    showcaseView.setTarget(new ViewTarget((((ProductsFragment) fragments.get(1)).getAdapter().getFirstItemView()), true));
                    showcaseView.setContentText(getString(R.string.sc_product_item));
                    break;

                case 4:
                    showcaseView.setTarget(new ViewTarget((((ProductsFragment) fragments.get(1)).getAdapter().getFirstItemView()).findViewById(R.id.title), true));
                    showcaseView.setContentText(getString(R.string.sc_product_item_name));
                    break;
                case 5:
                    showcaseView.setTarget(new ViewTarget((((ProductsFragment) fragments.get(1)).getAdapter().getFirstItemView()).findViewById(R.id.donut_progress), true));
                    showcaseView.setContentText(getString(R.string.sc_product_item_price));
                    break;
                case 6:
                    AppPreferences.getInstance(this).setTutorialShown();
                    dismissShowcase();
                    break;

            }
        } catch (Exception e) {
            // Any exception during a step ends the tutorial rather than leaving the highlight
            // where it was.
            e.printStackTrace();
            dismissShowcase();
        }
        // Runs even after dismissal, which is why startTutorial resets the step.
        tutorialStep++;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_page);
        PurchaseQueryListener.start(false, this);
        ImageButton contactUs = (ImageButton) findViewById(R.id.contactus);
        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The tutorial needs at least one suggestion and one product to point at.
                // Otherwise a toast says it cannot be shown.
                if (suggestionsResponse != null && suggestionsResponse.getSuggestions().size() > 0 && suggestionsResponse.getAvailableProductItems().size() > 0) {
                    startTutorial();
                } else {
                    Toast.makeText(FirstPage.this, getString(R.string.cannot_be_shown), Toast.LENGTH_LONG).show();
                }
            }
        });


        ImageButton refresh = (ImageButton) findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshOnResume();

            }
        });
        tapCoinButton = (ImageButton) findViewById(R.id.showtapcoin);
        tapCoinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showCoinDialog();
            }
        });

        ImageButton gift = (ImageButton) findViewById(R.id.gift);
        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so the next refreshOnResume skips one reload.
                shouldRefresh = false;
                showAwardDialog();
            }
        });
        ImageButton more = (ImageButton) findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so returning from MessagesList skips one reload. A failed request sets
                // it back through updateRefreshState.
                shouldRefresh = false;
                final ProgressDialog dialog = new ProgressDialog(FirstPage.this);
                dialog.setTitle(getResources().getString(R.string.loading_title));
                dialog.setMessage(getResources().getString(R.string.loading_mes));
                dialog.show();
                Map<String, String> params = new HashMap<>();

                // Asks for messages starting at index 0 with totalSize 10.
                params.put("startIndex", "0");
                params.put("totalSize", "10");

                HttpRequestSample<Void, ReportMessageListResponse> httpRequestSample = new HttpRequestSample<Void, ReportMessageListResponse>(ServiceUrls.getMessagesUrl(), params, FirstPage.this) {



                    @Override
                    public void postPorcess(boolean success, ReportMessageListResponse v) {
                        super.postPorcess(success, v);
                        dialog.dismiss();
                        if (!success) {
                            updateRefreshState(true, true);
                        } else {


                            try {
                                // Saves the server's new check date, then passes the whole
                                // response to MessagesList under the "messages" extra, which
                                // MessagesList reads back.
                                AppPreferences.getInstance(FirstPage.this).setLastCheckDate(v.getNewCheckDate());
                                Intent intent = new Intent(FirstPage.this, MessagesList.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("messages", v);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public ReportMessageListResponse successfull(String returnValue, Void data) {
                        Gson gson = GsonHelper.getCustomGson();

                        ReportMessageListResponse response = gson.fromJson(returnValue, ReportMessageListResponse.class);
                        return response;
                    }

                    @Override
                    public ReportMessageListResponse failed(int errorCode, Void data) {

                        return null;
                    }
                };
                HttpConnectionHelper.getInstance().makeHttpConnection(httpRequestSample, FirstPage.this);

            }
        });
        // Pager setup comes last, after tapCoinButton has been assigned.
        setupViews();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // An open tutorial is closed whenever the activity pauses, and the next startTutorial
        // begins again from step 0.
        dismissShowcase();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Each resume reloads suggestions unless a button cleared shouldRefresh beforehand.
        refreshOnResume();
    }
}
