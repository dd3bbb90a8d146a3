/*
 * Main screen built on ZUMainActivity. It keeps immersive mode on at create and at resume, and it
 * rebuilds the product grid on every resume from the Portuguese collections in ZUProductManager.
 * Each product becomes a ProductView whose click listener sends the product back to openShop or
 * openVideo. openShop puts the product in a Bundle and passes a ShopFragment to openFragment,
 * which replaces the fragment container unless a fragment with that tag is already there. On
 * tablets openFragment tints the container, and closeFragments clears the tint before the
 * superclass closes the fragments.
 */
package br.com.belvizo.jacarelvis;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.belvizo.balboa.activities.ZUMainActivity;
import br.com.belvizo.balboa.models.entities.ZUCollection;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.support.ZUFinder;
import br.com.belvizo.balboa.support.ui.ZUProductView;
import br.com.belvizo.jacarelvis.fragments.ShopFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ZUMainActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Done again in onResume, so the decor view is set immersive both at creation and each
        // time the activity returns to the foreground.
        enableImmersiveMode(getWindow().getDecorView());
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, so the views are cleared and rebuilt on every return.
        // ProductView picks its thumbnail from the purchase state, so the rebuilt tiles show the
        // current purchases.
        loadCollection();

        enableImmersiveMode(getWindow().getDecorView());

        super.onResume();
    }

    /**
     * Abre a tela de compras.
     *
     * @param product Produto que será utilizado na compra.
     */
    @Override
    protected void openShop(ZUProduct product) {
        // The product goes to the fragment as a Parcelable argument under the key "product".
        Bundle bundle = new Bundle();
        bundle.putParcelable("product", product);

        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(bundle);

        // openFragment skips tags that are already present, so while this shop fragment is shown,
        // a second tap on a product does nothing.
        openFragment(fragment, "newShopFragment", true);
    }

    /**
     * Abre os fragmentos
     *
     * @param fragment       Fragmentos
     * @param tag            Tag do fragmento
     * @param addToBackStack Se o fragmento irá ou não ser adicionado como backstack.
     */
    @Override
    protected void openFragment(Fragment fragment, String tag, boolean addToBackStack) {
        // A fragment already registered under this tag makes the whole call a no-op, so repeated
        // taps do not stack copies.
        if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
            if (getResources().getBoolean(R.bool.is_tablet)) {
                // On tablets the container gets a translucent background while a fragment is open.
                // closeFragments resets it to transparent.
                findViewById(R.id.frag_container).setBackgroundColor(getResources().getColor(R.color.cr_alpha_bg));
            }

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (addToBackStack) {
                // The tag is also used as the name of the back-stack entry.
                fragmentTransaction.addToBackStack(tag);
            }

            // The "promo" tag enters with no animation (0) and leaves with the same down animation
            // as every other tag.
            if (tag.equals("promo")) {
                fragmentTransaction.setCustomAnimations(0, R.anim.anim_down, 0, R.anim.anim_down);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.anim_up, R.anim.anim_down, R.anim.anim_up, R.anim.anim_down);
            }

            fragmentTransaction.replace(R.id.frag_container, fragment, tag);
            // commitAllowingStateLoss lets the transaction run even after the activity state has
            // been saved, but the change may be lost if that state is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    @Override
    public void closeFragments() {
        // Undoes the tablet tint set in openFragment.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            findViewById(R.id.frag_container).setBackgroundColor(Color.TRANSPARENT);
        }

        super.closeFragments();
    }

    /**
     * Carrega a coleção.
     */
    @Override
    public void loadCollection() {
        // Supports two layouts. If page_videos exists, each collection gets its own inflated block
        // with four rows. Otherwise all products go into the single layout_viewClipes list.
        LinearLayout linearLayout = ZUFinder.findViewById(this, R.id.layout_viewClipes);

        if (linearLayout != null) {
            linearLayout.removeAllViews();
        }

        // Only collections for the language "pt" are shown. The list index also selects each
        // collection's header drawable.
        ArrayList<ZUCollection> collections = ZUProductManager.getInstance().collectionsWithLanguage("pt");
        LinearLayout clipes = findViewById(R.id.page_videos);

        if (clipes != null) {
            clipes.removeAllViews();

            for (int i = 0; i < collections.size(); i++) {
                ZUCollection collection = collections.get(i);

                View collectionView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.collection_main, null);
                clipes.addView(collectionView);

                ImageView header = collectionView.findViewById(R.id.collection_header);
                // The header drawable is looked up by name from the 1-based position, so the first
                // collection uses hm_header_collection1. getIdentifier returns 0 when no drawable
                // has that name.
                header.setImageResource(getResources().getIdentifier("hm_header_collection" + (i + 1), "drawable", getPackageName()));

                List<ZUProduct> groupClipes = ZUProductManager.getInstance().productsWithCollection(collection);

                LinearLayout row1 = collectionView.findViewById(R.id.view_clipes1);
                row1.removeAllViews();
                LinearLayout row2 = collectionView.findViewById(R.id.view_clipes2);
                row2.removeAllViews();
                LinearLayout row3 = collectionView.findViewById(R.id.view_clipes3);
                row3.removeAllViews();
                LinearLayout row4 = collectionView.findViewById(R.id.view_clipes4);
                row4.removeAllViews();

                // Distribui os produtos nas quatro linhas conforme a ordem (product.order)
                for (ZUProduct product : groupClipes) {
                    // Each tile gets its own listener that sends clicks back to this activity's
                    // openShop and openVideo.
                    ZUProductView productView = new ProductView(this, product);
                    productView.onProductClickListener = new ZUProductView.OnProductClickListener() {
                        @Override
                        public void openShopWithProduct(ZUProduct product) {
                            MainActivity.this.openShop(product);
                        }

                        @Override
                        public void openVideoWithProduct(ZUProduct product) {
                            MainActivity.this.openVideo(product);
                        }
                    };

                    // Rows take blocks of four orders: up to 4 goes to row1, 5 to 8 to row2, 9 to
                    // 12 to row3, and anything higher to row4. For example, order 10 lands in
                    // row3. Within a row, tiles keep the order of the list, not of getOrder.
                    if (product.getOrder() <= 4) {
                        row1.addView(productView);
                        continue;
                    }

                    if (product.getOrder() <= 8) {
                        row2.addView(productView);
                        continue;
                    }

                    if (product.getOrder() <= 12) {
                        row3.addView(productView);
                        continue;
                    }

                    row4.addView(productView);
                }
            }
        } else {
            // Coleções em ordem inversa, cada uma com seu cabeçalho
            for (int i = collections.size() - 1; i >= 0; i--) {
                ImageView header = new ImageView(this);
                // This layout uses header_collectionN, where N is still the 1-based position, so
                // the header of the last collection is added first.
                header.setImageResource(getResources().getIdentifier("header_collection" + (i + 1), "drawable", getPackageName()));
                linearLayout.addView(header);

                ZUCollection collection = collections.get(i);

                for (ZUProduct product : ZUProductManager.getInstance().productsWithCollection(collection)) {
                    ZUProductView productView = new ProductView(this, product);
                    productView.onProductClickListener = new ZUProductView.OnProductClickListener() {
                        @Override
                        public void openShopWithProduct(ZUProduct product) {
                            MainActivity.this.openShop(product);
                        }

                        @Override
                        public void openVideoWithProduct(ZUProduct product) {
                            MainActivity.this.openVideo(product);
                        }
                    };
                    linearLayout.addView(productView);
                }
            }
        }
    }

    /**
     * The View parameter matches the signature Android requires for an android:onClick handler
     * declared in a layout.
     */
    public void onClickBrinqueComigo(View view) {
        startActivity(new Intent(this, GameActivity.class));
    }

    @Override
    public void openShopOnResume() {
        // DO NOTHING
    }

    @Override
    public void openOnboardModal() {
        // DO NOTHING
    }

    public void onClickLuan(View view) {
        // DO NOTHING
    }
}
