package br.com.belvizo.jacarelvis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import billing.Store;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {

    private ZUProduct clip01;

    @Before
    public void setUp() {
        ZUProductManager.getInstance().load(RuntimeEnvironment.getApplication());
        // Reset after load, so prices and owned products are back at their starting state.
        Store.reset();
        clip01 = ZUProductManager.getInstance().productWithID("br.com.belvizo.jacarelvis.clip01");
    }

    private <T extends Activity> T start(Class<T> screen) {
        // Passed as an intent extra, so ZUProduct has to be Parcelable or Serializable for this
        // overload to compile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("product", clip01);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void shopScreenShowsThePricesOfItsIdsAndBuysNothingUnpaid() {
        ShopActivity shop = start(ShopActivity.class);
        // The header holds two labels separated by a newline.
        assertEquals("CLIPES\nPrimeira coleção", text(shop, R.id.carregou_bundle));
        // Prices for a single clip, a collection and several collections, in that order.
        assertEquals("R$ 2,99", text(shop, R.id.checkout_btn_single));
        assertEquals("R$ 9,99", text(shop, R.id.checkout_btn_colecao));
        assertEquals("R$ 14,99", text(shop, R.id.checkout_btn_multiplecollections));

        for (int button : new int[]{R.id.checkout_btn_single, R.id.checkout_btn_colecao, R.id.checkout_btn_multiplecollections}) {
            shop.findViewById(button).performClick();
        }
        assertFalse(clip01.isPurchased());
        assertFalse(shop.isFinishing());
    }

    @Test
    public void promoScreenShowsItsPriceAndProductCount() {
        PromoActivity promo = start(PromoActivity.class);
        assertEquals("R$ 14,99", text(promo, R.id.pr_buy));
        // The description states how many clips the promo contains.
        assertEquals("• 9 clipes + atividades", text(promo, R.id.pr_description1));

        promo.findViewById(R.id.pr_buy).performClick();
        assertFalse(clip01.isPurchased());
        assertFalse(promo.isFinishing());
    }
}
