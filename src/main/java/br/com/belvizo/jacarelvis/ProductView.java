/*
 * Product tile based on ZUProductView. It shows a thumbnail button whose drawable depends on
 * purchase state, dims the button while pressed, and drives a progress bar through the base
 * class's download callbacks. During a download the thumbnail is not clickable and the bar is
 * visible. Finishing or failing restores clickability and hides and resets the bar. A restore
 * refreshes the image.
 */
package br.com.belvizo.jacarelvis;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.support.ui.ZUProductView;

public class ProductView extends ZUProductView {

    private ImageButton thumb;
    private ProgressBar progressBar;

    public ProductView(Context context, ZUProduct product) {
        super(context, product);

        setupInterface();
    }

    private void setupInterface() {
        thumb = findViewById(R.id.product_view_thumb);
        progressBar = findViewById(R.id.download_progressbar);
        thumb.setImageResource(getImageResource());

        thumb.setOnClickListener(onClickProductView());
        // Returns false so the touch is not consumed and the click listener still fires. Alpha 0.8
        // marks the press and is reset on up or cancel, so a drag that cancels the touch does not
        // leave the button dimmed.
        thumb.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        thumb.setAlpha(0.8f);
                        break;
                    case MotionEvent.ACTION_UP:
                        thumb.setAlpha(1.0f);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        thumb.setAlpha(1.0f);
                        break;
                }

                return false;
            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.product_view;
    }

    public int getImageResource() {
        if (product.isPurchased()) {
            // Purchased products use hm_th_<assets> and unpurchased ones add _off. For example,
            // assets "abc" gives hm_th_abc_off. getIdentifier returns 0 if no drawable has that
            // name.
            return getContext().getResources().getIdentifier("hm_th_" + product.getAssets(), "drawable", getContext().getPackageName());
        } else {
            return getContext().getResources().getIdentifier(String.format("%s_off", "hm_th_" + product.getAssets()), "drawable", getContext().getPackageName());
        }
    }

    @Override
    public void onDownloadStarted() {
        super.onDownloadStarted();

        thumb.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        // Re-reads the drawable so the thumbnail matches the product's current purchase state.
        thumb.setImageResource(getImageResource());
    }

    @Override
    public void onDownloadFinished() {
        super.onDownloadFinished();

        thumb.setClickable(true);
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
    }

    @Override
    public void onDownloadFailed() {
        super.onDownloadFailed();

        thumb.setClickable(true);
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
    }

    @Override
    public void onProgress(long progress, long total) {
        super.onProgress(progress, total);

        // Converts to a percentage in floating point before the cast. For example, 512 of 2048
        // gives 25, where integer division would give 0 for any progress below total.
        progressBar.setProgress((int) (progress * 1.0 / total * 100));
    }

    @Override
    public void onRestore() {
        super.onRestore();

        thumb.setClickable(true);
        // Picks the drawable again so a restored purchase switches the thumbnail away from its
        // _off variant.
        thumb.setImageResource(getImageResource());
    }

}
