/*
 * Backs a list view with ZUProduct rows, each showing the product's name in a font loaded from
 * assets, a drawable found by name and an alternating green background. Row positions double as
 * item ids, and the constructor's list alone decides count, items and colours.
 */
package br.com.belvizo.jacarelvis.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.jacarelvis.R;

import java.util.ArrayList;

public class PlaylistAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<ZUProduct> playable;

    public PlaylistAdapter(Context context, ArrayList<ZUProduct> playable)
    {
        this.context = context;
        this.playable = playable;
    }

    @Override
    public int getCount() {
        return playable.size();
    }

    @Override
    public Object getItem(int position) {
        return playable.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZUProduct product = (ZUProduct) getItem(position);
        // A fresh row is inflated on every call and convertView is never reused, so each call also
        // creates its own views and typeface.
        @SuppressLint("ViewHolder") View view = LayoutInflater.from(context).inflate(R.layout.row_playlist, parent, false);
        ((ImageView)view.findViewById(R.id.playlist_icon)).setImageResource(getImageResouce(product));

        TextView textView = view.findViewById(R.id.playlist_row_title);

        textView.setText(product.getName());
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/poetsen_one_regular.ttf"));

        int evenRowColor, oddRowColor;

        // The colour pairing flips with the parity of the count so that the last row always gets
        // standardGreen. With 4 rows, positions 0 to 3 go light, standard, light, standard. With 5
        // rows they go standard, light, standard, light, standard.
        if(getCount() % 2 == 0)
        {
            evenRowColor = R.color.lightGreen;
            oddRowColor = R.color.standardGreen;
        }
        else
        {
            evenRowColor = R.color.standardGreen;
            oddRowColor = R.color.lightGreen;
        }

        if(position%2 != 0) {
            view.findViewById(R.id.playlist_row_background).setBackgroundResource(oddRowColor);
        } else {
            view.findViewById(R.id.playlist_row_background).setBackgroundResource(evenRowColor);
        }

        return view;
    }

    private int getImageResouce(ZUProduct product)
    {
        // The drawable name is sh_th_ followed by the product's assets value, resolved at run
        // time; getIdentifier returns 0 when no drawable has that name.
        return context.getResources().getIdentifier("sh_th_"+product.getAssets(), "drawable",
                context.getPackageName());
    }
}
