package br.com.belvizo.balboa.models.entities;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.belvizo.balboa.models.managers.ZUProductManager;

/**
 * A video clip of the catalog. It is parcelled by its id alone, so what comes back out of a Parcel
 * is the catalog's own product, with its collection and promo.
 */
public class ZUProduct implements Parcelable {

    private final String productID;
    private final String name;
    private final String assets;
    private final int order;
    private final String video;
    public ZUCollection collection;
    private final ZUPromo promo;

    public ZUProduct(String productID, String name, String assets, int order, String video,
                     ZUCollection collection, ZUPromo promo) {
        this.productID = productID;
        this.name = name;
        this.assets = assets;
        this.order = order;
        this.video = video;
        this.collection = collection;
        this.promo = promo;
    }

    public String getProductID() {
        return productID;
    }

    public String getName() {
        return name;
    }

    /**
     * The name its drawables are built from, e.g. "abc" for hm_th_abc.
     */
    public String getAssets() {
        return assets;
    }

    public int getOrder() {
        return order;
    }

    /**
     * The video file's name, on the content server and in the app's storage.
     */
    public String getVideo() {
        return video;
    }

    public ZUCollection getCollection() {
        return collection;
    }

    public ZUPromo getPromo() {
        return promo;
    }

    /**
     * Owned through its own id, its collection's or its promo's.
     */
    public boolean isPurchased() {
        ZUProductManager manager = ZUProductManager.getInstance();
        return manager.isOwned(productID) || manager.isOwned(collection.getCollectionID())
                || manager.isOwned(promo.getPromoID());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(productID);
    }

    public static final Creator<ZUProduct> CREATOR = new Creator<ZUProduct>() {
        @Override
        public ZUProduct createFromParcel(Parcel parcel) {
            return ZUProductManager.getInstance().productWithID(parcel.readString());
        }

        @Override
        public ZUProduct[] newArray(int size) {
            return new ZUProduct[size];
        }
    };
}
