// Stand-in for the RongCloud IM kit's InputProvider (extensions of the chat input bar).
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {
    public static abstract class ExtendProvider extends InputProvider {
        protected final RongContext context;

        public ExtendProvider(RongContext context) {
            this.context = context;
        }
    }
}
