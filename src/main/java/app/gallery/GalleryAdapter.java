/*
 * Fills a grid from a list of GalleryItem, reusing cell views through a ViewHolder tag and loading
 * thumbnails on a background thread. Each cell's ImageView shows an AsyncDrawable that draws the
 * shared placeholder and weakly points to the ThumbnailTask filling it. getBitmapTask reads that
 * pointer back, so getView can cancel a task loading another position, and onPostExecute only sets
 * its bitmap if the view still points to that same task. ThumbnailTask fetches the MediaStore mini
 * thumbnail for the item's image id and rotates it by the item's rotation.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrara.slideshowmaker.phototovideomaker.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {

    public LayoutInflater inflater;

    public List<GalleryItem> items;

    /**
     * Decoded once in the constructor; every AsyncDrawable this adapter creates draws this same
     * bitmap until its task delivers.
     */
    public Bitmap placeholder;

    public Context context;

    /**
     * Returns null when the view is null, when its drawable is no longer an AsyncDrawable (for
     * example after onPostExecute set the real bitmap), or when the weak reference has been
     * cleared.
     */
    public static GalleryAdapter.ThumbnailTask getBitmapTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof GalleryAdapter.AsyncDrawable) {
                return ((GalleryAdapter.AsyncDrawable) drawable).taskRef.get();
            }
        }
        return null;
    }

    /**
     * Returns the cell for position, first setting text and badge from the item, then attaching or
     * keeping a thumbnail task for this ImageView.
     */
    @SuppressLint({"NewApi", "SetTextI18n"})
    public View getView(int position, View view, ViewGroup viewGroup) {
        GalleryAdapter.ViewHolder holder;
        boolean needNewTask = true;
        // Only a fresh view is inflated and has its children looked up; recycled views get the
        // cached holder back from their tag.
        if (view == null) {
            view = this.inflater.inflate(R.layout.gallery_grid_item, null);
            holder = new GalleryAdapter.ViewHolder();
            holder.pathView = (TextView) view.findViewById(R.id.textView_path);
            holder.countView = (TextView) view.findViewById(R.id.textViewCount);
            holder.thumbnail = (ImageView) view.findViewById(R.id.imageView);
            holder.textContainer = view.findViewById(R.id.grid_item_text_container);
            holder.selectedCountView = (TextView) view.findViewById(R.id.textViewSelectedItemCount);

            view.setTag(holder);
        } else {
            holder = (GalleryAdapter.ViewHolder) view.getTag();
        }
        // Untitled items show only the selected-count badge; titled items show the text and hide
        // the badge. Hidden views are INVISIBLE, so they keep their space.
        if (items.get(position).title == null || ((GalleryItem) items.get(position)).title.length() == 0) {
            // Visibility is changed only when it differs, so a recycled view already in the right
            // state is left untouched.
            if (holder.textContainer.getVisibility() == View.VISIBLE) {
                holder.textContainer.setVisibility(View.INVISIBLE);
            }
            if (((GalleryItem) items.get(position)).selectedCount > 0) {
                // The badge shows the bare number, for example selectedCount 3 gives "3"; a count
                // of 0 or less hides it instead.
                holder.selectedCountView.setText(new StringBuilder().append("").append(((GalleryItem) items.get(position)).selectedCount).toString());
                if (holder.selectedCountView.getVisibility() == View.INVISIBLE) {

                    holder.selectedCountView.setVisibility(View.VISIBLE);
                }
            } else if (holder.selectedCountView.getVisibility() == View.VISIBLE) {

                holder.selectedCountView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (holder.textContainer.getVisibility() == View.INVISIBLE) {

                holder.textContainer.setVisibility(View.VISIBLE);
            }
            holder.pathView.setText(((GalleryItem) items.get(position)).title);
            // The subtitle is wrapped in parentheses, for example "12" shows as "(12)".
            holder.countView.setText("(" + ((GalleryItem) items.get(position)).subtitle + ")");
            if (holder.selectedCountView.getVisibility() == View.VISIBLE) {
                holder.selectedCountView.setVisibility(View.INVISIBLE);
            }
        }
        ImageView imageView = holder.thumbnail;
        GalleryItem item = ((GalleryItem) items.get(position));
        // A recycled ImageView may still carry the task started for whatever position it showed
        // before.
        GalleryAdapter.ThumbnailTask task = getBitmapTask(imageView);
        if (task != null) {
            // This field is written in doInBackground, so it still reads 0 while the task has not
            // started.
            long taskPosition = task.position;
            // Reuse the running task only if it already loads this position
            if (taskPosition == 0 || taskPosition != position) {
                // Cancelling with true also interrupts the worker; onPostExecute would then
                // discard its result anyway.
                task.cancel(true);
            } else {
                needNewTask = false;
            }
        }
        if (needNewTask) {
            // A new task is tied to the current item, so the thumbnail fetched matches what the
            // text above shows.
            GalleryAdapter.ThumbnailTask subTask = new GalleryAdapter.ThumbnailTask(imageView, item);
            // The placeholder is shown at once, and wrapping the task inside the drawable is what
            // lets later getView calls and onPostExecute find it.
            imageView.setImageDrawable(new GalleryAdapter.AsyncDrawable(this.context.getResources(), this.placeholder, subTask));
            // The position is the task's only parameter; doInBackground stores it in the position
            // field.
            subTask.execute(Integer.valueOf(position));
        }
        return view;
    }

    /**
     * getView casts each element to GalleryItem, so the list must hold only GalleryItem objects.
     */
    public GalleryAdapter(Context context, List items) {
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_photo);
        this.context = context;

    }


    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Ids are just positions, so they do not stay with an item if the list is reordered.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Child views of one grid cell, looked up once and stored as the cell's tag.
     */
    public static class ViewHolder {
        public ImageView thumbnail;
        public TextView pathView;
        public TextView countView;
        public TextView selectedCountView;
        public View textContainer;
    }

    /**
     * The reference to the task is weak so that the drawable does not keep a finished or cancelled
     * task alive.
     */
    public static class AsyncDrawable extends BitmapDrawable {
        public final WeakReference<ThumbnailTask> taskRef;

        public AsyncDrawable(Resources res, Bitmap bitmap, ThumbnailTask task) {
            super(res, bitmap);
            this.taskRef = new WeakReference<>(task);
        }
    }

    /**
     * Loads one item's thumbnail off the main thread; the result reaches the view only if the view
     * still belongs to this task.
     */
    @SuppressLint("StaticFieldLeak")
    public static class ThumbnailTask extends AsyncTask<Integer, Void, Bitmap> {
        public GalleryItem item;
        /**
         * Stays 0 until doInBackground runs.
         */
        public long position = 0;

        /**
         * Weak so that a running task does not keep a detached or recycled view from being
         * collected.
         */
        public final WeakReference<ImageView> imageViewRef;

        public ThumbnailTask(ImageView imageView, GalleryItem item) {


            this.imageViewRef = new WeakReference<>(imageView);
            this.item = item;
        }

        public Bitmap doInBackground(Integer... params) {
            Bitmap bitmap;
            this.position = (long) params[0].intValue();
            GalleryItem galleryItem = this.item;
            // The item's activity supplies the ContentResolver used for the thumbnail query.
            Context context = galleryItem.activity;
            int imageId = galleryItem.imageId;
            int rotation = this.item.rotation;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 asks the decoder for half the width and half the height.
            options.inSampleSize = 2;
            try {
                Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), (long) imageId, MediaStore.Images.Thumbnails.MINI_KIND, options);
                Matrix matrix = new Matrix();
                // Only 90, 180 and 270 add a rotation; any other nonzero value still goes through
                // createBitmap with an unrotated matrix.
                if (rotation == 90) {
                    matrix.postRotate(90.0f);
                } else if (rotation == 180) {
                    matrix.postRotate(180.0f);
                } else if (rotation == 270) {
                    matrix.postRotate(270);
                }
                if (rotation != 0) {
                    bitmap = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, true);
                } else {
                    bitmap = null;
                }
                // A rotation of 0 leaves bitmap null here, so the thumbnail is returned as
                // fetched.
                if (bitmap == null) {
                    bitmap = thumbnail;
                }
                return bitmap;
            } catch (Exception e) {
                // Any failure, such as a null thumbnail making getWidth throw, yields null, and
                // the cell keeps the placeholder.
                return null;
            }
        }

        public void onPostExecute(Bitmap bitmap) {
            // A cancelled task drops its result so a stale image cannot replace the current one.
            if (isCancelled()) {
                bitmap = null;
            }
            if (bitmap != null) {
                ImageView imageView = this.imageViewRef.get();
                // The identity check stops a task from painting a recycled view that now belongs
                // to a newer task for another position.
                if (this == getBitmapTask(imageView) && imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
}
