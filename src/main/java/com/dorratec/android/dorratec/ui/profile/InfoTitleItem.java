/*
 * Draws the header card of the profile tab. It stores the account and four counters as display
 * strings; update refreshes the counters, and updateView copies them into the layout and wires the
 * taps. Trial accounts see a login prompt and taps that lead to login. Other accounts see their
 * name, gender and question and answer counts, with taps into checklists, their own questions and
 * answers, and profile editing.
 */
package com.dorratec.android.dorratec.ui.profile;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.UserActionSummary;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.checklist.ChecklistsActivity;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.me.EditInfoActivity;
import com.dorratec.android.dorratec.ui.profile.followed.HomeActivity;

public class InfoTitleItem extends LayoutItem {

    private AccountExtra account;
    /**
     * Counters are kept as ready-to-show strings and start at "0".
     */
    private String questionNumber = "0";
    private String answerNumber = "0";
    private String opportunityNumber = "0";
    private String programNumber = "0";

    public InfoTitleItem(Fragment f, AccountExtra account, UserActionSummary summary,
                         int program, int opportunity) {
        super(f, R.layout.view_my_info_title);
        this.account = account;
        update(summary, program, opportunity);
    }

    /**
     * A null summary leaves the question and answer strings as they were; the program and
     * opportunity counts are replaced on every call. Example: createThread 7 and createResponse
     * null give "7" and "0".
     */
    public void update(UserActionSummary summary, int program, int opportunity) {
        if (summary != null) {
            questionNumber = summary.createThread == null ? "0" : summary.createThread + "";
            answerNumber = summary.createResponse == null ? "0" : summary.createResponse + "";
        }

        // Zero maps to "0" and any other value to its decimal text, e.g. 12 becomes "12".
        opportunityNumber = opportunity == 0 ? "0" : opportunity + "";
        programNumber = program == 0 ? "0" : program + "";
    }

    @Override
    public void updateView(View view, Item.ItemContext ic) {
        super.updateView(view, ic);

        final TextView questionNumberView = (TextView) view.findViewById(R.id.question_number);
        questionNumberView.setText(questionNumber);
        final TextView answerNumberView = (TextView) view.findViewById(R.id.answer_number);
        answerNumberView.setText(answerNumber);
        final TextView opportunityNumberView = (TextView) view.findViewById(R.id.opportunity_number);
        opportunityNumberView.setText(opportunityNumber);
        final TextView programNumberView = (TextView) view.findViewById(R.id.program_number);
        programNumberView.setText(programNumber);

        // The login button is wired for every account but is visible only for trial accounts, as
        // set below.
        view.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAccountActivity.startActivity(fragment.getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                        UserAccountActivity.JumpTo.NONE);
            }
        });

        // Trial accounts hide the name and question/answer blocks and show the login/register
        // block; other accounts get the reverse.
        view.findViewById(R.id.root_name).setVisibility(
                account.isTrial() ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.root_qa).setVisibility(
                account.isTrial() ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.login_register).setVisibility(
                account.isTrial() ? View.VISIBLE : View.GONE);

        final TextView userName = (TextView) view.findViewById(R.id.user_name);

        // Name and gender are filled only for non-trial accounts, whose blocks are visible; an
        // empty name falls back to the hint string.
        if (!account.isTrial()) {
            userName.setText(TextUtils.isEmpty(account.getName()) ? fragment.getString(R.string.my_name_hint) : account.getName());

            final TextView userGender = (TextView) view.findViewById(R.id.user_gender);
            // Gender shows only when it is set; female uses the venus glyph in red, anything else
            // the mars glyph in the overseas assessment blue.
            userGender.setVisibility(account.isSetGender() ? View.VISIBLE : View.GONE);
            userGender.setText(account.isFemale() ? R.string.fa_venus : R.string.fa_mars);
            userGender.setTextColor(account.isFemale() ? fragment.getResources()
                    .getColor(R.color.red) :
                    fragment.getResources().getColor(R.color.overseas_assessment_blue));
        }

        // Both checklist entries open the same screen with the matching tab selected.
        view.findViewById(R.id.opportunity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.sendTrackerByAction("me_checklist");
                Utils.sendTrackerByEvent("my_checklist");
                ChecklistsActivity.startActivity(fragment.getActivity(), false, ChecklistsActivity.ChecklistsTab.OPPORTUNITIES);
            }
        });

        view.findViewById(R.id.program).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.sendTrackerByAction("me_checklist");
                Utils.sendTrackerByEvent("my_checklist");
                ChecklistsActivity.startActivity(fragment.getActivity(), false, ChecklistsActivity.ChecklistsTab.PROGRAMS);
            }
        });

        // The question and answer entries open the followed home screen filtered to this account's
        // uuid.
        view.findViewById(R.id.question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.sendTrackerByAction("me_myquestion");
                HomeActivity.startActivity(fragment.getActivity(), HomeActivity.QAItem.MY_QUESTION, account.getUuid(), null);
            }
        });

        view.findViewById(R.id.answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.sendTrackerByAction("me_myanswer");
                HomeActivity.startActivity(fragment.getActivity(), HomeActivity.QAItem.MY_ANSWER, account.getUuid(), null);
            }
        });


        final ImageView headImage = (ImageView) view.findViewById(R.id.img_head);

        // Asks for the avatar at size 128; an empty URL falls back to the default account
        // drawable.
        String url = account.getAvatarUrl(128);
        if (TextUtils.isEmpty(url)) {
            Utils.loadImageByDrawable(R.drawable.ic_left_account, headImage);
        } else {
            Utils.loadImageBasedOnNetworkType(url, headImage);
        }

        // Tapping the avatar sends trial accounts to login and others to profile editing.
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (account.isTrial()) {
                    UserAccountActivity.startActivity(fragment.getActivity(),
                            UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                } else {
                    EditInfoActivity.startActivity(fragment.getActivity());
                }
            }
        });
    }
}
