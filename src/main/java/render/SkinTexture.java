package render;

/**
 * The skin texture that the 3D preview loads when its surface is made. While it is 0, the
 * renderer loads the skin it was made with.
 */
public final class SkinTexture {
    private SkinTexture() {
    }

    public static int resourceId;
}
