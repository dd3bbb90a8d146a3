package br.com.belvizo.balboa.models.entities;

/**
 * What a purchase earns, as the store priced it: the amount in micro-units (2990000 for 2.99) and
 * the currency code.
 */
public class ZURevenue {

    private final long amount;
    private final String currency;

    public ZURevenue(long amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.US, "%.2f %s", amount / 1000000.0, currency);
    }
}
