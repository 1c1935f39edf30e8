// Stand-in for the RongCloud IM kit's CameraInputProvider (an input-bar extension that takes a photo to send).
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class CameraInputProvider extends InputProvider.ExtendProvider {
    public CameraInputProvider(RongContext context) {
        super(context);
    }
}
