package billing;

import br.com.belvizo.balboa.models.managers.ZUProductManager;

import java.util.HashMap;

/**
 * Test-only switches of the billing stand-in: nothing outside the tests may make it answer paid.
 */
public final class Store {

    private static final HashMap<String, Long> withdrawn = new HashMap<>();

    /** Unpaid, nothing owned, every price back in the table. */
    public static void reset() {
        BillingService.paid = false;
        BillingService.owned.clear();
        BillingService.PRICES.putAll(withdrawn);
        withdrawn.clear();
        ZUProductManager.getInstance().restorePurchases();
    }

    public static void setPaid(boolean paid) {
        BillingService.paid = paid;
    }

    /** The store stops pricing the id. */
    public static void withdraw(String id) {
        withdrawn.put(id, BillingService.PRICES.remove(id));
    }
}
