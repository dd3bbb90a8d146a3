/*
 * Tests that each site button on the options screen starts a browser intent only after the
 * parental-control dialog is answered correctly. openSite taps a button, idles the looper so the
 * dialog fragment tagged parentalControl is attached, and then either solves its "a + b" question
 * or types the answer it was given. It then confirms and returns the next started activity, which
 * is null when nothing was started.
 */
package br.com.belvizo.jacarelvis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    private OptionsActivity options;

    @Before
    public void setUp() {
        options = Robolectric.setupActivity(OptionsActivity.class);
    }

    /** Taps the site button and answers the parental control: right, or with the text given. */
    private Intent openSite(int button, String answer) {
        options.findViewById(button).performClick();
        // Idling lets the fragment transaction commit so findFragmentByTag can find the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        View gate = options.getSupportFragmentManager().findFragmentByTag("parentalControl").getView();
        if (answer == null) {
            // The question must contain two numbers joined by " + "; for "3 + 4" the answer typed
            // is "7".
            Matcher sum = Pattern.compile("(\\d+) \\+ (\\d+)")
                    .matcher(((TextView) gate.findViewById(R.id.parental_question)).getText());
            assertTrue(sum.find());
            answer = String.valueOf(Integer.parseInt(sum.group(1)) + Integer.parseInt(sum.group(2)));
        }
        ((EditText) gate.findViewById(R.id.parental_answer)).setText(answer);
        gate.findViewById(R.id.parental_ok).performClick();
        // Idle again so anything posted after the answer has run before the next started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(options).getNextStartedActivity();
    }

    @Test
    public void eachSiteOpensBehindTheParentalControl() {
        assertEquals("Jacarelvis", ((TextView) options.findViewById(R.id.options_app_name)).getText().toString());
        int[] buttons = {R.id.btn_site_jacarelvis, R.id.btn_site_belvizo, R.id.btn_site_animar};
        String[] sites = {"http://www.app-site.example", "http://www.maker-site.example", "http://www.partner-site.example"};
        // Each button gets a fresh question, and the buttons map in order to the three expected
        // addresses.
        for (int i = 0; i < buttons.length; i++) {
            Intent site = openSite(buttons[i], null);
            assertEquals(Intent.ACTION_VIEW, site.getAction());
            assertEquals(sites[i], site.getDataString());
        }

        // Close finishes the screen.
        options.findViewById(R.id.options_close).performClick();
        assertTrue(options.isFinishing());
    }

    @Test
    public void wrongOrEmptyAnswerOpensNothing() {
        // A wrong number and an empty answer must both start nothing.
        assertNull(openSite(R.id.btn_site_belvizo, "1000"));
        assertNull(openSite(R.id.btn_site_animar, ""));
    }
}
