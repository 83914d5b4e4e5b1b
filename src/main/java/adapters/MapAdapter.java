/*
 * Binds a list of MapItem objects to RecyclerView rows inflated from item_map. Each row shows the
 * item's title and loads its first preview address through ImageLoader, which clears the image
 * first so a reused row never keeps an old picture. Each holder sets its click handler once, when
 * it is created. At tap time the handler reads the adapter position and passes the adapter's own
 * list and that position to the listener set through setOnItemClickListener.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavelin.momo.minecraftmod.R;

import java.util.List;

import models.MapItem;

/**
 * One row a map: its title and first preview. A tap hands the list and the position to the
 * listener.
 */
public class MapAdapter extends RecyclerView.Adapter<MapAdapter.MapHolder> {

    /**
     * Receives the adapter's own maps field, the list given to the constructor, so the receiver
     * can read any item by the position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, List<MapItem> list, int position);
    }

    private final Context context;
    private final List<MapItem> maps;
    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener listener;

    public MapAdapter(Context context, List<MapItem> maps) {
        this.context = context;
        this.maps = maps;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MapHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MapHolder(LayoutInflater.from(context).inflate(R.layout.item_map, parent, false));
    }

    @Override
    public void onBindViewHolder(MapHolder holder, int position) {
        MapItem map = maps.get(position);
        holder.title.setText(map.getTitle());
        // ImageLoader tags the view with this address, so a late download for an earlier binding
        // of the same row is not shown.
        ImageLoader.load(holder.image, map.getFirstImage());
    }

    @Override
    public int getItemCount() {
        return maps.size();
    }

    class MapHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView image;

        MapHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.map_title);
            image = itemView.findViewById(R.id.map_image);
            itemView.setOnClickListener(v -> {
                // Read at tap time because a holder is rebound to other positions. NO_POSITION
                // means the holder has no current position, and such taps are dropped.
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, maps, position);
                }
            });
        }
    }
}
