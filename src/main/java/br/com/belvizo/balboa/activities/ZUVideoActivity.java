/*
 * Goes immersive, adds one thumbnail per playlist item in list order, then plays the current item
 * from the file the product manager names for it. The completion listener advances the shared
 * playlist and plays again, or finishes after the last item. The playlist has to be set before
 * this screen starts, as home's openVideo does.
 */
package br.com.belvizo.balboa.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import br.com.belvizo.balboa.R;
import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

/**
 * Video screen: plays the playlist's current item from its downloaded file, shows the playlist's
 * thumbnails, and goes on to the next item when one ends.
 */
public abstract class ZUVideoActivity extends ZUActivity {

    /**
     * This is set in onCreate before play is first called.
     */
    private VideoView videoView;

    /**
     * Gives the drawable shown as each playlist item's thumbnail.
     */
    public abstract int getImageResouce(ZUProduct product);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableImmersiveMode(getWindow().getDecorView());

        LinearLayout thumbnails = findViewById(R.id.zu_video_thumbnails);
        for (ZUProduct product : ZUPlaylistManager.getInstance().getItems()) {
            ImageView thumbnail = new ImageView(this);
            thumbnail.setImageResource(getImageResouce(product));
            thumbnails.addView(thumbnail);
        }

        videoView = findViewById(R.id.zu_video_view);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // next returns false at the last item, so a one-item list from openVideo plays
                // once and then the screen closes.
                if (ZUPlaylistManager.getInstance().next()) {
                    play();
                } else {
                    finish();
                }
            }
        });
        play();
    }

    private void play() {
        ZUProduct product = ZUPlaylistManager.getInstance().getCurrentItem();
        // The path lies in the app's files directory under the product's video name; play does not
        // check here that the file exists.
        videoView.setVideoPath(ZUProductManager.getInstance().videoFile(product).getPath());
        videoView.start();
    }
}
