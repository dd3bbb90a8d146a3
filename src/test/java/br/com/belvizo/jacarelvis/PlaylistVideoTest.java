package br.com.belvizo.jacarelvis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import billing.Store;
import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

@RunWith(RobolectricTestRunner.class)
public class PlaylistVideoTest {

    private final ZUProductManager manager = ZUProductManager.getInstance();

    @Before
    public void setUp() {
        manager.load(RuntimeEnvironment.getApplication());
        Store.reset();
    }

    /** Buys and downloads clip01, clip02 and the first English clip. */
    private void buyAndDownload() throws Exception {
        Store.setPaid(true);
        manager.buy("br.com.belvizo.jacarelvis.collection1", null);
        manager.buy("br.com.belvizo.jacarelvis.en.promo", null);
        // Empty files are enough, because a bought product counts as playable once its file
        // exists, as HomeTest also checks.
        for (String id : new String[]{"clip01", "clip02", "en.clip01"}) {
            assertTrue(manager.videoFile(manager.productWithID("br.com.belvizo.jacarelvis." + id)).createNewFile());
        }
    }

    private ListView playlist(String language) {
        // A null language lists every playable product, while "en" keeps only English ones.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaylistActivity.class).putExtra("language", language);
        return Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get().findViewById(R.id.playlist_list);
    }

    @Test
    public void playlistListsPlayableProductsInStripesAndOpensTheTappedOne() throws Exception {
        // Before any purchase, the list is empty.
        assertEquals(0, playlist(null).getAdapter().getCount());

        buyAndDownload();
        ListView list = playlist(null);
        assertEquals(3, list.getAdapter().getCount());
        // Rows alternate by position: 0 and 2 use standardGreen and 1 uses lightGreen.
        int[] stripes = {R.color.standardGreen, R.color.lightGreen, R.color.standardGreen};
        for (int i = 0; i < stripes.length; i++) {
            LinearLayout row = (LinearLayout) list.getAdapter().getView(i, null, list);
            // Compares resolved colour ints, not resource ids.
            assertEquals(list.getContext().getColor(stripes[i]), ((ColorDrawable) row.getBackground()).getColor());
        }
        // Only en.clip01 is English.
        assertEquals(1, playlist("en").getAdapter().getCount());

        // Position 1 is clip02 in the manager's playable order, as the next assertion confirms.
        list.performItemClick(null, 1, 1);
        PlaylistActivity screen = (PlaylistActivity) list.getContext();
        assertEquals(VideoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The tapped item becomes the playlist's current item.
        assertEquals("br.com.belvizo.jacarelvis.clip02", ZUPlaylistManager.getInstance().getCurrentItem().getProductID());

        screen.onClickClose(null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void videoPlaysEachItemsFileInTurnThenCloses() throws Exception {
        buyAndDownload();
        ArrayList<ZUProduct> items = manager.playableProducts();
        // Index 0 starts playback at the first item.
        ZUPlaylistManager.getInstance().setItems(items, 0);

        VideoActivity video = Robolectric.setupActivity(VideoActivity.class);
        // One thumbnail for each playlist item.
        assertEquals(3, ((LinearLayout) video.findViewById(R.id.zu_video_thumbnails)).getChildCount());
        VideoView view = video.findViewById(R.id.zu_video_view);
        for (ZUProduct item : items) {
            // The view must be on each item's manager.videoFile path, in list order, and already
            // started.
            assertEquals(manager.videoFile(item).getPath(), shadowOf(view).getVideoPath());
            assertEquals(shadowOf(view).getCurrentVideoState(), org.robolectric.shadows.ShadowVideoView.START);
            // Completion is fired by hand to move to the next item; after the last one, the screen
            // finishes.
            shadowOf(view).getOnCompletionListener().onCompletion(null);
        }
        assertTrue(video.isFinishing());
    }
}
