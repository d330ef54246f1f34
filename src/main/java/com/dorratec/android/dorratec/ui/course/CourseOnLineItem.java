/*
 * Builds one online course card. It shows the provider of the first listed website, a certificate
 * badge, the course name and a time line. Tapping it opens the first website's URL in the in-app
 * web view.
 */
package com.dorratec.android.dorratec.ui.course;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.CourseApi;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.WebViewActivity;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class CourseOnLineItem extends CardTopItem {

    CourseApi.CourseDetailJson.Courses course;

    public CourseOnLineItem(Fragment fragment, CourseApi.CourseDetailJson.Courses courses) {
        super(fragment, R.layout.item_course_online);
        this.course = courses;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        super.updateView(view, itemContext);

        // Only the first website is used for the provider label; with no websites the label is
        // left unset.
        if (course.websites != null && course.websites.size() > 0) {
            ((TextView) view.findViewById(R.id.text_website)).setText(course.websites.get(0).provider);
        }
        // The certificate flag is a nullable Boolean, so null counts as false and hides the badge.
        view.findViewById(R.id.text_certificate_education).setVisibility(course.certificate != null && course.certificate ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.text_certificate_education)).setText(R.string.list_certificate);
        ((TextView) view.findViewById(R.id.text_course)).setText(Utils.getCurrentLocaleValue(course.name));

        // The time text is the start and end joined with " - " when both exist; if only one exists
        // it is used alone; with neither it stays null.
        String time = null;
        if (course.start_date != null && course.end_date != null) {
            time = course.start_date + " - " + course.end_date;
        } else if (course.start_date != null) {
            time = course.start_date;
        } else if (course.end_date != null) {
            time = course.end_date;
        }

        // Self-paced courses show the self-paced text in place of any dates.
        if (course.is_self_paced != null && course.is_self_paced == true) {
            time = fragment.getString(R.string.self_paced);
        }

        if (time != null) {
            ((TextView) view.findViewById(R.id.text_time)).setText(time);
        }

        // The whole time row is hidden when no time text was produced.
        view.findViewById(R.id.layout_time).setVisibility(time != null ? View.VISIBLE : View.GONE);

        // A click listener is attached only when the first website has a URL, and that same first
        // URL is the one opened.
        if(course.websites != null &&
                course.websites.size() > 0 &&
                course.websites.get(0).url!= null) {

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    WebViewActivity.startActivity(
                            fragment.getActivity(),
                            course.websites.get(0).url,
                            null,
                            null
                    );
                }
            });
        }


    }
}
