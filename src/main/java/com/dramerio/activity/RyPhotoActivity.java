/*
 * Displays one image through the imkit PhotoFragment declared in its layout, using the photo and
 * thumbnail Uris passed as intent extras.
 */
package com.dramerio.activity;

import android.net.Uri;
import android.os.Bundle;

import io.rong.imkit.tools.PhotoFragment;

import dramerio.tallanor.R;

public class RyPhotoActivity extends AbstractBaseActivity{
    PhotoFragment mPhotoFragment;
    Uri mDownloaded;
    Uri mUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_ry_photo);
        mPhotoFragment = (PhotoFragment) getSupportFragmentManager().findFragmentById(R.id.photo_fragment);

        Uri uri = (Uri) getIntent().getParcelableExtra("photo");
        Uri thumbUri = (Uri) getIntent().getParcelableExtra("thumbnail");

        mUri = uri;
        // Without a photo extra, nothing is loaded. On success, the fragment hands back the
        // downloaded Uri, which is kept in mDownloaded, and a download error leaves that field
        // unchanged.
        if (uri != null) {
            mPhotoFragment.initPhoto(uri, thumbUri, new PhotoFragment.PhotoDownloadListener() {
                @Override
                public void onDownloaded(Uri uri) {
                    mDownloaded = uri;
                }

                @Override
                public void onDownloadError() {

                }
            });
        }
    }
}
