/*
 * Base fragment that lets one startActivity call through per resume, so rapid repeated taps open a
 * single screen, each with a left-push transition.
 */
package dramerio.fragment;

import android.app.Fragment;
import android.content.Intent;

import dramerio.tallanor.R;

public class BaseFragment extends Fragment {

    protected String TAG = getClass().getSimpleName();

    private boolean isRedirect = false;

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume, so once the launched screen closes and this fragment is shown
        // again, the next launch is allowed.
        isRedirect = false;
    }

    /**
     * 解决快速点击带来的多次跳转问题
     */
    @Override
    public void startActivity(Intent intent) {
        if (!isRedirect) {
            isRedirect = true;
            super.startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
