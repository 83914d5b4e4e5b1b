package app.ads;

import com.quavelin.momo.minecraftmod.R;

/**
 * The bundled skins. Entry i of both arrays is the same skin: skinPreviewIds holds its preview
 * picture (the grid and "save to gallery"), skinTextureIds its 64x32 texture (the 3D preview
 * and "add to MCPE").
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static int[] skinPreviewIds = {
            R.drawable.skin_preview1, R.drawable.skin_preview2, R.drawable.skin_preview3};

    public static int[] skinTextureIds = {
            R.drawable.skin1, R.drawable.skin2, R.drawable.skin3};
}
