package com.jalrilio.library.fragment;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.jalrilio.library.util.ToastPlus;

/**
 * Base for the library's fragments: the log and toast calls BaseActivity also offers.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 显示Toast. Posting to the UI thread lets toast be called from worker threads.
     */
    public void toast(final String text) {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastPlus.globalShowLong(requireContext(), text);
            }
        });
    }

    /**
     * 在快速打印日志
     */
    public void logD(String s) {
        Log.d(this.getClass().getSimpleName() + " " + this.hashCode() + "打印", s);
    }
}
