/*
 * Binds an online Course to a card after the base card binding. It shows the provider from the
 * first website, a certificate badge, the localized title and a date line, and makes the card open
 * the first website's URL in WebViewActivity.
 */
package com.dorratec.android.dorratec.ui.course_core;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Course;
import com.dorratec.android.dorratec.ui.WebViewActivity;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class DBOnLineItem extends CardTopItem {
    Course course;

    public DBOnLineItem(Fragment fragment, Course course) {
        super(fragment, R.layout.item_db_on_line);
        this.course = course;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view, context);

        TextView textView = (TextView) view.findViewById(R.id.provider);
        if (course.websites != null && course.websites.size() > 0) {
            textView.setText(course.websites.get(0).provider);
        }

        TextView certificate = (TextView) view.findViewById(R.id.certificate);

        // certificate is a nullable Boolean, so null counts as false and the badge is hidden.
        if (course.certificate != null && course.certificate) {
            certificate.setVisibility(View.VISIBLE);
        } else {
            certificate.setVisibility(View.GONE);
        }

        TextView certificateString = (TextView) view.findViewById(R.id.certificate);
        certificateString.setText(R.string.db_id_certificate);

        TextView titleView = (TextView) view.findViewById(R.id.course_title);
        titleView.setText(course.name.localized());

        // With both dates the text is "A - B" for start A and end B. With one date, only that date
        // is shown; with neither, it stays null.
        String dateString = null;
        if (course.startDate != null && course.endDate != null) {
            dateString = course.startDate + " - " + course.endDate;
        } else if (course.startDate != null) {
            dateString = course.startDate;
        } else if (course.endDate != null) {
            dateString = course.endDate;
        }

        // Self-paced courses replace any computed dates with the self-paced label, even when both
        // dates are set.
        if (course.isSelfPaced != null && course.isSelfPaced) {
            dateString = fragment.getString(R.string.db_id_self_pace);
        }

        if (dateString != null) {
            TextView dateTextView = (TextView) view.findViewById(R.id.date);
            dateTextView.setText(dateString);
        }

        // The whole date container is hidden when no text was chosen, so a null dateString never
        // shows an empty row.
        view.findViewById(R.id.date_container).setVisibility(dateString != null ? View.VISIBLE : View.GONE);

        // The listener is attached only when the first website has a non-null URL; otherwise this
        // method sets no listener.
        if (course.websites != null && course.websites.size() > 0 && course.websites.get(0).url != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.startActivity(fragment.getActivity(), course.websites.get(0).url, null, null);
                }
            });
        }
    }
}
