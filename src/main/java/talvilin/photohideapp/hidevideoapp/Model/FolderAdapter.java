/*
 * Each FolderModel becomes one grid tile showing its bucket name, a thumbnail of its first item
 * and its item count. The isVideo flag passed to the constructor fixes the loading path for every
 * tile. The loader for video thumbnails is created once there, and getView reuses it for each
 * position. Positions double as item ids, so getItemId(i) returns i itself.
 */
package talvilin.photohideapp.hidevideoapp.Model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import talvilin.photohideapp.hidevideoapp.Classes.VideoRequestHandler;
import talvilin.photohideapp.hidevideoapp.R;

/**
 * Grid adapter for folder tiles. Video folders load thumbnails through VideoRequestHandler.picasso;
 * image folders use the shared Picasso.get() instance.
 */
public class FolderAdapter extends BaseAdapter {
    List<FolderModel> items;
    LayoutInflater inflater;
    Boolean isVideoFolder=false;

    /**
     * Set only when the adapter is built for video folders; it stays null otherwise, and only the
     * video branch of getView reads it.
     */
    Picasso picassoInstance;

    public FolderAdapter(Context context, List<FolderModel> items, Boolean isVideo)
    {
        this.items=items;
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        isVideoFolder=isVideo;

        if (isVideoFolder) {
            picassoInstance = VideoRequestHandler.picasso(context);
        }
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
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // A recycled tile is reused as is, so every field below is reset on each bind to avoid
        // showing a previous folder's data.
        if(convertView==null)
            convertView=inflater.inflate(R.layout.layout_folder_item,null);

        TextView folderName=convertView.findViewById(R.id.foldername);
        folderName.setText(items.get(i).getBucketName());

        ImageView imageView=convertView.findViewById(R.id.imageView);


        if (isVideoFolder) {
            // The request string joins SCHEME_VIDEO, a colon and the file path, e.g. a first item
            // at /sdcard/a.mp4 is requested as SCHEME_VIDEO followed by ":/sdcard/a.mp4", so the
            // VideoRequestHandler-backed instance can claim it.
            picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO+":" + items.get(i).getFirstImage()).centerCrop()
                    .resize(300, 300).placeholder(R.drawable.gallery).into(imageView);

        } else {

            Picasso.get().load(new File(items.get(i).getFirstImage())).centerCrop().resize(300,300).placeholder(R.drawable.folder).into(imageView);

        }


        TextView count=convertView.findViewById(R.id.imagescount);
        // A count of 3 renders as "3 Image(s)" for both folder kinds.
        count.setText(items.get(i).getCount()+" Image(s)");
        return convertView;

    }
}
