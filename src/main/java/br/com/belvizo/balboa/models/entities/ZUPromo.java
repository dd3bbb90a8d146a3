package br.com.belvizo.balboa.models.entities;

import br.com.belvizo.balboa.models.managers.ZUProductManager;

/**
 * A language bundle: one store id that unlocks every product it holds.
 */
public class ZUPromo {

    private final String promoID;

    public ZUPromo(String promoID) {
        this.promoID = promoID;
    }

    public String getPromoID() {
        return promoID;
    }

    /**
     * Counts the catalog's products that this promo holds.
     */
    public int getTotalProducts() {
        int total = 0;
        for (ZUProduct product : ZUProductManager.getInstance().getProducts()) {
            if (product.getPromo() == this) {
                total++;
            }
        }
        return total;
    }
}
