/*
 * The product arrives as a parcelled id, resolved to the catalog's own entry. After the subclass's
 * onCreate has set its views up, onPostCreate asks the store for the ids the subclass lists. It
 * then fills the three price strings and a revenue map before telling the subclass. Each buy
 * listener looks its id's revenue up in that map and passes both to the manager, and a paid
 * purchase closes the screen.
 */
package br.com.belvizo.balboa.activities;

import android.os.Bundle;
import android.view.View;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.entities.ZURevenue;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shop screen for the product in the Intent extra "product": the prices of the product, its
 * collection and its language bundle (promo), each with a listener that buys it.
 */
public abstract class ZUShopActivity extends ZUActivity {

    protected ZUProduct mProduct;
    protected String priceSingle;
    protected String priceBundle;
    protected String priceLanguageBundle;

    /**
     * This map is keyed by store id and filled in readResponseList, so an id the store did not
     * return gives the buy listeners a null revenue.
     */
    private final HashMap<String, ZURevenue> revenues = new HashMap<>();

    protected View.OnClickListener singleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            buyProduct(mProduct.getProductID(), revenues.get(mProduct.getProductID()));
        }
    };

    protected View.OnClickListener collectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String id = mProduct.getCollection().getCollectionID();
            buyProduct(id, revenues.get(id));
        }
    };

    protected View.OnClickListener languageBundleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String id = mProduct.getPromo().getPromoID();
            buyProduct(id, revenues.get(id));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unparcelling returns the catalog's product for that id, which is why getCollection and
        // getPromo are set here.
        mProduct = getIntent().getParcelableExtra("product");
    }

    /**
     * Prices are asked for once the subclass has set its views up in onCreate.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The prices are read before didFinishLoadingProducts, so the subclass finds priceSingle,
        // priceBundle and priceLanguageBundle already set.
        readResponseList(ZUProductManager.getInstance().productDetails(productsID()));
        didFinishLoadingProducts();
    }

    protected abstract ArrayList<String> productsID();

    protected abstract void didFinishLoadingProducts();

    protected void readResponseList(ArrayList<String> response) {
        try {
            // Each entry is one JSON object. Its id is tried against the product, then the
            // collection, then the promo, and the first match takes the price. For example, an
            // entry whose productId is the collection's id, with price_amount_micros 9900000, sets
            // priceBundle and stores a revenue that prints as 9.90.
            for (String details : response) {
                JSONObject object = new JSONObject(details);
                String id = object.getString("productId");
                String price = object.getString("price");
                // A revenue is stored for every returned id, including ones that match none of the
                // three.
                revenues.put(id, new ZURevenue(object.getLong("price_amount_micros"), object.getString("price_currency_code")));

                if (id.equals(mProduct.getProductID())) {
                    priceSingle = price;
                } else if (id.equals(mProduct.getCollection().getCollectionID())) {
                    priceBundle = price;
                } else if (id.equals(mProduct.getPromo().getPromoID())) {
                    priceLanguageBundle = price;
                }
            }
        } catch (JSONException e) {
            // A malformed entry ends the loop. Prices read before it stay set, and the later ones
            // stay null.
            e.printStackTrace();
        }
    }

    /**
     * Buys the id; when paid, the screen closes.
     */
    protected void buyProduct(String id, ZURevenue revenue) {
        // A purchase that is not paid leaves the screen open.
        if (ZUProductManager.getInstance().buy(id, revenue)) {
            finish();
        }
    }
}
