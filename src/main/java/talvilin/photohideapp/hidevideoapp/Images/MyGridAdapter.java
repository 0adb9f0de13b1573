/*
 * Binds a list of GridViewItem to grid cells. It shows a title, a Picasso thumbnail, a folder
 * badge for directories and a selection overlay. The list is held by reference, so activities
 * change it and then call notifyDataSetChanged.
 */
package talvilin.photohideapp.hidevideoapp.Images;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import talvilin.photohideapp.hidevideoapp.Model.GridViewItem;
import talvilin.photohideapp.hidevideoapp.R;

public class MyGridAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * The same instance the owning activity fills and clears.
     */
    List<GridViewItem> items;

    public MyGridAdapter(Context context, List<GridViewItem> list) {
        this.items = list;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is rebuilt.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.grid_item, null);
        }
        RelativeLayout folder = view.findViewById(R.id.name);
        TextView title = view.findViewById(R.id.textView);
        ImageView imageView = view.findViewById(R.id.imageView);
        // Title is the last path segment, e.g. "a.jpg.lock" or "Trips".
        title.setText(items.get(position).getPath().substring(items.get(position).getPath().lastIndexOf("/") + 1));
        if (!items.get(position).isDirectory()) {
//when loading images in grid
            folder.setVisibility(View.GONE);
            // Picasso decodes at 300x300 with center crop, so large photos are not loaded at full
            // size. The placeholder shows while loading.
            Picasso.get().load(new File(items.get(position).getPath())).centerCrop().resize(300, 300).placeholder(R.drawable.loading).into(imageView);
        } else {
            folder.setVisibility(View.VISIBLE);
            // A folder's thumbnail is its stored first file, not the folder path.
            Picasso.get().load(new File(items.get(position).getFirstFile())).centerCrop().resize(300, 300).placeholder(R.drawable.loading).into(imageView);
        }
//When Image is selected
        if (items.get(position).getSelected()) {
            view.findViewById(R.id.selction).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.selction).setVisibility(View.GONE);
        }
        return view;
    }
}
