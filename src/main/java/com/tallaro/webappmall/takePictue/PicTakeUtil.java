/*
 * Picks one image through the system content chooser and returns a copy of it in the app cache.
 * takePicture adds a headless PickFragment whose onCreate sends the request and whose
 * onActivityResult copies the chosen content; callbacks run as onStart, then one of onSuccess,
 * onError or onCancel, then onFinish, after which the fragment removes itself.
 */
package com.tallaro.webappmall.takePictue;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public class PicTakeUtil {

    private final Activity activity;

    public PicTakeUtil(Activity activity) {
        this.activity = activity;
    }

    public void takePicture(IHandlerCallBack callBack) {
        PickFragment fragment = new PickFragment();
        // Set before the commit because the fragment's onCreate reads it.
        fragment.callBack = callBack;
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, where commit would throw.
        activity.getFragmentManager().beginTransaction().add(fragment, "PicTakeUtil").commitAllowingStateLoss();
    }

    public static class PickFragment extends Fragment {

        IHandlerCallBack callBack;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            callBack.onStart();
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            try {
                // Request code 1 is not checked on return; this fragment starts only this one
                // request.
                startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException e) {
                // No app can handle the intent: report the error and remove the fragment at once.
                callBack.onError();
                finish();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Anything other than RESULT_OK with a content URI counts as a cancel.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                try {
                    // Named from the current time in milliseconds, so successive picks write
                    // distinct files.
                    File file = new File(getActivity().getCacheDir(), "pick_" + System.currentTimeMillis());
                    InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    // read returns -1 at end of stream, and each pass writes only the len bytes
                    // actually read.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    in.close();
                    out.close();
                    callBack.onSuccess(Collections.singletonList(file.getAbsolutePath()));
                } catch (IOException e) {
                    callBack.onError();
                }
            } else {
                callBack.onCancel();
            }
            // Runs for every outcome, so onFinish follows each result exactly once.
            finish();
        }

        private void finish() {
            callBack.onFinish();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
