// Stand-in for the RongCloud IM kit's PhotoFragment: shows a photo held on this device; a remote one
// cannot be downloaded here, so that reports a download error.
package io.rong.imkit.tools;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class PhotoFragment extends Fragment {
    private ImageView image;
    private Uri shown;

    public interface PhotoDownloadListener {
        void onDownloaded(Uri uri);

        void onDownloadError();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        image = new ImageView(getActivity());
        if (shown != null) {
            image.setImageURI(shown);
        }
        return image;
    }

    public void initPhoto(Uri uri, Uri thumbUri, PhotoDownloadListener listener) {
        if ("file".equals(uri.getScheme()) || "content".equals(uri.getScheme())) {
            shown = uri;
            if (image != null) {
                image.setImageURI(uri);
            }
            listener.onDownloaded(uri);
            return;
        }
        shown = thumbUri;
        if (image != null && thumbUri != null) {
            image.setImageURI(thumbUri);
        }
        listener.onDownloadError();
    }
}
