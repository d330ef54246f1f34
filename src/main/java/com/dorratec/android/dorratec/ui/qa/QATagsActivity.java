/*
 * Hosts a question list fragment under a header with a horizontal row of tag-kind chips and a
 * filter bar whose popup lists the labels of the selected kind. The chips are added by
 * showTagsKindHorizontal, and currentTagsKind, currentLabel and saveFilter hold the selection.
 * Picking a chip or a popup label updates them and calls onSearch, which passes a label string to
 * the fragment. Each kind's last chosen label is kept in saveFilter by kind key, so returning to a
 * kind restores its filter. Analytics events go out on creation and whenever a chip is drawn as
 * selected.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.TagsKind;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class QATagsActivity extends BaseActivity {

    /**
     * Passed to the fragment by constant name, because startActivity stores toString() in the
     * intent.
     */
    public enum TagsKindType {INSTITUTE, FIELD_OF_STUDY, OTHER}

    LinearLayout layoutTags;

    /**
     * Intent extra keys: the default kind key, the kind type's name and a string resource id for
     * the header title.
     */
    public static String DEFAULT_TAGS_KIND_KEY = "default_tags_kind_key";
    public static String TAGS_KIND_TYPE = "tags_kind_type";
    /**
     * Label chosen in the popup for the current kind; null means none is chosen, which the chip
     * handler treats as searching all labels.
     */
    String currentLabel;
    /**
     * Kind whose chip is highlighted; set only through showTagsFilter, and null until
     * showTagsKindHorizontal first runs, which keeps the filter bar click from opening the popup.
     */
    TagsKind currentTagsKind;
    public static String TAGS_KIND_TITLE = "tags_kind_title";
    private HorizontalScrollView horizontalscrollview;
    private LinearLayout layoutTagsFilter;
    TextView textTagsFilter;
    private TextView textTagsFilterSpinner;

    /**
     * Rebuilt on every open and set back to null once dismissed.
     */
    private PopupWindow popWindow;

    public static void startActivity(Activity activity, String defaultKey, TagsKindType tagsKindType) {
        startActivity(activity, defaultKey, tagsKindType, R.string.QA_tags_title);
    }

    /**
     * The kind type is optional: when it is null no extra is written and the fragment receives
     * null for it.
     */
    public static void startActivity(Activity activity, String defaultKey, TagsKindType tagsKindType, int titleRes) {
        Intent intent = new Intent(activity, QATagsActivity.class);
        intent.putExtra(DEFAULT_TAGS_KIND_KEY, defaultKey);
        if (tagsKindType != null) {
            intent.putExtra(TAGS_KIND_TYPE, tagsKindType.toString());
        }
        intent.putExtra(TAGS_KIND_TITLE, titleRes);
        activity.startActivity(intent);
    }

    private QATagsFragment qaTagsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_qa_tags);

        // Reports app start to the push service for this screen.
        PushAgent.getInstance(this).onAppStart();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutTagsFilter = (LinearLayout) findViewById(R.id.layout_tags_filter);
        textTagsFilter = (TextView) findViewById(R.id.textview_tags_filter);
        textTagsFilterSpinner = (TextView) findViewById(R.id.textview_tags_filter_spinner);
        layoutTags = (LinearLayout) findViewById(R.id.layout_tags);
        layoutTags.removeAllViews();
        horizontalscrollview = (HorizontalScrollView) findViewById(R.id.horizontalscrollview);

        // The popup needs the current kind's labels, so clicks before a kind is known are ignored.
        layoutTagsFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTagsKind != null && currentTagsKind.getLabels() != null) {
                    showPopWindow();
                }
            }
        });

        String defaultTagsKind = getIntent().getStringExtra(DEFAULT_TAGS_KIND_KEY);

        // Key "misc" opens this screen as the apply section, tracked under a separate event.
        if (defaultTagsKind != null && defaultTagsKind.equals("misc")) {
            Utils.sendTrackerByEvent("apply_qa");
        } else {
            Utils.sendTrackerByEvent("qa_tag");
        }

        // Falls back to the default title when the extra is absent.
        int title = getIntent().getIntExtra(TAGS_KIND_TITLE, R.string.QA_tags_title);
        ((TextView) findViewById(R.id.title)).setText(title);

        // The kind type extra is null when the caller passed no type.
        qaTagsFragment = QATagsFragment.createFragment(defaultTagsKind, getIntent().getStringExtra(TAGS_KIND_TYPE));
        setFragment(R.id.container, qaTagsFragment);
    }

    /**
     * Last label chosen per kind, keyed by kind key, so switching away and back restores that
     * kind's filter.
     */
    HashMap<String, String> saveFilter = new HashMap<String, String>();

    /**
     * Searches the fragment by label; the "all" label searches every label of the current kind.
     */
    private void onSearch(String label) {
        if (qaTagsFragment != null) {
            String labelSearch = label;
            // Needs currentTagsKind set whenever the label is the localized "all" string, because
            // its getLabelsStr() then supplies the search term.
            if (labelSearch != null && labelSearch.equals(getResources().getString(R.string.QA_all))) {
                labelSearch = currentTagsKind.getLabelsStr();
            }
            qaTagsFragment.onSearch(null, labelSearch);
        }
    }

    public void showPopWindow() {
        View view = getLayoutInflater().inflate(R.layout.view_for_qa_tags_filter_list, null);
        // Focusable so the window receives the back key.
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // A background drawable, together with setOutsideTouchable, lets touches outside the
        // window dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // Resets the spinner text however the window closes.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                disappearPopWindow();
            }
        });

        // The spinner reads as search-for while the popup is open; disappearPopWindow restores it.
        textTagsFilterSpinner.setText(R.string.QA_search_for);

        popWindow.showAsDropDown(findViewById(R.id.menu));
        ListView listView = (ListView) view.findViewById(R.id.list);
        final QATagsFilterAdapter qaTagsFilterAdapter = new QATagsFilterAdapter(QATagsActivity.this, currentTagsKind.getLabels(), new Action1<String>() {
            @Override
            public void call(String label) {
                // Tapping the label already in effect just closes the popup without a new search.
                if (currentLabel != null && currentLabel.equals(label)) {
                    disappearPopWindow();
                } else {
                    currentLabel = label;
                    onSearch(currentLabel);

                    // Saved under the kind key so the chip handler can restore it later.
                    saveFilter.put(currentTagsKind.getKey(), currentLabel);
                    textTagsFilter.setText(currentLabel);
                    disappearPopWindow();
                }
            }
        });
        // Marks the active label in the list; null leaves nothing highlighted.
        qaTagsFilterAdapter.setCurrentLabel(currentLabel);
        listView.setAdapter(qaTagsFilterAdapter);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        disappearPopWindow();
                    }
                }
                // Returning false lets the back key continue to other handlers.
                return false;
            }
        });
    }

    /**
     * Returns true only when a showing window was dismissed; the spinner text is reset on every
     * call.
     */
    final boolean disappearPopWindow() {
        textTagsFilterSpinner.setText(R.string.QA_more);

        boolean result = false;
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            result = true;
        }
        return result;
    }

    /**
     * Appends one chip per kind to layoutTags; the parameter only seeds currentTagsKind on the
     * first call, and later calls keep the kind already selected.
     */
    public void showTagsKindHorizontal(List<TagsKind> tagsKinds, TagsKind currentTagsKindParam) {
        if (currentTagsKind == null) {
            showTagsFilter(currentTagsKindParam);
        }

        for (TagsKind tagsKind : tagsKinds) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_for_qa_tags_item_layout, null);
            TextView textview = (TextView) view.findViewById(R.id.textview);
            textview.setText(tagsKind.getTagName());

            boolean isCurrent = false;
            if (currentTagsKind != null && currentTagsKind.equals(tagsKind)) {
                isCurrent = true;
            }

            // Drawing a chip as selected also sends its kind's tracker event.
            updateViewBgColor(textview, isCurrent, currentTagsKind);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disappearPopWindow();

                    // Each chip's tag holds its TagsKind, set below before the chip is added.
                    TagsKind tagsKind = (TagsKind) v.getTag();
                    // Clicking the selected chip again does nothing beyond closing the popup.
                    if (!tagsKind.equals(currentTagsKind)) {
                        // Must run before the lines below, which read the new currentTagsKind.
                        showTagsFilter(tagsKind);
                        updateView(layoutTags, currentTagsKind);

                        currentLabel = saveFilter.get(currentTagsKind.getKey());
                        String label = currentLabel;
                        // No saved label: the bar shows the all-labels text and the search uses
                        // the kind's combined label string directly.
                        if (currentLabel == null) {
                            textTagsFilter.setText(R.string.QA_tags_all_label);
                            label = currentTagsKind.getLabelsStr();
                        } else {
                            textTagsFilter.setText(currentLabel);
                        }
                        onSearch(label);
                    }
                }
            });
            view.setTag(tagsKind);
            layoutTags.addView(view);

            // Brings the selected chip into view once it has been laid out.
            if (isCurrent) {
                scrollToPlace(view, horizontalscrollview);
            }
        }
    }


    /**
     * Waits 50 ms so the chip's screen position and width are known, then scrolls by how far its
     * right edge passes the screen edge plus a header_height margin. Example: a chip at x 900 with
     * width 250 on a 1080-pixel screen gives 70, so the row scrolls 70 plus the margin; a chip
     * fully on screen gives zero or less and the row does not scroll.
     */
    private void scrollToPlace(final View view, final HorizontalScrollView horizontalScrollView) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location_a = new int[2];
                view.getLocationOnScreen(location_a);
                int xPosition_a = location_a[0];
                int zWidth = xPosition_a + view.getWidth() - Utils.getScreenWidth(QATagsActivity.this);
                if (zWidth > 0) {
                    horizontalScrollView.scrollBy(zWidth + getResources().getDimensionPixelSize(R.dimen.header_height), 0);//移动多少像素w
                }
            }
        }, 50);
    }

    /**
     * Re-highlights every chip by matching each child's TagsKind tag against the given kind; a
     * null kind leaves all chips unselected.
     */
    final void updateView(LinearLayout layout, TagsKind _currentTagsKind) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View childView = layout.getChildAt(i);

            if (childView != null) {
                TextView textview = (TextView) childView.findViewById(R.id.textview);
                TagsKind findTagsKind = (TagsKind) childView.getTag();
                boolean isSelect = false;
                if (findTagsKind != null && _currentTagsKind != null) {
                    if (findTagsKind.equals(_currentTagsKind)) {
                        isSelect = true;
                    }
                }
                updateViewBgColor(textview, isSelect, _currentTagsKind);
            }
        }
    }

    /**
     * Maps a kind key to its analytics event; keys not listed send nothing. The kind must be
     * non-null.
     */
    private void sendTrackerByEvent(TagsKind tagsKind) {
        if (tagsKind.getKey().equals("field_of_study")) {
            Utils.sendTrackerByEvent("qa_tag_fos");
        } else if (tagsKind.getKey().equals("feature_tag")) {
            Utils.sendTrackerByEvent("qa_tag_campus");
        } else if (tagsKind.getKey().equals("misc")) {
            Utils.sendTrackerByEvent("qa_tag_apply");
        } else if (tagsKind.getKey().equals("institute_zh")) {
            Utils.sendTrackerByEvent("qa_tag_in");
        } else if (tagsKind.getKey().equals("institute")) {
            Utils.sendTrackerByEvent("qa_tag_out");
        } else if (tagsKind.getKey().equals("hot_urriculum")) {
            Utils.sendTrackerByEvent("qa_tag_oversea");
        } else if (tagsKind.getKey().equals("curriculum_study")) {
            Utils.sendTrackerByEvent("qa_tag_course");
        }
    }

    /**
     * Only the selected branch tracks, using the kind passed in, which callers supply as
     * currentTagsKind.
     */
    private void updateViewBgColor(TextView textview, boolean isCurrent, TagsKind _currentTagsKind) {
        if (isCurrent) {
            textview.setBackgroundResource(R.drawable.view_for_qa_search_tags_press_layout_for_item);
            textview.setTextColor(getResources().getColor(android.R.color.white));
            sendTrackerByEvent(_currentTagsKind);
        } else {
            textview.setBackgroundResource(R.drawable.view_for_qa_search_tags_normal_layout_for_item);
            textview.setTextColor(getResources().getColor(R.color.colorqa_room_tags_text));
        }
    }

    /**
     * Shows the filter bar only for a kind with at least one label group, and stores the kind even
     * when it is null.
     */
    final void showTagsFilter(TagsKind _currentTagsKind) {
        if (_currentTagsKind != null && _currentTagsKind.getLabels() != null && _currentTagsKind.getLabels().size() > 0) {
            layoutTagsFilter.setVisibility(View.VISIBLE);
        } else {
            layoutTagsFilter.setVisibility(View.GONE);
        }
        this.currentTagsKind = _currentTagsKind;
    }
}
