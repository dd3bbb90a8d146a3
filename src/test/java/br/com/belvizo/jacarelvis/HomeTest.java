package br.com.belvizo.jacarelvis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import billing.Store;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * A shared singleton; each test starts from setUp's load and reset.
     */
    private final ZUProductManager manager = ZUProductManager.getInstance();

    @Before
    public void setUp() {
        // Loaded first, so the restorePurchases call inside Store.reset runs on a loaded
        // catalogue.
        manager.load(RuntimeEnvironment.getApplication());
        Store.reset();
    }

    static int imageOf(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static int rowSize(View collection, int row) {
        return ((LinearLayout) collection.findViewById(row)).getChildCount();
    }

    @Test
    public void homeShowsThePortugueseCollectionsInRowsByOrderOnEveryResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Two passes, the second after a pause and resume, prove that the page is rebuilt the same
        // way and not added to.
        for (int resume = 0; resume < 2; resume++) {
            LinearLayout page = controller.get().findViewById(R.id.page_videos);
            // Two collection views, in order.
            assertEquals(2, page.getChildCount());

            View first = page.getChildAt(0);
            assertEquals(R.drawable.hm_header_collection1, imageOf(first, R.id.collection_header));
            // The rows hold 4, 2 and 0 thumbnails, so the first collection's six thumbnails fill
            // the first row before the second.
            assertEquals(4, rowSize(first, R.id.view_clipes1));
            assertEquals(2, rowSize(first, R.id.view_clipes2));
            assertEquals(0, rowSize(first, R.id.view_clipes3));
            // Unpurchased thumbnails show the _off drawable.
            assertEquals(R.drawable.hm_th_clip01_off,
                    imageOf(((LinearLayout) first.findViewById(R.id.view_clipes1)).getChildAt(0), R.id.product_view_thumb));

            View second = page.getChildAt(1);
            assertEquals(R.drawable.hm_header_collection2, imageOf(second, R.id.collection_header));
            assertEquals(3, rowSize(second, R.id.view_clipes1));

            controller.pause().resume();
        }
    }

    @Test
    public void homeButtonsOpenGameOptionsAndPlaylist() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        int[] buttons = {R.id.btn_brinque_comigo, R.id.btn_options, R.id.btn_playlist};
        Class<?>[] screens = {GameActivity.class, OptionsActivity.class, PlaylistActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // getNextStartedActivity takes the intent it returns, so each pass reads only its own
            // button's screen.
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void catalogRulesLanguagePurchaseAndPlayable() throws Exception {
        // Language selection returns the English collections, which carry their own ids apart from
        // the default ones.
        assertEquals("br.com.belvizo.jacarelvis.en.collection1", manager.collectionsWithLanguage("en").get(0).getCollectionID());
        assertEquals(2, manager.collectionsWithLanguage("en").size());

        ZUProduct clip01 = manager.productWithID("br.com.belvizo.jacarelvis.clip01");
        ZUProduct clip07 = manager.productWithID("br.com.belvizo.jacarelvis.clip07");
        ZUProduct english = manager.productWithID("br.com.belvizo.jacarelvis.en.clip01");
        // While unpaid, buy returns false and nothing becomes owned.
        assertFalse(manager.buy("br.com.belvizo.jacarelvis.collection1", null));
        assertFalse(clip01.isPurchased());

        Store.setPaid(true);
        // Buying the collection unlocks its clips. clip07 is outside it and is unlocked by the
        // promo.
        manager.buy("br.com.belvizo.jacarelvis.collection1", null);
        assertTrue(clip01.isPurchased());
        assertFalse(clip07.isPurchased());
        manager.buy("br.com.belvizo.jacarelvis.promo", null);
        assertTrue(clip07.isPurchased());
        // The promo does not cover the English clip.
        assertFalse(english.isPurchased());

        // Bought but not yet downloaded, so nothing is playable until a video file exists.
        assertTrue(manager.playableProducts().isEmpty());
        // createNewFile returns true only if no file was there yet.
        assertTrue(manager.videoFile(clip07).createNewFile());
        assertTrue(manager.videoFile(english).createNewFile());
        ArrayList<ZUProduct> playable = manager.playableProducts();
        // Only clip07 counts: the English clip's file exists but it was never bought.
        assertEquals(1, playable.size());
        assertEquals(clip07, playable.get(0));
        // The English playable list is empty for the same reason.
        assertTrue(manager.playableProductsWithLanguage("en").isEmpty());
    }
}
