package br.com.belvizo.balboa.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import br.com.belvizo.balboa.models.managers.ZUProductManager;

/**
 * What every screen of the library shares: its layout, the catalog loaded on creation, immersive
 * mode and a close.
 */
public abstract class ZUActivity extends AppCompatActivity {

    protected abstract int getLayoutResourceId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZUProductManager.getInstance().load(this);
        setContentView(getLayoutResourceId());
    }

    /**
     * Hides the status and navigation bars until the user swipes them in.
     */
    public void enableImmersiveMode(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public void onClickClose(View view) {
        finish();
    }

    /**
     * Starts the app's screen of that name, e.g. "OptionsActivity" in the app's own package.
     */
    protected Intent screenIntent(String screen) {
        return new Intent().setClassName(this, getPackageName() + "." + screen);
    }
}
