package adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture from an address off the main thread and shows it in an ImageView. A missing
 * address leaves the view empty; so does a failed load.
 */
final class ImageLoader {
    private static final ExecutorService pool = Executors.newFixedThreadPool(2);

    private ImageLoader() {
    }

    static void load(final ImageView view, final String address) {
        view.setImageDrawable(null);
        view.setTag(address);
        if (address == null || address.isEmpty()) {
            return;
        }
        pool.execute(() -> {
            try (InputStream in = new URL(address).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                view.post(() -> {
                    // A recycled view may show another address by now.
                    if (address.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
