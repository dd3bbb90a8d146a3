/*
 * Options screen on ZUOptionsActivity. It sets its layout, turns on immersive mode, reports the
 * app name from string resources and wires three site buttons. The first button opens a web page
 * only after the parental-control check succeeds. The other two use listeners inherited from the
 * base class. Close goes back through onBackPressed.
 */
package br.com.belvizo.jacarelvis;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import br.com.belvizo.balboa.activities.ZUOptionsActivity;
import br.com.belvizo.balboa.fragments.ZUParentalControl;
import br.com.belvizo.balboa.support.ZUFinder;

public class OptionsActivity extends ZUOptionsActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_options;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableImmersiveMode(getWindow().getDecorView());

        // Called after super.onCreate so the base class is set up before the buttons are wired.
        setupInterface();
    }

    @Override
    protected String getAppName() {
        return getString(R.string.app_name);
    }

    /***
     * Configura a interface
     */
    private void setupInterface () {
        ImageButton jacarelvis = ZUFinder.findViewById(this, R.id.btn_site_jacarelvis);
        ImageButton belvizo = ZUFinder.findViewById(this, R.id.btn_site_belvizo);
        ImageButton partner = ZUFinder.findViewById(this, R.id.btn_site_animar);

        jacarelvis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The browser intent starts only from the success callback, so if the check does
                // not succeed, nothing opens.
                showParentalControl(new ZUParentalControl.ParentalControlListenerSuccess() {
                    @Override
                    public void onParentalControlSuccess() {
                        Uri uri = Uri.parse("http://www.app-site.example");
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(i);
                    }
                });
            }
        });

        // belvizoClickListener and partnerClickListener are not declared here. They come from the
        // ZUOptionsActivity hierarchy.
        belvizo.setOnClickListener(belvizoClickListener);

        partner.setOnClickListener(partnerClickListener);
    }

    @Override
    public void onClickClose(View view) {
        onBackPressed();
    }
}
