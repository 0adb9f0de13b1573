/*
 * Gives Picasso thumbnails of video files. picasso() builds a single Picasso with this handler
 * added. Picasso asks canHandleRequest about each request, and for the "video" scheme it calls
 * load, which makes the frame from the file at the URI's path.
 */
package talvilin.photohideapp.hidevideoapp.Classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * Picasso handler for "SCHEME_VIDEO:<file path>": a thumbnail frame of that video file. Where none
 * can be made the load fails, and the caller's placeholder stays.
 */
public class VideoRequestHandler extends RequestHandler {
    public static final String SCHEME_VIDEO = "video";
    /**
     * Built once by picasso() and reused afterwards.
     */
    private static Picasso picasso;

    // The one Picasso instance with this handler, shared by every video grid. It is built on first
    // use with the application context, so it keeps no activity alive.
    public static Picasso picasso(Context context) {
        if (picasso == null) {
            picasso = new Picasso.Builder(context.getApplicationContext()).addRequestHandler(new VideoRequestHandler()).build();
        }
        return picasso;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        // Only the scheme is checked. A URI made of the scheme, a colon and an absolute path, such
        // as video:/x/y.mp4, has /x/y.mp4 as its path, which load uses as the file path.
        return SCHEME_VIDEO.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request data, int networkPolicy) throws IOException {
        // MINI_KIND asks the platform for its small thumbnail size.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(data.uri.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            throw new IOException("No thumbnail for " + data.uri);
        }
        // DISK only tells Picasso where the bitmap came from.
        return new Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
