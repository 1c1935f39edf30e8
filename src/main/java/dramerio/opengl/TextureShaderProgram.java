/*
 * Compiles and links a vertex shader and a fragment shader from source, then looks up the four
 * named variable locations once so that draws can reuse them. A caller calls useProgram, then
 * setUniforms, then binds its vertex data to the two attribute locations, all on the thread that
 * owns the GL context.
 */
package dramerio.opengl;

import android.opengl.GLES20;

/**
 * The shader program that draws a texture: a_Position and a_TextureCoordinates per vertex,
 * u_Matrix and u_TextureUnit as uniforms.
 */
public class TextureShaderProgram {
    private final int program;
    private final int uMatrixLocation;
    private final int uTextureUnitLocation;
    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    public TextureShaderProgram(String vertexShaderSource, String fragmentShaderSource) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertexShaderSource));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource));
        GLES20.glLinkProgram(program);
        // Locations are read after linking because they exist only in a linked program; a name the
        // shaders lack gives -1.
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_Matrix");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public void useProgram() {
        GLES20.glUseProgram(program);
    }

    /** Sets the matrix and binds the texture to unit 0. */
    public void setUniforms(float[] matrix, int textureId) {
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        // The sampler uniform gets the unit number 0, not the texture id, to match the GL_TEXTURE0
        // unit activated here.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getTextureCoordinatesAttributeLocation() {
        return aTextureCoordinatesLocation;
    }
}
