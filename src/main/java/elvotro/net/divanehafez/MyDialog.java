/*
 * Shows a titled dialog with two clickable layouts, one for each share option, and forwards a
 * click to the hosting activity through ShareListener. onAttach casts the host, so any activity
 * showing this fragment must implement ShareListener or a ClassCastException is thrown there.
 */
package elvotro.net.divanehafez;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class MyDialog extends DialogFragment implements View.OnClickListener {

    public ShareListener shareListener; // interface object
    public RelativeLayout fileButton;
    public RelativeLayout linkButton;

    /**
     * MainActivity implements this: shareFile sends the installed package file and shareLink sends
     * a text message.
     */
    public interface ShareListener {
        void shareFile();
        void shareLink();
    }

    // The hosting activity receives the share callbacks
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        shareListener = (ShareListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mydialog, null);
        getDialog().setTitle("\u0628\u0647 \u0627\u0634\u062a\u0631\u0627\u06a9 \u06af\u0630\u0627\u0631\u06cc");
        fileButton = view.findViewById(R.id.action_file);
        linkButton = view.findViewById(R.id.action_link);
        fileButton.setOnClickListener(this);
        linkButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {

        // Clicks on any other view id match neither check and do nothing.
        if (v.getId() == R.id.action_link)
    shareListener.shareLink();
        if (v.getId() == R.id.action_file)
    shareListener.shareFile();

    }

}
