/*
 * Pages through local image files in a ViewPager, each page a zoomable SubsamplingScaleImageView
 * that Picasso fills asynchronously from the file path. instantiateItem inflates and adds the
 * page, destroyItem removes it, and the page view itself is the key object that isViewFromObject
 * compares by identity.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.daldatec.transporte.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    /**
     * Each element must be a String file path; getPath casts it, and the list size is the page
     * count.
     */
    ArrayList paths;
    Context context;
    private SubsamplingScaleImageView imageView;
    /**
     * Overwritten by every instantiateItem call, so after the pager builds neighbouring pages it
     * refers to the last page created, not necessarily the visible one.
     */
    View currentView;
    public ImagePagerAdapter(Context context, ArrayList paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        currentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_pager_item, null);
        imageView = (SubsamplingScaleImageView) currentView.findViewById(R.id.imagePotho);
        imageView.setMaxScale(10.0f);

        // A null or empty path skips loading and leaves the page with no image; a failed load ends
        // the same way, since onBitmapFailed does nothing.
        if (getPath(position) != null && !getPath(position).isEmpty()) {

            final SubsamplingScaleImageView pageImageView = imageView;
            Target pageTarget = new Target() {
                @Override
                public void onBitmapFailed(Exception e, Drawable drawable) {
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                    pageImageView.setImage(ImageSource.bitmap(bitmap));
                }

                @Override
                public void onPrepareLoad(Drawable drawable) {
                }
            };
            // Picasso keeps targets weakly, so the page view holds a strong reference to its own.
            currentView.setTag(R.id.imagePotho, pageTarget);
            Picasso.get().load(new File(getPath(position))).into(pageTarget);
        }
        ((ViewPager) container).addView(currentView, 0);
        return currentView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter keeps no state of its own across saves and restores.
        return null;
    }

    public String getPath(int position) {
        return (String) paths.get(position);
    }

}
