/*
 * Shows purchase buttons for the current product's language: one for the promo and one for each
 * collection with order 1 or 2. The inherited mProduct drives everything. productsID lists the ids
 * whose store details are wanted, readResponseList turns the returned JSON strings into the prices
 * map, and didFinishLoadingProducts writes those prices onto the buttons and wires them to
 * buyProduct. When the view is created, the rows of collections whose products are all purchased
 * are hidden.
 */
package br.com.belvizo.jacarelvis.fragments;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.belvizo.balboa.fragments.ZUShopFragment;
import br.com.belvizo.balboa.models.entities.ZUCollection;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.entities.ZURevenue;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.jacarelvis.MainActivity;
import br.com.belvizo.jacarelvis.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ShopFragment extends ZUShopFragment
{
    TextView btnAll, btn1, btn2;

    /**
     * Maps a store product id to its display price string and to a ZURevenue built from micros and
     * currency code. It is filled by readResponseList and read both when labelling buttons and
     * again on each tap.
     */
    private HashMap<String, Pair<String, ZURevenue>> prices = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_shop2, container, false);

        btnAll = view.findViewById(R.id.btnBuyAll);
        btn2 = view.findViewById(R.id.btnBuy2);
        btn1 = view.findViewById(R.id.btnBuy1);

        for(ZUCollection collection : ZUProductManager.getInstance().collectionsWithLanguage(mProduct.getCollection().getLanguage()))
        {
            if(hasCollection(collection))
            {
                // The row's view id is looked up by name, so a fully owned collection with order 2
                // hides the view named lineColl2.
                String lid = "lineColl"+collection.getOrder();

                view.findViewById(getResources().getIdentifier(lid, "id", getActivity().getPackageName())).setVisibility(View.GONE);
            }



        }
        return view;
    }

    private boolean hasCollection(ZUCollection collection)
    {
        // Returns true only when no product in the collection is unpurchased, so an empty
        // collection also counts as owned.
        for(ZUProduct product : ZUProductManager.getInstance().productsWithCollection(collection))
        {
            if(!product.isPurchased())
                return false;
        }
        return true;
    }

    @Override
    protected ArrayList<String> productsID()
    {
        ArrayList<String> ids = new ArrayList<>();
        // The ids come in this order: the product itself, then every collection id of the same
        // language, then the promo id.
        ids.add(mProduct.getProductID());

        for(ZUCollection collection : ZUProductManager.getInstance().collectionsWithLanguage(mProduct.getCollection().getLanguage()))
        {
            ids.add(collection.getCollectionID());
        }

        ids.add(mProduct.getPromo().getPromoID());

        return ids;
    }

    @Override
    protected void readResponseList(ArrayList<String> response)
    {
        // One try wraps the whole loop, so the first malformed entry stops parsing and leaves all
        // later entries out of prices. A repeated productId overwrites the earlier one.
        try
        {
            for(String json : response)
            {
                JSONObject object = new JSONObject(json);

                String prodId = object.getString("productId");
                String price = object.getString("price");
                int amount = object.getInt("price_amount_micros");
                String currency = object.getString("price_currency_code");

                prices.put(prodId, new Pair<>(price, new ZURevenue(amount, currency)));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void didFinishLoadingProducts()
    {
        try
        {
            // This relies on prices already holding the promo and collection ids. A missing entry
            // makes get return null and the .first access throws, so the catch hides
            // MainActivity's loading indicator instead of fading the buttons in.
            btnAll.setText(prices.get(mProduct.getPromo().getPromoID()).first);

            for(final ZUCollection col : ZUProductManager.getInstance().collectionsWithLanguage(mProduct.getCollection().getLanguage()))
            {
                // Only orders 1 and 2 have buttons; collections with any other order get no label
                // or listener.
                switch (col.getOrder())
                {
                    case 1:
                        btn1.setText(prices.get(col.getCollectionID()).first);
                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The price is looked up again at tap time, so it uses whatever
                                // prices holds at that moment.
                                buyProduct(col.getCollectionID(), prices.get(col.getCollectionID()).second);
                            }
                        });
                        break;
                    case 2:
                        btn2.setText(prices.get(col.getCollectionID()).first);
                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                buyProduct(col.getCollectionID(), prices.get(col.getCollectionID()).second);
                            }
                        });
                        break;
                }
            }

            btnAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buyProduct(mProduct.getPromo().getPromoID(), prices.get(mProduct.getPromo().getPromoID()).second);
                }
            });

            // The fade to full opacity is reached only when every label and listener above was set
            // without an exception.
            btnAll.animate().alpha(1);
            btn2.animate().alpha(1);
            btn1.animate().alpha(1);
        }
        catch (Exception e)
        {
            ((MainActivity)getActivity()).hideLoading();
            e.printStackTrace();
        }


    }
}
