/*
 * Promotion screen on ZUPromoActivity. After super.onCreate, setupInterface finds the title, two
 * description lines and the buy button and gives them the Poetsen One font from assets. The buy
 * button is bound to the inherited language-bundle listener. When the base class reports that
 * products have loaded, the button shows priceLanguageBundle, the first description shows the
 * promotion's product count, and the button is animated to full opacity.
 */
package br.com.belvizo.jacarelvis;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import br.com.belvizo.balboa.activities.ZUPromoActivity;
import br.com.belvizo.balboa.support.ZUFinder;

public class PromoActivity extends ZUPromoActivity {

    private TextView title;
    private TextView description1;
    private TextView description2;

    private TextView buyButton;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_promo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupInterface();
    }

    private void setupInterface () {
        Typeface poetsen = Typeface.createFromAsset(getAssets(), "fonts/poetsen_one_regular.ttf");

        buyButton = ZUFinder.findViewById(this, R.id.pr_buy);
        buyButton.setOnClickListener(languageBundleClickListener);
        buyButton.setTypeface(poetsen);

        title = ZUFinder.findViewById(this, R.id.pr_title);
        title.setTypeface(poetsen);

        description1 = ZUFinder.findViewById(this, R.id.pr_description1);
        description1.setTypeface(poetsen);

        description2 = ZUFinder.findViewById(this, R.id.pr_description2);
        description2.setTypeface(poetsen);
    }

    /**
     * Relies on setupInterface having run first, since it uses buyButton and description1 assigned
     * there.
     */
    @Override
    protected void didFinishLoadingProducts() {
        buyButton.setText(String.format("%s", priceLanguageBundle));

        // For example, a total of 12 reads "• 12 clipes + atividades".
        description1.setText(String.format("• %s clipes + atividades", mPromo.getTotalProducts()));

        buyButton.animate().alpha(1.0f).start();
    }

}
