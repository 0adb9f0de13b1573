/*
 * Feeds a grid of audio entries from a list that the owning screen also holds, so the screen edits
 * the list and calls notifyDataSetChanged to redraw. Each cell shows the item's first-file name
 * beside a headphone icon, and its selection overlay follows the item's selected flag.
 */
package talvilin.photohideapp.hidevideoapp.Audio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import talvilin.photohideapp.hidevideoapp.Model.GridViewItem;
import talvilin.photohideapp.hidevideoapp.R;

public class AudioAdapter extends BaseAdapter {


    LayoutInflater inflater;
    List<GridViewItem> Items;


    public AudioAdapter(Context context , List<GridViewItem> Items){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.Items = Items;

    }


    @Override
    public int getCount() {
        return Items.size();
    }

    @Override
    public Object getItem(int position) {
        return Items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; the screens work with positions, not ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // Rows are recycled, so every view below is set on each call, not only after
            // inflating.
            convertView = inflater.inflate(R.layout.layout_folder_item,null);
        }

        TextView textView = convertView.findViewById(R.id.foldername);
        textView.setText(Items.get(position).getFirstFile());

        ImageView imageView = convertView.findViewById(R.id.imageView);
        imageView.setPadding(10,10,10,10);
        imageView.setImageResource(R.drawable.headphone);

        ImageView nav = convertView.findViewById(R.id.nav);
        nav.setVisibility(View.GONE);

        RelativeLayout r = convertView.findViewById(R.id.selection);
        // Set in both directions because a recycled row may still show the overlay of the item it
        // last drew.
        if(Items.get(position).getSelected()){
            r.setVisibility(View.VISIBLE);

        }
        else{
            r.setVisibility(View.GONE);
        }




        return convertView;
    }
}
