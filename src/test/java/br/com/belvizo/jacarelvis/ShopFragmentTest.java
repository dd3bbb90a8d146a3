package br.com.belvizo.jacarelvis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import billing.Store;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {

    private MainActivity home;

    @Before
    public void setUp() {
        Store.reset();
        home = Robolectric.setupActivity(MainActivity.class);
    }

    /** The first thumbnail of the collection at that place on home. */
    static View thumbnail(MainActivity home, int collection) {
        // collection indexes the children of page_videos, and the thumbnail is child 0 of that
        // collection's first row.
        return ((LinearLayout) ((LinearLayout) home.findViewById(R.id.page_videos)).getChildAt(collection)
                .findViewById(R.id.view_clipes1)).getChildAt(0);
    }

    private void tapThumbnail(int collection) {
        thumbnail(home, collection).findViewById(R.id.product_view_thumb).performClick();
        // Idle so the shop fragment's transaction commits before shop() looks it up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View shop() {
        Fragment shop = home.getSupportFragmentManager().findFragmentByTag("newShopFragment");
        return shop == null ? null : shop.getView();
    }

    private String text(int id) {
        return ((TextView) shop().findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidShopShowsPricesUnlocksNothingAndClosesBackHome() {
        tapThumbnail(0);
        // Each buy button is labelled with the price of its product id.
        assertEquals("R$ 9,99", text(R.id.btnBuy1));
        assertEquals("R$ 7,99", text(R.id.btnBuy2));
        assertEquals("R$ 14,99", text(R.id.btnBuyAll));

        // Unpaid, none of the three buttons buys anything, the loading overlay stays hidden and
        // the shop stays open.
        for (int button : new int[]{R.id.btnBuy1, R.id.btnBuy2, R.id.btnBuyAll}) {
            shop().findViewById(button).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ZUProductManager.getInstance().productWithID("br.com.belvizo.jacarelvis.clip01").isPurchased());
        assertEquals(View.GONE, home.findViewById(R.id.loading).getVisibility());
        assertNotNull(shop());

        // Back removes the fragment.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shop());
    }

    @Test
    public void paidCollectionUnlocksItsThumbnailsAndHidesItsRow() {
        Store.setPaid(true);
        tapThumbnail(0);
        // A paid purchase closes the shop and redraws the thumbnail with its purchased drawable.
        shop().findViewById(R.id.btnBuy1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shop());

        assertEquals(R.drawable.hm_th_clip01, HomeTest.imageOf(thumbnail(home, 0), R.id.product_view_thumb));

        tapThumbnail(1);
        // With the first collection owned, the second thumbnail's shop hides the owned
        // collection's line and keeps the other.
        assertEquals(View.GONE, shop().findViewById(R.id.lineColl1).getVisibility());
        assertEquals(View.VISIBLE, shop().findViewById(R.id.lineColl2).getVisibility());
    }

    @Test
    public void missingPriceLeavesButtonsUnwiredAndHidesLoading() {
        // With the promo's price withdrawn, the loading overlay must still hide and btnBuy1 must
        // get no click listener.
        Store.withdraw("br.com.belvizo.jacarelvis.promo");
        tapThumbnail(0);
        assertEquals(View.GONE, home.findViewById(R.id.loading).getVisibility());
        assertFalse(shop().findViewById(R.id.btnBuy1).hasOnClickListeners());
    }

    @Test
    public void emptyCollectionCountsAsOwned() {
        home.openShop(ZUProductManager.getInstance().productWithID("br.com.belvizo.jacarelvis.en.clip01"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, shop().findViewById(R.id.lineColl1).getVisibility());
        assertEquals(View.GONE, shop().findViewById(R.id.lineColl2).getVisibility());
        assertTrue(text(R.id.btnBuy1).startsWith("R$"));
    }
}
