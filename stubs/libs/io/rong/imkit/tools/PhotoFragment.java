// Stand-in for the RongCloud IM kit's PhotoFragment: shows a photo held on this device; a remote one
// cannot be downloaded here, so that reports a download error.
package io.rong.imkit.tools;

import android.graphics.BitmapFactory;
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
        show();
        return image;
    }

    private void show() {
        if (image != null && shown != null) {
            // A file is decoded here, as the kit's own loader does, rather than by ImageView.setImageURI.
            if ("file".equals(shown.getScheme())) {
                image.setImageBitmap(BitmapFactory.decodeFile(shown.getPath()));
            } else {
                image.setImageURI(shown);
            }
        }
    }

    public void initPhoto(Uri uri, Uri thumbUri, PhotoDownloadListener listener) {
        if ("file".equals(uri.getScheme()) || "content".equals(uri.getScheme())) {
            shown = uri;
            show();
            listener.onDownloaded(uri);
            return;
        }
        shown = thumbUri;
        show();
        listener.onDownloadError();
    }
}
