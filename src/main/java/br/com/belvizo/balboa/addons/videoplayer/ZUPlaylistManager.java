package br.com.belvizo.balboa.addons.videoplayer;

import br.com.belvizo.balboa.models.entities.ZUProduct;

import java.util.ArrayList;

/**
 * The list the video screen plays, and where it is in it.
 */
public class ZUPlaylistManager {

    private static ZUPlaylistManager instance;

    private ArrayList<ZUProduct> items = new ArrayList<>();
    private int index;

    public static ZUPlaylistManager getInstance() {
        if (instance == null) {
            instance = new ZUPlaylistManager();
        }
        return instance;
    }

    public void setItems(ArrayList<ZUProduct> items, int index) {
        this.items = items;
        this.index = index;
    }

    public ArrayList<ZUProduct> getItems() {
        return items;
    }

    public ZUProduct getCurrentItem() {
        return items.get(index);
    }

    /**
     * Moves on to the next item.
     *
     * @return false at the end of the list.
     */
    public boolean next() {
        if (index + 1 >= items.size()) {
            return false;
        }
        index++;
        return true;
    }
}
