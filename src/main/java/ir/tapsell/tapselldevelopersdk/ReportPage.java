/*
 * Lets the user pick one of their suggestions and send a report with a free-text description.
 * onCreate reads a SuggestionsDoingAndDoneResponse from the "doingresponse" extra and fills a
 * spinner with its titles. onItemSelected maps the chosen position to a suggestion id from the
 * history list. The send button posts that id with the description, then shows a confirmation or
 * failure dialog.
 */
package ir.tapsell.tapselldevelopersdk;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ir.tapsell.tapselldevelopersdk.developer.models.SuggestionConciseInfo;
import ir.tapsell.tapselldevelopersdk.developer.models.SuggestionsDoingAndDoneResponse;
import ir.tapsell.tapselldevelopersdk.services.ServiceUrls;
import ir.tapsell.tapselldevelopersdk.services.asynchservices.core.HttpConnectionHelper;
import ir.tapsell.tapselldevelopersdk.services.asynchservices.helper.HttpRequestSample;
import ir.tapsell.tapselldevelopersdk.styledview.StyledDialog;
import ir.tapsell.tapselldevelopersdk.styledview.StyledSpinner;

import java.util.HashMap;
import java.util.UUID;

public class ReportPage extends TapsellDefaultPage implements AdapterView.OnItemSelectedListener {
    /**
     * Comes from the starting intent. Both the spinner titles and the id lookup are taken from it.
     */
    SuggestionsDoingAndDoneResponse suggestionsResponse;
    EditText descriptionInput;
    Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportpagelayout);
        suggestionsResponse = (SuggestionsDoingAndDoneResponse) getIntent().getSerializableExtra("doingresponse");
        StyledSpinner spinner = (StyledSpinner) findViewById(R.id.dropdown);
        // onItemSelected matches spinner positions to getSuggestionHistory by index.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, suggestionsResponse.getSuggestedTitles(this));
        adapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
        descriptionInput = (EditText) findViewById(R.id.description);
        sendButton = (Button) findViewById(R.id.send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sending is refused with a toast until a suggestion has been selected.
                if (selectedSuggestionId == null) {
                    Toast.makeText(ReportPage.this, getResources().getString(R.string.selectdonecta), Toast.LENGTH_LONG).show();
                    return;
                }
                final ProgressDialog dialog = new ProgressDialog(ReportPage.this);
                dialog.setTitle(getResources().getString(R.string.loading_title));
                dialog.setMessage(getResources().getString(R.string.loading_mes));
                dialog.show();

                HashMap<String, String> body = new HashMap<>();
                if (selectedSuggestionId != null) {
                    body.put("suggestionId", selectedSuggestionId.toString());
                }
                // The description is sent as typed, including empty text.
                body.put("description", descriptionInput.getText().toString());

                HttpRequestSample<Void, Void> httpRequestSample = new HttpRequestSample<Void, Void>(ServiceUrls.getReportUrl(), body, "POST_BODY", ReportPage.this) {
                    @Override
                    public void postPorcess(boolean success, Void v) {
                        super.postPorcess(success, v);
                        dialog.dismiss();
                        if (!success) {

                            // A failed request shows the failure dialog with retry enabled.
                            showFailedDialog(true);
                        } else {
                            // This confirmation dialog shadows the progress dialog, which was
                            // already dismissed above.
                            final StyledDialog dialog = new StyledDialog(ReportPage.this);
                            dialog.setContentView(R.layout.styleddialogwithonebutton);
                            ((TextView) dialog.findViewById(R.id.txt_title)).setText(getResources().getString(R.string.reported_titel));
                            ((TextView) dialog.findViewById(R.id.txt_reader_description)).setText(getResources().getString(R.string.reported_text));
                            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            ((Button) dialog.findViewById(R.id.btn_cancel)).setText(getResources().getString(R.string.ok));
                            dialog.show();
                        }
                    }

                    @Override
                    public Void successfull(String returnValue, Void data) {
                        return null;
                    }

                    @Override
                    public Void failed(int errorCode, Void data) {
                        return null;
                    }
                };

                HttpConnectionHelper.getInstance().makeHttpConnection(httpRequestSample, ReportPage.this);


            }


        });
    }

    /**
     * Null until onItemSelected maps a position to the history, and checked before sending.
     */
    UUID selectedSuggestionId = null;

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions at or beyond the history size leave the previous id in place. For example,
        // with 3 history entries, position 3 changes nothing.
        if (i < suggestionsResponse.getSuggestionHistory().size()) {
            SuggestionConciseInfo selectedSuggestion = suggestionsResponse.getSuggestionHistory().get(i);
            selectedSuggestionId = selectedSuggestion.getSuggestionId();
        }
    }

    /**
     * When nothing is selected, the last chosen id is kept.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


}
