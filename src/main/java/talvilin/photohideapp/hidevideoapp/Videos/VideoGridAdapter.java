/*
 * Fills a grid view with one cell per GridViewItem, reusing recycled cells when the grid supplies
 * them. Each cell gets a label from the item's path, a 300x300 center-cropped thumbnail loaded
 * through Picasso from a video-scheme URI, and a selection marker that follows the item's selected
 * flag.
 */
package talvilin.photohideapp.hidevideoapp.Videos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import talvilin.photohideapp.hidevideoapp.Classes.VideoRequestHandler;
import talvilin.photohideapp.hidevideoapp.Model.GridViewItem;
import talvilin.photohideapp.hidevideoapp.R;

public class VideoGridAdapter extends BaseAdapter {
    Picasso picassoInstance;
    List<GridViewItem> items;
    LayoutInflater inflater;

    public VideoGridAdapter(Context ctx, List<GridViewItem> items) {
        // The shared loader resolves loads with the video scheme prefix.
        picassoInstance = VideoRequestHandler.picasso(ctx);
        this.items = items;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list is reordered or changed.
        return i;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A recycled cell keeps its old state, so the overlay, image and selection marker are all
        // reset on every call below.
        if (v == null) {
            v = inflater.inflate(R.layout.grid_item, null);
        }
        // The label is the text after the last "/": "/a/b/clip.mp4" gives "clip.mp4", and a path
        // with no slash gives lastIndexOf of -1, so the whole path is shown.
        RelativeLayout nameOverlay = v.findViewById(R.id.name);
        ((TextView) v.findViewById(R.id.textView)).setText(items.get(position).getPath().substring(items.get(position).getPath().lastIndexOf("/") + 1));
        ImageView image = v.findViewById(R.id.imageView);
        if (!items.get(position).isDirectory()) {
            nameOverlay.setVisibility(View.GONE);
            // The URI is the scheme, a colon, then the item's path.
            picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + items.get(position).getPath())
                    .centerCrop().resize(300, 300).placeholder(R.drawable.loading).into(image);
        } else {
            // Folders show their name overlay and use the first contained video as thumbnail
            nameOverlay.setVisibility(View.VISIBLE);
            picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + items.get(position).getFirstFile())
                    .centerCrop().resize(300, 300).placeholder(R.drawable.loading).into(image);
        }
        // Both branches set the marker's visibility, so a recycled cell never keeps a stale
        // selection.
        if (items.get(position).getSelected()) {
            v.findViewById(R.id.selction).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.selction).setVisibility(View.GONE);
        }
        return v;
    }
}
