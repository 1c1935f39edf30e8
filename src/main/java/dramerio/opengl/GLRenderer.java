/*
 * GLSurfaceView renderer that draws the latest bitmap given to it as a texture. onSurfaceCreated
 * builds the shader program, and onSurfaceChanged sets the viewport and builds a BitmapRenderer
 * sized to the view for aspect correction. onDrawFrame uploads the current bitmap through
 * TextureHelper on every frame, then clears the screen and draws the quad. addBitmap only stores a
 * reference, which the next frame picks up.
 */
package dramerio.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer {
    static final String TAG = "GLRenderer";
    private static float zoom_ratio = 1.0f;
    private final float[] projectionMatrix = new float[16];

    private BitmapRenderer bitmapRenderer;
    private Bitmap bitmap;
    private int texture;

    // 着色器
    private final String textureVertexShaderSource = "uniform mat4 u_Matrix;\n" +
            "attribute vec4 a_Position;\n" +
            "attribute vec2 a_TextureCoordinates;\n" +
            "varying vec2 v_TextureCoordinates;\n" +
            "void main()\n" +
            "{\n" +
            "    v_TextureCoordinates = a_TextureCoordinates;\n" +
            "    gl_Position = a_Position;\n" +
            "}\n";

    private final String textureFragmentShaderSource = "precision mediump float;\n" +
            "uniform sampler2D u_TextureUnit;\n" +
            "varying vec2 v_TextureCoordinates;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = texture2D(u_TextureUnit, v_TextureCoordinates);\n" +
            "}\n";

    private TextureShaderProgram textureProgram;
    private Bitmap mLastBitmap = null;

    @Override
    public void onDrawFrame(GL10 gl) {
        // No bitmap, or a recycled one, skips the frame and leaves the previous image on screen.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        mLastBitmap = bitmap;
        // The bitmap is uploaded again on every frame into the single texture id that
        // TextureHelper shares; 0 means the upload failed, and nothing is drawn.
        texture = TextureHelper.loadTexture(bitmap);
        if (texture != 0) {
            // 清除屏幕
            gl.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            // 使用着色器程序绘制纹理
            textureProgram.useProgram();
            textureProgram.setUniforms(projectionMatrix, texture);
            bitmapRenderer.bindData(textureProgram);
            bitmapRenderer.draw();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);

        bitmapRenderer = new BitmapRenderer(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The clear colour is black with zero alpha.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, .0f);
        textureProgram = new TextureShaderProgram(textureVertexShaderSource, textureFragmentShaderSource);
    }

    public GLRenderer() {
    }

    /**
     * Only the reference is stored; the pixels are copied to the GPU in the next onDrawFrame.
     */
    public void addBitmap(Bitmap mylb) {
        bitmap = mylb;
    }
}
