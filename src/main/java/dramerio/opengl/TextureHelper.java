/*
 * Uploads a bitmap into one texture object that all calls share. The texture id is generated on
 * the first call and reused after that. Each call binds the texture, sets linear filtering and
 * edge clamping, copies the pixels, unbinds, and returns the id, or 0 on failure. It needs a
 * current GL context on the calling thread.
 */
package dramerio.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

public class TextureHelper {
    private static final String TAG = "TextureHelper";
    /**
     * A stored id of 0 means no texture has been generated yet, because OpenGL reserves 0 as an
     * id.
     */
    private static final int[] textureObjectIds = new int[] {0};

    /*** 只生成一次texture ***/
    public static int loadTexture(Bitmap bitmap)
    {
        if (bitmap == null) {
            Log.w(TAG, "bitmap is null ");
            return 0;
        }

        if (textureObjectIds[0] == 0) {
            // 生成一个纹理
            GLES20.glGenTextures(1, textureObjectIds, 0);
            // If generation fails, the slot stays 0 and the next call tries again.
            if (textureObjectIds[0] == 0) {
                // 生成纹理对象出错。
                return 0;
            }
        }

        // 在OpenGL中，用以标识纹理的正整数被定为“纹理名字”（Texture Names），
        // 其值被定为无符号整数，0值 被保留，不能用作纹理。
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureObjectIds[0]);
        // 指定缩小的时候使用的过滤方法
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // 指定放大的时候使用的过滤方法
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // 纹理坐标超出范围时截取到边缘
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // A recycled bitmap is not uploaded; the texture keeps its earlier contents, and the id is
        // still returned.
        if (!bitmap.isRecycled())
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // 重置bound状态
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        return textureObjectIds[0];
    }

}
