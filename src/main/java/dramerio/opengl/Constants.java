/*
 * Holds the byte size of a float, used to compute vertex strides.
 */
package dramerio.opengl;

public class Constants {
    // Constants，每Float类型字节数
    public static final int BYTES_PER_FLOAT = 4;
}
