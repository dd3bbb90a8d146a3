/*
 * Video screen on ZUVideoActivity. It supplies the zu_activity_video layout and finds a product's
 * thumbnail as the drawable named sh_th_ plus the product's assets name, returning 0 when no such
 * drawable exists.
 */
package br.com.belvizo.jacarelvis;

import br.com.belvizo.balboa.activities.ZUVideoActivity;
import br.com.belvizo.balboa.models.entities.ZUProduct;

public class VideoActivity extends ZUVideoActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.zu_activity_video;
    }

    @Override
    public int getImageResouce(ZUProduct product) {
        return getResources().getIdentifier("sh_th_"+product.getAssets(), "drawable", getPackageName());
    }
}
