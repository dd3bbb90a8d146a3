/*
 * Loads the catalog and sets the layout through the superclass, then lets the subclass open its
 * onboarding modal. On every resume it refreshes what the store says the user owns, walks the
 * window's whole view tree so each product view can react, and then hands over to the subclass.
 * Fragments opened over home sit on the support back stack, and back or close pops all of them at
 * once.
 */
package br.com.belvizo.balboa.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.belvizo.balboa.R;
import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.support.ui.ZUProductView;

import java.util.ArrayList;

/**
 * Home screen of the library: the app fills the catalog in and opens the shop; this class restores
 * the purchases on every resume and leads to the other screens.
 */
public abstract class ZUMainActivity extends ZUActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the catalog is loaded and the layout set before the
        // subclass opens its modal.
        openOnboardModal();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Owned ids are refreshed before the views are told, so each ZUProductView's onRestore
        // already sees the new state through isPurchased.
        ZUProductManager.getInstance().restorePurchases();
        restoreProductViews(getWindow().getDecorView());

        openShopOnResume();
    }

    /**
     * The walk is depth-first, and a ZUProductView's own children are not searched, because the
     * first branch stops there.
     */
    private void restoreProductViews(View view) {
        if (view instanceof ZUProductView) {
            ((ZUProductView) view).onRestore();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                restoreProductViews(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    protected abstract void openShop(ZUProduct product);

    protected abstract void openFragment(Fragment fragment, String tag, boolean addToBackStack);

    public abstract void loadCollection();

    public abstract void openShopOnResume();

    public abstract void openOnboardModal();

    /**
     * Plays the product on the video screen.
     */
    public void openVideo(ZUProduct product) {
        // A one-item playlist at index 0 plays just this product; next() then returns false, so
        // the video screen closes when the clip ends.
        ArrayList<ZUProduct> items = new ArrayList<>();
        items.add(product);
        ZUPlaylistManager.getInstance().setItems(items, 0);
        startActivity(screenIntent("VideoActivity"));
    }

    /**
     * Takes the open fragments off, so home shows.
     */
    public void closeFragments() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry rather than only the top one,
        // so three stacked fragments close in one go.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void onClickCloseShop(View view) {
        closeFragments();
    }

    @Override
    public void onBackPressed() {
        // With an empty back stack, the default handling finishes home.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            closeFragments();
        } else {
            super.onBackPressed();
        }
    }

    public void showLoading() {
        // The subclass layout needs a view with the id loading, or findViewById returns null here.
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        findViewById(R.id.loading).setVisibility(View.GONE);
    }

    public void onClickOptions(View view) {
        startActivity(screenIntent("OptionsActivity"));
    }

    public void onClickPlaylist(View view) {
        startActivity(screenIntent("PlaylistActivity"));
    }
}
