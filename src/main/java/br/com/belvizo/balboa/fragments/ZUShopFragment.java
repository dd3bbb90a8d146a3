package br.com.belvizo.balboa.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import br.com.belvizo.balboa.activities.ZUMainActivity;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.entities.ZURevenue;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

import java.util.ArrayList;

/**
 * Shop shown over home for the product under the argument "product". Once its view exists it asks
 * the app store for the prices of productsID(), with home's loading view shown meanwhile.
 */
public abstract class ZUShopFragment extends Fragment {

    protected ZUProduct mProduct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProduct = getArguments().getParcelable("product");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ZUMainActivity home = (ZUMainActivity) getActivity();
        home.showLoading();
        readResponseList(ZUProductManager.getInstance().productDetails(productsID()));
        didFinishLoadingProducts();
        home.hideLoading();
    }

    protected abstract ArrayList<String> productsID();

    /**
     * The store's answer: one JSON string per id it prices.
     */
    protected abstract void readResponseList(ArrayList<String> response);

    protected abstract void didFinishLoadingProducts();

    /**
     * Buys the id. When paid, the shop closes and home shows the products unlocked.
     */
    protected void buyProduct(String id, ZURevenue revenue) {
        ZUMainActivity home = (ZUMainActivity) getActivity();
        home.showLoading();
        boolean paid = ZUProductManager.getInstance().buy(id, revenue);
        home.hideLoading();

        if (paid) {
            home.closeFragments();
            home.loadCollection();
        }
    }
}
