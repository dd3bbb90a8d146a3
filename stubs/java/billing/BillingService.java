/*
 * STAND-IN for the app store's billing service, which cannot be had here. It prices the ids of its
 * own small table, answers every purchase as not paid and owns nothing. Only test code (package
 * billing, under src/test) may switch it to paid; then a purchase is paid and owned from then on.
 */
package billing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillingService {

    /** Price in micro-units (BRL) of each id the store sells. */
    static final LinkedHashMap<String, Long> PRICES = new LinkedHashMap<>();

    static {
        for (int i = 1; i <= 9; i++) {
            PRICES.put(String.format(Locale.US, "br.com.belvizo.jacarelvis.clip%02d", i), 2990000L);
        }
        for (int i = 1; i <= 2; i++) {
            PRICES.put(String.format(Locale.US, "br.com.belvizo.jacarelvis.en.clip%02d", i), 2990000L);
        }
        PRICES.put("br.com.belvizo.jacarelvis.collection1", 9990000L);
        PRICES.put("br.com.belvizo.jacarelvis.collection2", 7990000L);
        PRICES.put("br.com.belvizo.jacarelvis.en.collection1", 5990000L);
        PRICES.put("br.com.belvizo.jacarelvis.en.collection2", 5990000L);
        PRICES.put("br.com.belvizo.jacarelvis.promo", 14990000L);
        PRICES.put("br.com.belvizo.jacarelvis.en.promo", 9990000L);
    }

    static boolean paid;
    static final HashSet<String> owned = new HashSet<>();

    private BillingService() {
    }

    /**
     * One JSON string (productId, price, price_amount_micros, price_currency_code) per id that the
     * table prices; unknown ids are left out.
     */
    public static ArrayList<String> getSkuDetails(List<String> ids) {
        ArrayList<String> details = new ArrayList<>();
        for (String id : ids) {
            Long micros = PRICES.get(id);
            if (micros == null) {
                continue;
            }
            try {
                details.add(new JSONObject()
                        .put("productId", id)
                        .put("price", String.format(Locale.US, "R$ %d,%02d", micros / 1000000, micros / 10000 % 100))
                        .put("price_amount_micros", micros)
                        .put("price_currency_code", "BRL")
                        .toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return details;
    }

    /**
     * @return whether the purchase was paid.
     */
    public static boolean purchase(String id) {
        boolean bought = paid && PRICES.containsKey(id);
        if (bought) {
            owned.add(id);
        }
        return bought;
    }

    /** The ids bought and paid. */
    public static ArrayList<String> getPurchases() {
        return new ArrayList<>(owned);
    }
}
