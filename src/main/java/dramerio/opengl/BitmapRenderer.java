/*
 * Holds the vertex data of the quad that a bitmap texture is drawn on, as a 6-vertex triangle fan.
 * The constructor builds interleaved x, y, u, v floats, calcVertices shrinks the vertical extent
 * for portrait views so that the picture keeps a 16:9 shape, and the result is wrapped in a
 * VertexArray. bindData links the buffer to the shader attributes and must come before draw.
 */
package dramerio.opengl;

import android.opengl.GLES20;

public class BitmapRenderer {
    private static final int POSITION_COMPONENT_COUNT = 2;
    private static final int TEXTURE_COORDINATES_COMPONENT_COUNT = 2;
    /**
     * Each vertex has 2 position floats and 2 texture floats, so (2 + 2) * 4 = 16 bytes.
     */
    private static final int STRIDE = (POSITION_COMPONENT_COUNT + TEXTURE_COORDINATES_COMPONENT_COUNT) * Constants.BYTES_PER_FLOAT;

    private final VertexArray vertexArray;

    int m_viewWidth, m_viewHeight;
    // vertex and texture coordinates
    // 6 vertex (x,y) each with texture (x,y), drawn as a triangle fan around the center
    public BitmapRenderer(int width, int height)
    {
        m_viewWidth = width;
        m_viewHeight = height;

        float vertices[] = {
                0.0f, 0.0f,    0.5f, 0.5f,

                -1.0f, -1.0f,     0.0f, 1.0f,
                1.0f, -1.0f,   1.0f, 1.0f,

                1.0f, 1.0f,    1.0f, 0.0f,
                -1.0f, 1.0f,  0.0f, 0.0f,
                -1.0f, -1.0f, 0.0f, 1.0f
        };
        calcVertices(vertices);

        vertexArray = new VertexArray(vertices);
    }

    /**
     * Vertex k takes floats 4k to 4k+3, so index 4k is x and 4k+1 is y. Only the corner heights
     * change here; the centre vertex stays at 0,0.
     */
    void calcVertices(float[] vertices) {
        // insert vertices in anti-clockwise
        float vr = 1.0f;
        if (m_viewHeight > m_viewWidth) {
            // For a 1080x1920 view, vr = 0.5625 / 1.7778 = 0.316, so the quad is 0.316 * 1920,
            // about 607 pixels tall, which equals 1080 * 9/16. A view whose height is not greater
            // than its width keeps vr = 1 and fills the screen.
            vr = ( 9 / 16f) / ((float)m_viewHeight / (float)m_viewWidth);
        }
        // bot-left
        vertices[4] = -1.0f;
        vertices[5] = -vr;
        // bot-right
        vertices[8] = 1.0f;
        vertices[9] = -vr;
        // top-right
        vertices[12] = 1.0f;
        vertices[13] = vr;
        // top-left
        vertices[16] = -1.0f;
        vertices[17] = vr;
        // bot-left (again)
        vertices[20] = -1.0f;
        vertices[21] = -vr;
    }

    public void bindData(TextureShaderProgram textureProgram) {
        // 将缓冲区中的位置数据与a_Position属性相关联
        vertexArray.setVertexAttribPointer(
                0,
                textureProgram.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT,
                STRIDE);

        // The texture coordinates start after the two position floats of each vertex and use the
        // same stride.
        vertexArray.setVertexAttribPointer(
                POSITION_COMPONENT_COUNT,
                textureProgram.getTextureCoordinatesAttributeLocation(),
                TEXTURE_COORDINATES_COMPONENT_COUNT,
                STRIDE);
    }

    /**
     * draw bitmap image
     */
    public void draw() {

        // The six vertices are the centre, the four corners, and the first corner again to close
        // the fan.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6);
    }
}
