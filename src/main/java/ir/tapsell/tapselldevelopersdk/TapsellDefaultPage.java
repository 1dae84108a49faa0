/*
 * Base activity that offers a shared failure dialog for data loading, filling a StyledDialog's
 * title, body and two buttons from string resources before showing it.
 */
package ir.tapsell.tapselldevelopersdk;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ir.tapsell.tapselldevelopersdk.styledview.StyledDialog;

public class TapsellDefaultPage extends FragmentActivity {

    public void showFailedDialog(final boolean load) {
        final StyledDialog styledDialog = new StyledDialog(this);
        styledDialog.setContentView(R.layout.styled_dialog);
        ((TextView) styledDialog.findViewById(R.id.txt_title))
                .setText(getResources().getString(R.string.get_data_failed_title));
        ((TextView) styledDialog.findViewById(R.id.txt_reader_description))
                .setText(getResources().getString(R.string.get_data_failed_body));
        styledDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With load true, cancel also finishes the activity; with load false only the
                // dialog closes.
                if (load) {
                    finish();
                }
                styledDialog.dismiss();
            }
        });
        ((Button) styledDialog.findViewById(R.id.btn_cancel))
                .setText(getResources().getString(R.string.cancel));

        // The OK button, labelled to check the internet, only dismisses the dialog and starts no
        // retry itself.
        styledDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                styledDialog.dismiss();
            }
        });
        ((Button) styledDialog.findViewById(R.id.btn_ok))
                .setText(getResources().getString(R.string.check_internet));
        styledDialog.show();
    }

}
