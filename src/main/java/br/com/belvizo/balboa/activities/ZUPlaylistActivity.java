package br.com.belvizo.balboa.activities;

import android.os.Bundle;
import android.widget.ListView;

/**
 * Playlist screen: the playable products of the language in the Intent extra "language" (none:
 * all of them).
 */
public abstract class ZUPlaylistActivity extends ZUActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updatePlaylistData(getIntent().getStringExtra("language"));
    }

    protected abstract ListView getListViewResourceId();

    protected abstract void updatePlaylistData(String language);
}
