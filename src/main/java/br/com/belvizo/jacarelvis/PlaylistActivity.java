/*
 * Playlist screen on ZUPlaylistActivity. updatePlaylistData picks the playable products, either
 * all of them or those in one language, and binds them to the list through PlaylistAdapter.
 * Tapping a row hands the whole product list and the tapped index to the ZUPlaylistManager
 * singleton, then starts VideoActivity.
 */
package br.com.belvizo.jacarelvis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.belvizo.balboa.activities.ZUPlaylistActivity;
import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.jacarelvis.adapters.PlaylistAdapter;

import java.util.ArrayList;

public class PlaylistActivity extends ZUPlaylistActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_playlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableImmersiveMode(getWindow().getDecorView());
    }

    @Override
    protected ListView getListViewResourceId() {
        // Despite its name, this returns the ListView itself, looked up again on each call.
        return findViewById(R.id.playlist_list);
    }

    @Override
    protected void updatePlaylistData(String language) {
        // Declared final so the click listener captures the same list the adapter shows, which
        // keeps row positions and list indexes in step.
        final ArrayList<ZUProduct> products;

        // A null or empty language means no filter, so every playable product is listed.
        if (language == null || language.equals("")) {
            products = ZUProductManager.getInstance().playableProducts();
        } else {
            products = ZUProductManager.getInstance().playableProductsWithLanguage(language);
        }

        PlaylistAdapter adapter = new PlaylistAdapter(this, products);
        getListViewResourceId().setAdapter(adapter);
        getListViewResourceId().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // The click index is a position in products, so the playlist starts at the tapped
                // item. For example, tapping the third row passes index 2.
                ZUPlaylistManager.getInstance().setItems(products, index);

                // The intent carries no extras. The selection travels only through the
                // ZUPlaylistManager call above.
                Intent videoIntent = new Intent(getApplicationContext(), VideoActivity.class);
                startActivity(videoIntent);
            }
        });
    }

    @Override
    public void onClickClose(View view) {
        onBackPressed();
    }
}
