// Stand-in for the Umeng feedback SDK's FeedbackAgent: a plain feedback screen; sent texts are kept in memory.
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAgent {
    public static final List<String> SENT = new ArrayList<String>();
    private final Context context;
    /** Voice feedback is not offered; the agent keeps the switch only. */
    public boolean audio = true;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void closeAudioFeedback() {
        audio = false;
    }

    public void startFeedbackActivity() {
        final EditText text = new EditText(context);
        text.setHint("Feedback");
        new AlertDialog.Builder(context).setTitle("Feedback").setView(text)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String s = text.getText().toString().trim();
                        if (s.length() > 0) {
                            synchronized (SENT) {
                                SENT.add(s);
                            }
                        }
                    }
                }).show();
    }
}
