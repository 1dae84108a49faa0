package ir.tapsell.tapselldevelopersdk.adapters;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.tapsell.tapselldevelopersdk.CtaDescription;
import ir.tapsell.tapselldevelopersdk.FirstPage;
import ir.tapsell.tapselldevelopersdk.R;
import ir.tapsell.tapselldevelopersdk.developer.models.SuggestedCallToActionsItem;
import ir.tapsell.tapselldevelopersdk.ui.UiProvider;

public class CtaListItem {

    String logoUrl;
    SuggestedCallToActionsItem item;
    String title;
    String coin;
    FirstPage page;

    public CtaListItem(SuggestedCallToActionsItem cta, String logo, String title, String coin, FirstPage page) {
        this.logoUrl = logo;
        this.item = cta;
        this.title = title;
        this.coin = coin;
        this.page = page;
    }

    public View createView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.listitemlayout, null);
        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView coin = (TextView) v.findViewById(R.id.coin);
        UiProvider.getInstance(inflater.getContext()).showLogo(logoUrl, logo);
        title.setText(item.getTodoCommand(page) + this.title);
        // For a coin value of "20" the row reads "+20".
        coin.setText("+" + this.coin);
        coin.setTextColor(v.getContext().getResources().getColor(R.color.tapsell_pen_color2));
        coin.setTextSize(10);
        UiProvider.getInstance(inflater.getContext()).setTitleTextStyle(title);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty description skips the detail screen; the progress dialog is not
                // cancelable and is passed to selectItem, so nothing in this class dismisses it.
                if (item.getHtmlDescription().equals("")) {
                    final ProgressDialog progressDialog = new ProgressDialog(page);
                    progressDialog.setTitle(page.getResources().getString(R.string.loading_title));
                    progressDialog.setMessage(page.getResources().getString(R.string.loading_mes));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    item.selectItem(page, progressDialog);
                } else {
                    Intent intent = new Intent(page, CtaDescription.class);
                    intent.putExtra("actiontype", item.getActionOnClickType());
                    intent.putExtra("actionuri", item.getActionOnClick());
                    intent.putExtra("title", CtaListItem.this.title);
                    // The award is turned into a string by concatenation, so CtaDescription
                    // receives it as text.
                    intent.putExtra("award", "" + item.getAwardCoin());
                    intent.putExtra("html", item.getHtmlDescription());
                    // The whole item travels as a Serializable extra, the same form
                    // WebViewActivity reads back with getSerializableExtra.
                    intent.putExtra("suggest", item);
                    page.startActivity(intent);
                }
            }
        });

        return v;

    }
}
