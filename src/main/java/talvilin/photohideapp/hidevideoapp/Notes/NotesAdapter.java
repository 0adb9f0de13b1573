/*
 * Binds each Note to the folder-tile layout, reusing the name field for the note text and the
 * count field for the date. A fixed doc icon replaces the thumbnail and the nav view is hidden.
 * The selection overlay follows each Note's selection flag, so AllNotes can toggle flags and call
 * notifyDataSetChanged to redraw. The adapter keeps the list it was given, so changes made to that
 * list show on the next redraw.
 */
package talvilin.photohideapp.hidevideoapp.Notes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import talvilin.photohideapp.hidevideoapp.Classes.Note;
import talvilin.photohideapp.hidevideoapp.R;

public class NotesAdapter extends BaseAdapter {

    List<Note> Items;
    LayoutInflater inflater;
    public NotesAdapter(Context context, List<Note> items) {
        Items = items;
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return Items.size();
    }

    @Override
    public Object getItem(int i) {
        return Items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if(convertView==null)
            convertView=inflater.inflate(R.layout.layout_folder_item,null);

        TextView description=convertView.findViewById(R.id.foldername);
        TextView date=convertView.findViewById(R.id.imagescount);

        description.setText(Items.get(i).getDescription());
        date.setText(Items.get(i).getDate());

        ImageView imageview=convertView.findViewById(R.id.imageView);
        // Padding and icon are set on every bind so a recycled tile always looks the same.
        imageview.setPadding(10, 10, 10, 10);
        imageview.setImageResource(R.drawable.doc);

        ImageView nav=convertView.findViewById(R.id.nav);
        nav.setVisibility(View.GONE);

        RelativeLayout selection=convertView.findViewById(R.id.selection);
        // Both branches set visibility because a recycled tile keeps the overlay state of the note
        // it showed before.
        if(Items.get(i).getSelection())
            selection.setVisibility(View.VISIBLE);
        else
            selection.setVisibility(View.GONE);

        return convertView;
    }


}
