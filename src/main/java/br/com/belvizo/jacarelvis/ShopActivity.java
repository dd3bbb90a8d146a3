/*
 * Purchase screen on ZUShopActivity for the product in mProduct. It offers three purchases: the
 * single product, its collection and the promotion bundle, with productsID returning their IDs in
 * that order. setupInterface sets the Poetsen One font, the collection title and an _off
 * thumbnail, and binds the three buttons to inherited listeners. didFinishLoadingProducts then
 * writes the base class's prices into the buttons and fades them in.
 */
package br.com.belvizo.jacarelvis;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.belvizo.balboa.activities.ZUShopActivity;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.support.ZUFinder;

import java.util.ArrayList;

public class ShopActivity extends ZUShopActivity {

    private TextView buySingleButton;
    private TextView buyCollectionButton;
    private TextView buyLanguageBundleButton;
    private TextView restorePurchasesButton;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_shop;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupInterface();
    }

    /**
     * Needs setupInterface to have run, because the buttons are assigned there. Each price field
     * goes to the button for the same purchase.
     */
    @Override
    protected void didFinishLoadingProducts() {
        buySingleButton.setText(priceSingle);
        buyCollectionButton.setText(priceBundle);
        buyLanguageBundleButton.setText(priceLanguageBundle);

        buySingleButton.animate().alpha(1.0f).start();
        buyCollectionButton.animate().alpha(1.0f).start();
        buyLanguageBundleButton.animate().alpha(1.0f).start();
    }

    @Override
    protected ArrayList<String> productsID () {
        ArrayList<String> productIds = new ArrayList<>();
        productIds.add(mProduct.getProductID());
        productIds.add(mProduct.collection.getCollectionID());
        productIds.add(mProduct.getPromo().getPromoID());

        return productIds;
    }

    private void setupInterface () {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/poetsen_one_regular.ttf");

        TextView carregouSingle = ZUFinder.findViewById(this, R.id.carregou_single);
        carregouSingle.setTypeface(typeface);

        TextView carregouCollectionTitle = ZUFinder.findViewById(this, R.id.carregou_bundle);
        carregouCollectionTitle.setTypeface(typeface);
        // The collection name goes on a second line, so a collection named Animals shows as CLIPES
        // above Animals.
        carregouCollectionTitle.setText(String.format("CLIPES\n%s", mProduct.getCollection().getName()));

        TextView carregouMultiple =  ZUFinder.findViewById(this, R.id.carregou_mult_bundle);
        carregouMultiple.setTypeface(typeface);

        ImageView productIcon = ZUFinder.findViewById(this, R.id.checkout_icone);
        // The checkout icon uses the _off variant whatever the purchase state.
        productIcon.setImageResource(getImageResource(mProduct));

        buySingleButton = ZUFinder.findViewById(this, R.id.checkout_btn_single);
        buySingleButton.setOnClickListener(singleClickListener);
        buySingleButton.setTypeface(typeface);

        buyCollectionButton = ZUFinder.findViewById(this, R.id.checkout_btn_colecao);
        buyCollectionButton.setOnClickListener(collectionClickListener);
        buyCollectionButton.setTypeface(typeface);

        buyLanguageBundleButton = ZUFinder.findViewById(this, R.id.checkout_btn_multiplecollections);
        buyLanguageBundleButton.setOnClickListener(languageBundleClickListener);
        buyLanguageBundleButton.setTypeface(typeface);
    }

    public int getImageResource(ZUProduct product) {
        // Large tablets use the ch_th_ prefix and other devices hm_th_, both ending in _off. For
        // example, assets "abc" gives ch_th_abc_off or hm_th_abc_off.
        if (getResources().getBoolean(R.bool.is_large_tablet)) {
            return getResources().getIdentifier("ch_th_" + product.getAssets() + "_off", "drawable", getPackageName());
        } else {
            return getResources().getIdentifier("hm_th_" + product.getAssets() + "_off", "drawable", getPackageName());
        }
    }
}
