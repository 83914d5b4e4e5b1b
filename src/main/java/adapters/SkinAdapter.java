/*
 * Binds an array of drawable resource ids to RecyclerView rows inflated from item_skin, setting
 * each row's picture straight from its id. Each holder sets its click handler once. At tap time
 * the handler passes the whole id array and the current adapter position to the listener set
 * through setOnItemClickListener.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavelin.momo.minecraftmod.R;

/**
 * One picture a skin, from drawable ids. A tap hands the ids and the position to the listener.
 */
public class SkinAdapter extends RecyclerView.Adapter<SkinAdapter.SkinHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int[] listSkins, int position);
    }

    private final Context context;
    /**
     * The same array object gives the row count and reaches the listener, so its indices match the
     * rows.
     */
    private final int[] skins;
    private OnItemClickListener listener;

    public SkinAdapter(Context context, int[] skins) {
        this.context = context;
        this.skins = skins;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SkinHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SkinHolder(LayoutInflater.from(context).inflate(R.layout.item_skin, parent, false));
    }

    @Override
    public void onBindViewHolder(SkinHolder holder, int position) {
        holder.image.setImageResource(skins[position]);
    }

    @Override
    public int getItemCount() {
        return skins.length;
    }

    class SkinHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        SkinHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.skin_image);
            itemView.setOnClickListener(v -> {
                // Read at tap time because holders are rebound to other positions; taps at
                // NO_POSITION are dropped.
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, skins, position);
                }
            });
        }
    }
}
