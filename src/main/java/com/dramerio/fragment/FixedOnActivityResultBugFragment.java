package com.dramerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import java.util.List;

/**
 * A fragment nested in another one of this kind starts activities through its parent, and the
 * parent hands the result on to that child, so onActivityResult reaches nested fragments.
 */
public class FixedOnActivityResultBugFragment extends Fragment {

    /** Request code → the nested child that asked for it. */
    private final SparseArray<Fragment> requestingChildren = new SparseArray<Fragment>();

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        Fragment parent = getParentFragment();
        if (parent instanceof FixedOnActivityResultBugFragment) {
            ((FixedOnActivityResultBugFragment) parent).requestingChildren.put(requestCode, this);
            parent.startActivityForResult(intent, requestCode, options);
        } else {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment child = requestingChildren.get(requestCode);
        if (child == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        requestingChildren.remove(requestCode);
        List<Fragment> children = getChildFragmentManager().getFragments();
        if (children != null && children.contains(child)) {
            child.onActivityResult(requestCode, resultCode, data);
        }
    }
}
