package ir.tapsell.tapselldevelopersdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import ir.tapsell.tapselldevelopersdk.developer.models.SuggestedCallToActionsItem;

public class WebViewActivity extends Activity {

    private WebView webView;
    private SuggestedCallToActionsItem suggestion;

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false when no activity can handle the market link leaves the WebView
                // to handle that URL itself.
                if (url != null && url.startsWith("market://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (android.content.ActivityNotFoundException anfe) {
                        return false;
                    }
                }
                // Example: an action "WebView:::A" compares as "A"; following a link to exactly
                // "A" shows the install-needed toast and finishes instead of loading.
                if (suggestion != null)
                    if (url != null && url.equals(suggestion.getActionOnClick().replace("WebView:::", ""))) {
                        Toast.makeText(WebViewActivity.this, getString(R.string.need_install_app_for_reward), Toast.LENGTH_SHORT).show();
                        finish();
                        return true;
                    }

                webView.loadUrl(url);
                return true;
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_layout);
        // The extra must be present, since suggestion is dereferenced for the first load below.
        suggestion = (SuggestedCallToActionsItem) getIntent().getSerializableExtra("suggestion");
        webView = (WebView) findViewById(R.id.web_view);
        // The client is set before the first loadUrl so its link handling is already in place.
        setupWebView();
        webView.loadUrl(suggestion.getActionOnClick().replace("WebView:::", ""));
        Toast.makeText(this, getString(R.string.loading_web_view), Toast.LENGTH_LONG).show();
    }
}
