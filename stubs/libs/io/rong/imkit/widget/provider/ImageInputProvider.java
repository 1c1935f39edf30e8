// Stand-in for the RongCloud IM kit's ImageInputProvider (an input-bar extension that picks an image to send).
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class ImageInputProvider extends InputProvider.ExtendProvider {
    public ImageInputProvider(RongContext context) {
        super(context);
    }
}
