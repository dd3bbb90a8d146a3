/*
 * Shows the subclass's app name once created. Each of the two listeners, once a subclass attaches
 * it to a view, opens a sum-question dialog and fires a view intent for its own fixed address only
 * after a right answer.
 */
package br.com.belvizo.balboa.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import br.com.belvizo.balboa.R;
import br.com.belvizo.balboa.fragments.ZUParentalControl;

/**
 * Options screen: the app's name, and links that open only behind the parental control.
 */
public abstract class ZUOptionsActivity extends ZUActivity {

    /**
     * No view is wired to this here; a subclass sets it as a click listener.
     */
    protected View.OnClickListener belvizoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openSiteBehindParentalControl("http://www.maker-site.example");
        }
    };

    protected View.OnClickListener partnerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openSiteBehindParentalControl("http://www.partner-site.example");
        }
    };

    protected abstract String getAppName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.options_app_name)).setText(getAppName());
    }

    /**
     * A new dialog is made on each call, and its listener is set before show so the OK button can
     * call it.
     */
    public void showParentalControl(ZUParentalControl.ParentalControlListenerSuccess listener) {
        ZUParentalControl parentalControl = new ZUParentalControl();
        parentalControl.listener = listener;
        parentalControl.show(getSupportFragmentManager(), "parentalControl");
    }

    /**
     * The browser opens only from the success callback, which the dialog calls on a correct answer
     * alone.
     */
    private void openSiteBehindParentalControl(final String url) {
        showParentalControl(new ZUParentalControl.ParentalControlListenerSuccess() {
            @Override
            public void onParentalControlSuccess() {
                // ACTION_VIEW leaves it to the system to pick an app for the address.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }
}
