package br.com.belvizo.balboa.activities;

import android.os.Bundle;

import br.com.belvizo.balboa.models.entities.ZUPromo;

import java.util.ArrayList;

/**
 * Promo screen: the language bundle (promo) of the product in the Intent extra "product", its price
 * in priceLanguageBundle and languageBundleClickListener to buy it.
 */
public abstract class ZUPromoActivity extends ZUShopActivity {

    protected ZUPromo mPromo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPromo = mProduct.getPromo();
    }

    @Override
    protected ArrayList<String> productsID() {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(mPromo.getPromoID());
        return ids;
    }
}
