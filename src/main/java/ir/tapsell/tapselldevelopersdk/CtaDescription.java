/*
 * Shows a call-to-action description page built from intent extras, which DirectAdMiddleActivity
 * fills when it opens this screen. onCreate wraps the "html" extra in a right-to-left page using
 * the Yekan font from assets, writes it to a file with saveHtmlToFile and loads that file's URL
 * from getHtmlFileUrl into the WebView, so the write must come before the load. The "title" and
 * "award" extras fill the text views. Pressing the button reads the serialized "suggest" extra and
 * passes it a progress dialog through selectItem.
 */
package ir.tapsell.tapselldevelopersdk;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import ir.tapsell.tapselldevelopersdk.developer.models.SuggestedCallToActionsItem;

import java.io.File;
import java.io.FileOutputStream;

public class CtaDescription extends TapsellDefaultPage {
    SuggestedCallToActionsItem suggestedItem;

    /**
     * Builds a file URL for "tmp_html" under getFilesDir(), the same path saveHtmlToFile writes;
     * it only names the file and does not check that it exists, and returns null if building the
     * path throws.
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

    /**
     * createNewFile does nothing when the file already exists, and FileOutputStream truncates it,
     * so each call replaces the previous page. getBytes uses the platform default charset, UTF-8
     * on Android, which matches the WebView encoding set in onCreate.
     */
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
        setContentView(R.layout.ctadescription);
        WebView webView = (WebView) findViewById(R.id.webview);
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
                getIntent().getStringExtra("html")+
                "</body>\n" +
                "</html>";
        saveHtmlToFile(html);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.loadUrl(getHtmlFileUrl());

        TextView title = (TextView) findViewById(R.id.title);
        TextView award = (TextView) findViewById(R.id.award);
        title.setText(getIntent().getStringExtra("title"));
        award.setText(getIntent().getStringExtra("award"));
        Button doIt = (Button) findViewById(R.id.doit);
        doIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The suggestion is read from the intent only when the button is pressed;
                // selectItem receives the already shown dialog and is left to dismiss it.
                suggestedItem = (SuggestedCallToActionsItem)getIntent().getSerializableExtra("suggest");
                ProgressDialog progressDialog = new ProgressDialog(CtaDescription.this);
                progressDialog.setTitle(getResources().getString(R.string.loading_title));
                progressDialog.setMessage(getResources().getString(R.string.loading_mes));
                progressDialog.show();
                suggestedItem.selectItem(CtaDescription.this, progressDialog);
            }
        });
    }
}
