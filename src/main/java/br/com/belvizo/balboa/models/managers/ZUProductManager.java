package br.com.belvizo.balboa.models.managers;

import android.content.Context;
import android.util.Log;

import br.com.belvizo.balboa.models.entities.ZUCollection;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.entities.ZUPromo;
import br.com.belvizo.balboa.models.entities.ZURevenue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import billing.BillingService;

/**
 * The catalog (assets/catalog.json), what the user owns and the way to the app store. Every
 * screen loads it on creation; the file is read once. Products keep the file's order.
 */
public class ZUProductManager {

    private static ZUProductManager instance;

    private Context context;
    private final ArrayList<ZUCollection> collections = new ArrayList<>();
    private final ArrayList<ZUProduct> products = new ArrayList<>();
    private final HashSet<String> owned = new HashSet<>();

    public static ZUProductManager getInstance() {
        if (instance == null) {
            instance = new ZUProductManager();
        }
        return instance;
    }

    /**
     * Reads the catalog the first time; the context is kept to find the downloaded videos.
     */
    public void load(Context context) {
        this.context = context.getApplicationContext();
        if (!products.isEmpty()) {
            return;
        }
        try (InputStream in = context.getAssets().open("catalog.json")) {
            JSONObject catalog = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());

            HashMap<String, ZUCollection> collectionsByID = new HashMap<>();
            JSONArray array = catalog.getJSONArray("collections");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ZUCollection collection = new ZUCollection(item.getString("id"), item.getString("name"),
                        item.getString("language"), item.getInt("order"));
                collectionsByID.put(collection.getCollectionID(), collection);
                collections.add(collection);
            }

            HashMap<String, ZUPromo> promosByID = new HashMap<>();
            array = catalog.getJSONArray("promos");
            for (int i = 0; i < array.length(); i++) {
                String id = array.getJSONObject(i).getString("id");
                promosByID.put(id, new ZUPromo(id));
            }

            array = catalog.getJSONArray("products");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                products.add(new ZUProduct(item.getString("id"), item.getString("name"),
                        item.getString("assets"), item.getInt("order"), item.getString("video"),
                        collectionsByID.get(item.getString("collection")), promosByID.get(item.getString("promo"))));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("The catalog could not be read", e);
        }

        Collections.sort(collections, new Comparator<ZUCollection>() {
            @Override
            public int compare(ZUCollection a, ZUCollection b) {
                return Integer.compare(a.getOrder(), b.getOrder());
            }
        });
    }

    public List<ZUProduct> getProducts() {
        return products;
    }

    public ZUProduct productWithID(String productID) {
        for (ZUProduct product : products) {
            if (product.getProductID().equals(productID)) {
                return product;
            }
        }
        return null;
    }

    /**
     * The collections of one language, by order.
     */
    public ArrayList<ZUCollection> collectionsWithLanguage(String language) {
        ArrayList<ZUCollection> result = new ArrayList<>();
        for (ZUCollection collection : collections) {
            if (collection.getLanguage().equals(language)) {
                result.add(collection);
            }
        }
        return result;
    }

    /**
     * The products of one collection, by order.
     */
    public ArrayList<ZUProduct> productsWithCollection(ZUCollection collection) {
        ArrayList<ZUProduct> result = new ArrayList<>();
        for (ZUProduct product : products) {
            if (product.getCollection() == collection) {
                result.add(product);
            }
        }
        Collections.sort(result, new Comparator<ZUProduct>() {
            @Override
            public int compare(ZUProduct a, ZUProduct b) {
                return Integer.compare(a.getOrder(), b.getOrder());
            }
        });
        return result;
    }

    /**
     * Purchased products whose video is downloaded.
     */
    public ArrayList<ZUProduct> playableProducts() {
        return playableProductsWithLanguage(null);
    }

    /**
     * Purchased products of one language (null: any) whose video is downloaded.
     */
    public ArrayList<ZUProduct> playableProductsWithLanguage(String language) {
        ArrayList<ZUProduct> result = new ArrayList<>();
        for (ZUProduct product : products) {
            if ((language == null || language.equals(product.getCollection().getLanguage()))
                    && product.isPurchased() && videoFile(product).exists()) {
                result.add(product);
            }
        }
        return result;
    }

    /**
     * Where the product's video is stored once downloaded.
     */
    public File videoFile(ZUProduct product) {
        return new File(context.getFilesDir(), product.getVideo());
    }

    public boolean isOwned(String id) {
        return owned.contains(id);
    }

    /**
     * Takes what the app store says the user owns.
     */
    public void restorePurchases() {
        owned.clear();
        owned.addAll(BillingService.getPurchases());
    }

    /**
     * The store's details of each id it sells, as JSON strings (productId, price,
     * price_amount_micros, price_currency_code).
     */
    public ArrayList<String> productDetails(ArrayList<String> ids) {
        return BillingService.getSkuDetails(ids);
    }

    /**
     * Asks the store to buy the id. When it is paid, the id is owned and its revenue recorded.
     *
     * @return whether the purchase was paid.
     */
    public boolean buy(String id, ZURevenue revenue) {
        if (!BillingService.purchase(id)) {
            return false;
        }
        owned.add(id);
        Log.i("ZURevenue", id + " " + revenue);
        return true;
    }
}
