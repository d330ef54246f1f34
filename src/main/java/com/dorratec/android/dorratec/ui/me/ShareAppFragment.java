/*
 * Shows the site URL from R.string.site_url and, when the share button is tapped, sends it as
 * plain text through an ACTION_SEND chooser titled with R.string.set_share_app.
 */
package com.dorratec.android.dorratec.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;

// The app's address to share, and a button that hands it to the system's share sheet.
public class ShareAppFragment extends Fragment {

    public static ShareAppFragment createFragment() {
        return new ShareAppFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_app, container, false);
        // The URL is read once when the view is built and captured as final, so the click listener
        // shares exactly the text shown.
        final String url = getString(R.string.site_url);
        ((TextView) view.findViewById(R.id.share_app_url)).setText(url);
        view.findViewById(R.id.share_app_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, url);
                // createChooser makes the system ask the user every time which app that accepts
                // text/plain should get it, rather than using a saved default.
                startActivity(Intent.createChooser(intent, getString(R.string.set_share_app)));
            }
        });
        return view;
    }
}
