/*
 * An ImageView that shows frames given as bitmaps, stretched with FIT_XY over a black background.
 * onPause and onResume do nothing.
 */
package dramerio.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GLSurf extends ImageView {


    public GLSurf(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GLSurf(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GLSurf(Context context) {
        super(context);
        init();
    }

    private void init() {
        setBackgroundColor(Color.BLACK);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /*** play bitmap ***/
    public void play(Bitmap bitm) {
        // A null bitmap is ignored, so the last frame stays visible.
        if (bitm != null) {
            setImageBitmap(bitm);
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
