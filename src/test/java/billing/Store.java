package billing;

import br.com.belvizo.balboa.models.managers.ZUProductManager;

/**
 * Test-only switches of the billing stand-in: nothing outside the tests may make it answer paid.
 */
public final class Store {

    /** Unpaid, nothing owned, every price back in the table. */
    public static void reset() {
        BillingService.paid = false;
        BillingService.owned.clear();
        BillingService.PRICES.put("br.com.belvizo.jacarelvis.promo", 14990000L);
        ZUProductManager.getInstance().restorePurchases();
    }

    public static void setPaid(boolean paid) {
        BillingService.paid = paid;
    }

    /** The store stops pricing the id. */
    public static void withdraw(String id) {
        BillingService.PRICES.remove(id);
    }
}
