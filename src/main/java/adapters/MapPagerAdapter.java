/*
 * Gives a ViewPager one center-cropped ImageView per entry of the previews array, each loaded
 * through ImageLoader, so a null or empty entry leaves its page blank. Pages are added to the
 * container when instantiated and removed when destroyed. The page view itself serves as the key
 * object.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

/**
 * One page a preview address; a null address leaves its page empty.
 */
public class MapPagerAdapter extends PagerAdapter {
    private final Context context;
    private final String[] previews;

    public MapPagerAdapter(Context context, String[] previews) {
        this.context = context;
        this.previews = previews;
    }

    @Override
    public int getCount() {
        return previews.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.load(page, previews[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        container.removeView((View) page);
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        // This works because instantiateItem returns the page view as its key.
        return view == page;
    }
}
