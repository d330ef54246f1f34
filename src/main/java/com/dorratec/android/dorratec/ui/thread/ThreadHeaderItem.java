/*
 * Renders the header card of a thread: its title, an HTML body that collapses to LINES lines
 * behind a read-more toggle, an optional golden comment, and a delete action for the author.
 * updateView drives everything. HtmlExpand caches the body views in fields and posts a check that
 * runs after layout through the handler. isUpdateView then shows or hides the toggle. The toggle
 * flips isExpanded, which both its click listener and isUpdateView read to choose the line limit.
 * Deletion passes through a confirmation dialog and ThreadApi, and closes the host activity on
 * success.
 */
package com.dorratec.android.dorratec.ui.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.Api;
import com.dorratec.android.dorratec.api.ThreadApi;
import com.dorratec.android.dorratec.api.models.Thread;
import com.dorratec.android.dorratec.models.ThreadExtra;
import com.dorratec.android.dorratec.models.UserRefExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import rx.functions.Action0;
import rx.functions.Action1;

public class ThreadHeaderItem extends LayoutItem {

    private ThreadExtra thread;
    private ThreadApi threadApi;

    public ThreadHeaderItem(Fragment fragment, ThreadExtra thread) {
        super(fragment, R.layout.view_thread_header);
        // LINES is the collapsed line limit read by the handler, isUpdateView and the toggle. It
        // is set here, before any view is bound, so every later read sees 2.
        LINES = 2;
        this.thread = thread;
        threadApi = new ThreadApi();
    }

    /**
     * Reached only from the handler, with the answer of Utils.isShowMore. When true, the toggle is
     * shown and the line limit follows the current expanded state. When false, the toggle is
     * hidden. In both cases the body is reset to notImageValue and made visible.
     */
    private void isUpdateView(boolean flag) {
        if (flag == true) {
            descriptionView.setMaxLines(isExpanded == true ? Integer.MAX_VALUE : LINES);
            layoutMore.setVisibility(View.VISIBLE);
        } else {
            layoutMore.setVisibility(View.GONE);
        }
        descriptionView.setText(notImageValue);
        descriptionView.setVisibility(View.VISIBLE);
    }

    /**
     * descriptionValue keeps the raw HTML used when expanded, and notImageValue the Utils.fromHtml
     * result shown when collapsed. Both stay null until HtmlExpand runs.
     */
    private String descriptionValue = null;
    private String notImageValue;
    private LinearLayout layoutMore;
    private HtmlTextView descriptionView;
    private TextView txtReadMore;
    private TextView txtReadMoreIcon;
    private boolean isExpanded = false;
    /**
     * Bound to the looper of the thread that builds the item. Message contents are ignored: any
     * message re-measures the body against LINES.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
           isUpdateView(Utils.isShowMore(descriptionView, notImageValue, LINES));
        }
    };

    /**
     * Expanded shows read-less with an up arrow, collapsed shows read-more with a down arrow.
     */
    private void onUpdateMore(TextView txtReadMore, TextView txtReadMoreIcon) {
        txtReadMore.setText(isExpanded ? R.string.button_read_less
                : R.string.button_read_more);
        txtReadMoreIcon.setText(isExpanded ? R.string.fa_angle_up
                : R.string.fa_angle_down);
    }

    /**
     * Caches views found inside the given card view into fields that the handler and the click
     * listener read later, so it must run before either of them fires.
     */
    public void HtmlExpand(final Fragment fragment, View view, String value) {
        descriptionValue = value;
        notImageValue = Utils.fromHtml(value, fragment.getActivity());
        layoutMore = (LinearLayout) view.findViewById(R.id.layout_more);
        descriptionView = (HtmlTextView) view.findViewById(R.id.txt_content);
        txtReadMore = (TextView) view.findViewById(R.id.txt_read_more);
        txtReadMoreIcon = (TextView) view.findViewById(R.id.txt_read_more_icon);


        // An empty value, or a layout without txt_content, hides the toggle and skips the
        // post-layout measure.
        if (TextUtils.isEmpty(descriptionValue) || descriptionView == null) {
            layoutMore.setVisibility(View.GONE);
        } else {
            descriptionView.setText(notImageValue);
            // Decide on "read more" once the text has been laid out
            descriptionView.post(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            });
        }

        onUpdateMore(txtReadMore, txtReadMoreIcon);

        layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding lifts the line limit and renders the raw HTML with setTextFromHtml.
                // Collapsing restores LINES and the converted text. The labels are then refreshed
                // to match.
                isExpanded = !isExpanded;
                descriptionView.setMaxLines(isExpanded ? Integer.MAX_VALUE
                        : LINES);
                if (isExpanded) {
                    descriptionView.setTextFromHtml(
                            descriptionValue,fragment.getActivity());
                } else {
                    descriptionView.setText(notImageValue);
                }
                onUpdateMore(txtReadMore, txtReadMoreIcon);
            }
        });
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        String content = thread.getThreadContent();
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(thread.getTitle());

        // The body block is bound only for non-empty content; otherwise its views keep their
        // layout defaults.
        if (!TextUtils.isEmpty(content)) {
            HtmlExpand(fragment, view, content);
        }

        Thread.Post goldenComment = thread.getGoldenComment();
        if (goldenComment != null) {
            view.findViewById(R.id.layout_comment).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.text_comment)).setText(goldenComment.content.body);
        }

        TextView deleteButton = (TextView)view.findViewById(R.id.action_delete);
        // Hidden first so that binding a view again never leaves an old delete button showing. It
        // becomes visible only when the current account's UUID matches the author's and the thread
        // has no replies. The listener is still attached for the author when replies exist.
        deleteButton.setVisibility(View.GONE);
        UserRefExtra userProfileExtra = thread.getUserProfileExtra();
        if (userProfileExtra != null && userProfileExtra.getUUID() != null && context.getAccount() != null) {
            if (userProfileExtra.getUUID().equals(context.getAccount().getUuid())) {
                if (thread.getReplies() == null || thread.getReplies().size() == 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                }
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.showDialog(fragment.getActivity(),
                                R.string.action_delete,
                                R.string.delete_qa_title,
                                R.string.action_cancel,
                                R.string.delete_qa_title_ok,
                                null,
                                new Action0() {
                                    @Override
                                    public void call() {
                                        threadApi.deleteSchoolQuestion(thread.getId())
                                                .subscribe(new Action1<Api.EmptyData>() {
                                                    @Override
                                                    public void call(Api.EmptyData data) {
                                                        // The fragment may be detached by the time the
                                                        // delete response arrives, so the activity is
                                                        // checked before finishing it.
                                                        if (fragment.getActivity() != null) {
                                                            fragment.getActivity().finish();
                                                        }
                                                    }
                                                }, new Action1<Throwable>() {
                                                    @Override
                                                    public void call(Throwable throwable) {
                                                        // Delete failed; keep the screen open
                                                    }
                                                });
                                    }
                                });
                    }
                });
            }
        }
    }
}
