/*
 * Represents one purchasable product in the market list and drives its purchase. createView builds
 * a row whose donut shows how close the user's coin balance is to the product price, and a tap
 * leads to showPurchaseDialog. That dialog either reports the shortfall and then switches to the
 * suggestions tab, or asks for confirmation and calls purchase. purchase posts to the product's
 * purchase URL, reads the UUID the server returns, and on success notifies the purchase notifier
 * with the SKU and that UUID before closing or refreshing the page according to the user's
 * setting.
 */
package ir.tapsell.tapselldevelopersdk.adapters;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ir.tapsell.tapselldevelopersdk.FirstPage;
import ir.tapsell.tapselldevelopersdk.R;
import ir.tapsell.tapselldevelopersdk.developer.TapsellDeveloperInfo;
import ir.tapsell.tapselldevelopersdk.developer.models.AvailableProductItem;
import ir.tapsell.tapselldevelopersdk.services.ServiceUrls;
import ir.tapsell.tapselldevelopersdk.services.asynchservices.core.HttpConnectionHelper;
import ir.tapsell.tapselldevelopersdk.services.asynchservices.helper.HttpRequestSample;
import ir.tapsell.tapselldevelopersdk.styledview.DonutProgress;
import ir.tapsell.tapselldevelopersdk.styledview.StyledDialog;
import ir.tapsell.tapselldevelopersdk.ui.UiProvider;
import ir.tapsell.tapselldevelopersdk.utils.UserDataManager;

import java.util.HashMap;
import java.util.UUID;

public class MarketListItem {
    String logoUrl;
    String title;
    /**
     * Price as text; showPurchaseDialog parses it with Integer.valueOf, so it must hold a plain
     * integer.
     */
    String coins;
    AvailableProductItem product;

    FirstPage page;

    public MarketListItem(AvailableProductItem product, String title, String logoUrl, String coins, FirstPage p) {
        this.title = title;
        this.product = product;
        this.logoUrl = logoUrl;
        this.coins = coins;
        this.page = p;
    }

    /**
     * Shows a progress dialog, then hands a POST with an empty parameter map to
     * HttpConnectionHelper; postPorcess below dismisses the dialog and handles both outcomes.
     */
    final void purchase() {
        final ProgressDialog progressDialog = new ProgressDialog(page);
        progressDialog.setTitle(page.getResources().getString(R.string.loading_title));
        progressDialog.setMessage(page.getResources().getString(R.string.loading_mes));
        progressDialog.show();

        HashMap<String, String> params = new HashMap<String, String>();
        HttpRequestSample<Void, UUID> request = new HttpRequestSample<Void, UUID>(ServiceUrls.getPurchaseUrl(product.getGuid().toString())
                , params, "POST", page) {

            @Override
            public UUID failed(int statusCode, Void response) {

                return null;
            }

            @Override
            public void postPorcess(boolean success, UUID uuid) {
                super.postPorcess(success, uuid);
                progressDialog.dismiss();
                // On failure the page's refresh state is reset with both flags false. On success
                // the page either finishes or refreshes on resume, chosen by UserDataManager's
                // close-after-purchase setting.
                if (!success) {
                    page.updateRefreshState(false, false);
                } else {
                    Toast.makeText(page, page.getResources().getString(R.string.purchased), Toast.LENGTH_LONG).show();
                    TapsellDeveloperInfo.getInstance().getPurchaseNotifier().notifyPurchased(product.getSku(), uuid);
                    if (UserDataManager.getInstance(page).isCloseAfterPurchase())
                        page.finish();
                    else
                        page.refreshOnResume();
                }
            }

            @Override
            public UUID successfull(String serviceResult, Void request) {
                // The body arrives wrapped in double quotes; removing every quote leaves bare UUID
                // text, and fromString throws IllegalArgumentException if that text is not a UUID.
                return UUID.fromString(serviceResult.replace("\"", ""));
            }
        };

        // The request is only queued with the helper here; the callbacks above run when it
        // completes.
        HttpConnectionHelper.getInstance().makeHttpConnection(request, page);
    }

    public View createView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.marketlistitemlayout, null);
        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView coins = (TextView) v.findViewById(R.id.coins);
        UiProvider.getInstance(inflater.getContext()).showLogo(logoUrl, logo);
        title.setText(this.title);
        coins.setText(this.coins);
        coins.setTextColor(v.getContext().getResources().getColor(R.color.tapsell_pen_color2));
        DonutProgress donutProgress = (DonutProgress) v.findViewById(R.id.donut_progress);
        // Example: with 30 coins held and a price of 120, 30 / 120 * 100 = 25, so the donut shows
        // 25; the float keeps the fraction and a balance above the price is capped at 100. A zero
        // price gives Infinity, cast to Integer.MAX_VALUE and capped to 100, or NaN, cast to 0,
        // when the balance is also zero.
        float current = UserDataManager.getInstance(v.getContext()).getCoins();
        int percent = (int) ((current / product.getCoinPrice()) * 100);
        percent = Math.min(percent, 100);
        donutProgress.setProgress(percent);
        UiProvider.getInstance(inflater.getContext()).setTitleTextStyle(title);
        UiProvider.getInstance(inflater.getContext()).setAwardTextStyle(coins);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPurchaseDialog();
            }
        });
        return v;
    }

    public void showPurchaseDialog() {
        // Affordability is judged against the coins text; a balance equal to it counts as enough.
        int current = UserDataManager.getInstance(page).getCoins();
        if (current < Integer.valueOf(coins)) {
            // Example: price "50" and balance 35 give need = 15, shown between the two
            // not-enough-money strings.
            int need = Integer.valueOf(coins) - UserDataManager.getInstance(page).getCoins();
            final StyledDialog styledDialog = new StyledDialog(page);
            styledDialog.setContentView(R.layout.styleddialogwithonebutton);
            ((TextView) styledDialog.findViewById(R.id.txt_title))
                    .setText(page.getResources().getString(R.string.purchase_title));
            ((TextView) styledDialog.findViewById(R.id.txt_reader_description))
                    .setText(page.getResources().getString(R.string.purchase_no_enough_money1) + need + page.getResources().getString(R.string.purchase_no_enough_money2));
            styledDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    styledDialog.dismiss();
                }
            });
            // This runs on every dismissal, including the OK button and back. It calls
            // page.openSuggestionsTab's click handler with a null view.
            styledDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    page.openSuggestionsTab.onClick(null);
                }
            });

            ((Button) styledDialog.findViewById(R.id.btn_cancel))
                    .setText(page.getResources().getString(R.string.ok));
            styledDialog.show();

        } else {
            final StyledDialog styledDialog = new StyledDialog(page);
            styledDialog.setContentView(R.layout.styled_dialog);
            ((TextView) styledDialog.findViewById(R.id.txt_title))
                    .setText(page.getResources().getString(R.string.purchase_title));
            ((TextView) styledDialog.findViewById(R.id.txt_reader_description))
                    .setText(page.getResources().getString(R.string.purchase_body) + " " + this.coins);
            styledDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    styledDialog.dismiss();
                }
            });
            styledDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The confirm dialog is dismissed before purchase starts, so only the purchase
                    // progress dialog is on screen while the request runs.
                    styledDialog.dismiss();
                    purchase();
                }
            });
            ((Button) styledDialog.findViewById(R.id.btn_cancel))
                    .setText(page.getResources().getString(R.string.cancel));
            ((Button) styledDialog.findViewById(R.id.btn_ok))
                    .setText(page.getResources().getString(R.string.yes));
            styledDialog.show();
        }
    }
}
