/*
 * Hosts the assessment screens: it inflates one layout, caches its header, progress and bottom-bar
 * views, and swaps fragments into the content container. Fragments drive the bottom bar through
 * showNextType, whose Next mode decides which of the next, previous, combined previous/next or
 * complete controls is visible and which Action0 each runs. Two shared lists hold state across
 * fragments: saveDataList collects chosen KascExtra entries, whose count is written into the
 * number view, and notClickableTagList holds previous tags whose selected children
 * showSelectedData leaves out. An optional global-layout listener hides the bottom bar while the
 * soft keyboard is open.
 */
package com.dorratec.android.dorratec.ui.assessment;

import android.app.AlertDialog;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.KascExtra;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.adapter.KascListAdapter;
import com.dorratec.android.dorratec.ui.adapter.SimpleAdapter;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

public class BaseAssessmentActivity extends ShareBaseActivity {
    public static String TYPE_KEY = "type";
    private ProgressBar progressBar;
    /**
     * Selected entries in the order they were last added; contains and remove go through KascExtra
     * equality. The single-item add and the remove methods refresh the number view, the list
     * overload of addDataList does not.
     */
    public List<KascExtra> saveDataList;
    /**
     * Previous tags whose selected children showSelectedData skips unless the child reports
     * isChildUnknow. add does not check for duplicates, so a tag can appear more than once.
     */
    public List<String> notClickableTagList;
    private TextView centerTitle;
    private TextView txtTitle;
    private RelativeLayout rootNext;
    private TextView current;
    private TextView nextView;
    private TextView back;
    private TextView more;
    private TextView share;
    private String shareGA;
    private LinearLayout previousNextLayout;
    private LinearLayout previous;
    private LinearLayout root;
    /**
     * Kept so removeLayoutChangeListener can detach the same instance that setLayoutChangeListener
     * attached.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Bottom-bar modes handled by showNextType; NONE hides the bar, while LOADING and FINISH show
     * the next label with no click action.
     */
    public static enum Next {
        NEXT, PREVIOUS, COMPLETE, NONE, LOADING, FINISH, PREVIOUS_NEXT
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_main_layout);
        // Both lists are created here, so the list helpers below only work after onCreate has run.
        saveDataList = new ArrayList<KascExtra>();
        notClickableTagList = new ArrayList<String>();
        root = (LinearLayout) findViewById(R.id.root);
        centerTitle = (TextView) findViewById(R.id.title_content);
        txtTitle = (TextView) findViewById(R.id.title);
        back = (TextView) findViewById(R.id.txt_back);
        previous = (LinearLayout) findViewById(R.id.previous);
        previousNextLayout = (LinearLayout) findViewById(R.id.previous_next_layout);
        rootNext = (RelativeLayout) findViewById(R.id.root_next);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        current = (TextView) findViewById(R.id.txt_current_progress);
        nextView = (TextView) findViewById(R.id.next);
        more = (TextView) findViewById(R.id.txt_close);
        share = (TextView) findViewById(R.id.text_share);
    }

    /**
     * Both overloads write into the header title view; the int overload resolves a string
     * resource.
     */
    @Override
    public void setTitle(int resId) {
        txtTitle.setText(resId);
    }

    @Override
    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    /**
     * The progress row and the center title are shown or hidden together.
     */
    public void isShowProgressBar(boolean show) {
        findViewById(R.id.root_progress).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.title_content).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void isShowNext(boolean show) {
        rootNext.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void isShowShareView(boolean share, boolean more) {
        this.more.setVisibility(more ? View.VISIBLE : View.GONE);
        this.share.setVisibility(share ? View.VISIBLE : View.GONE);
    }

    public void isShowBack(boolean show) {
        this.back.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The same value feeds the percent label, so 40 gives the text "40%"; the value is shown as
     * given.
     */
    public void setProgressBar(int progress) {
        this.progressBar.setProgress(progress);
        this.current.setText(progress + "%");
    }

    /**
     * Remove-then-add keeps one copy and moves an existing entry to the end of the list. The count
     * is refreshed only for entries with a next list or a previous tag, the same test the complete
     * popup uses to decide which entries get a chip.
     */
    public void addDataList(KascExtra kascExtra) {
        if (saveDataList.contains(kascExtra)) {
            saveDataList.remove(kascExtra);
        }
        saveDataList.add(kascExtra);
        if (kascExtra.getNextList() != null || kascExtra.getPrevious() != null) {
            showSelectedNumber();
        }
    }

    /**
     * Replaces the whole list with the given entries without refreshing the number view; call
     * showSelectedNumber afterwards if the count must be shown.
     */
    public void addDataList(List<KascExtra> kascExtra) {
        saveDataList.clear();
        saveDataList.addAll(kascExtra);
    }

    /**
     * Drops every entry whose previous tag equals pre, except an entry whose own key is pre.
     * Matches are gathered first and removed in one call, since removing while iterating
     * saveDataList would throw ConcurrentModificationException.
     */
    public void removeDataListBySamePrevious(String pre) {
        List<KascExtra> kascExtraList = new ArrayList<KascExtra>();
        for (KascExtra extra : saveDataList) {
            if (extra.getPrevious() != null && extra.getPrevious().equals(pre) && !extra.getKey().equals(pre)) {
                kascExtraList.add(extra);
            }
        }
        saveDataList.removeAll(kascExtraList);
        showSelectedNumber();
    }

    public void removeDataListItem(KascExtra kascExtra) {
        saveDataList.remove(kascExtra);
        showSelectedNumber();
    }

    public List<KascExtra> getSaveDataList() {
        return saveDataList;
    }

    public boolean isBelongSaveDataList(KascExtra kascExtra) {
        return saveDataList.contains(kascExtra);
    }

    /**
     * Shows the more button and picks the share label for the given type; a type not listed in the
     * switch keeps the label from an earlier call. Both buttons pass the txt_close id, the same
     * label and the type to the inherited share helpers, differing only in which helper they call.
     */
    public void showMoreView(final AssessmentExtra.AssessmentType type) {
        more.setVisibility(View.VISIBLE);
        switch (type) {
            case OVERSEAS_UNDERGRADUATE:
                shareGA = "share_\u672c\u79d1\u6d4b\u8bc4";
                break;
            case OVERSEAS_MASTER:
                shareGA = "share_\u7855\u58eb\u6d4b\u8bc4";
                break;
            case OVERSEAS_PHD:
                shareGA = "share_\u535a\u58eb\u6d4b\u8bc4";
                break;
            case KASC:
                shareGA = "share_\u804c\u4e1a\u6d4b\u8bc4";
                break;
            case FIELD_OF_STUDY:
                shareGA = "share_ceping_zhuanye_";
                break;
        }
        more.setText(R.string.overseas_assessment_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAssessment(R.id.txt_close, shareGA, type, false);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAssessmentMenu(R.id.txt_close, shareGA, type, false);
            }
        });
    }

    public void showNextType(final KascListAdapter kascListAdapter, Next next, String title, final Action0 action0) {
        showNextType(kascListAdapter, next, title, action0, null);
    }

    /**
     * Resets the next view to white text on the blue bar and shows the bar before the switch, so
     * NONE, LOADING and FINISH override those defaults inside their cases. A null title keeps
     * whatever text the next view already has.
     */
    public void showNextType(final KascListAdapter kascListAdapter, Next next, String title, final Action0 action0, final Action0 action1) {
        nextView.setTextColor(getResources().getColor(R.color.white));
        if (title != null) {
            nextView.setText(title);
        }
        rootNext.setVisibility(View.VISIBLE);
        rootNext.setBackgroundColor(getResources().getColor(R.color.overseas_assessment_blue));
        RelativeLayout completeLayout = (RelativeLayout) findViewById(R.id.layout_choose);
        // In NEXT and PREVIOUS a null action leaves any listener set by an earlier call in place.
        switch (next) {
            case NEXT:
                completeLayout.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                previous.setVisibility(View.GONE);
                nextView.setVisibility(View.VISIBLE);
                previousNextLayout.setVisibility(View.GONE);
                if (action0 != null) {
                    nextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            action0.call();
                        }
                    });
                }
                break;
            case PREVIOUS:
                previous.setVisibility(View.VISIBLE);
                completeLayout.setVisibility(View.GONE);
                back.setVisibility(View.VISIBLE);
                nextView.setVisibility(View.GONE);
                previousNextLayout.setVisibility(View.GONE);
                if (action0 != null) {
                    previous.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            action0.call();
                        }
                    });
                }
                break;
            case PREVIOUS_NEXT:
                previous.setVisibility(View.GONE);
                completeLayout.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                nextView.setVisibility(View.GONE);
                previousNextLayout.setVisibility(View.VISIBLE);
                // Both actions are called without a null check, so PREVIOUS_NEXT needs action0 for
                // the previous button and action1 for the next button.
                findViewById(R.id.previous_next).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        action0.call();
                    }
                });
                findViewById(R.id.previous_next_next).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        action1.call();
                    }
                });
                break;
            case COMPLETE:
                previous.setVisibility(View.GONE);
                completeLayout.setVisibility(View.VISIBLE);
                back.setVisibility(View.GONE);
                nextView.setVisibility(View.GONE);
                previousNextLayout.setVisibility(View.GONE);
                // Opens a full-width popup listing saved entries as removable chips; nothing opens
                // while the saved list is empty.
                findViewById(R.id.choose_look).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getSaveDataList().size() != 0) {
                            View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_kasc_look_pop, null);
                            final PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                            popWindow.setFocusable(true);
                            popWindow.setOutsideTouchable(true);
                            // A background drawable together with outside-touchable lets a touch
                            // outside the popup dismiss it.
                            popWindow.setBackgroundDrawable(new BitmapDrawable());
                            // The negative y offset of screen height plus anchor height shifts the
                            // dropdown upward from the anchor so it opens above the bottom bar.
                            popWindow.showAsDropDown(v, 0, -(Utils.getScreenHeight(BaseAssessmentActivity.this) + v.getMeasuredHeight()));
                            contentView.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (popWindow.isShowing()) {
                                        popWindow.dismiss();
                                    }
                                }
                            });
                            final FixGridLayout fixGridLayout = (FixGridLayout) contentView.findViewById(R.id.fix);
                            for (final KascExtra kascExtra : getSaveDataList()) {
                                // Only entries with a next list or a previous tag get a chip, so
                                // the chips can be fewer than the count shown in the number view.
                                if (kascExtra.getNextList() != null || kascExtra.getPrevious() != null) {
                                    final View item = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_kasc_look_career_item, null);
                                    ((TextView) item.findViewById(R.id.text_title)).setText(kascExtra.getTitle());
                                    item.findViewById(R.id.layout_view).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Undoes one selection: drops the entry, frees its
                                            // previous tag from the not-clickable list, clears its
                                            // selected flag, removes the chip and updates the
                                            // count. The popup closes once the list is empty, and
                                            // the adapter is redrawn so the list row loses its
                                            // selection.
                                            removeDataListItem(kascExtra);
                                            if (isBelongNotClickableTagList(kascExtra.getPrevious())) {
                                                removeNotClickableTagList(kascExtra.getPrevious());
                                            }
                                            kascExtra.setSelected(false);
                                            fixGridLayout.removeView(item);
                                            showSelectedNumber();
                                            if (getSaveDataList().size() == 0) {
                                                popWindow.dismiss();
                                            }
                                            if (kascListAdapter != null) {
                                                kascListAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                    fixGridLayout.addView(item);
                                }
                            }
                        }
                    }
                });
                // choose_finish gets a listener only when action0 is given.
                if (action0 != null) {
                    findViewById(R.id.choose_finish).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            action0.call();
                        }
                    });
                }
                break;
            // Only hides the bar; the other controls keep the visibility from the previous mode.
            case NONE:
                rootNext.setVisibility(View.GONE);
                break;
            // Next shows as a non-clickable label in title color on a white bar, and the more
            // button is hidden too.
            case LOADING:
                completeLayout.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                more.setVisibility(View.GONE);
                previous.setVisibility(View.GONE);
                previousNextLayout.setVisibility(View.GONE);
                nextView.setVisibility(View.VISIBLE);
                nextView.setOnClickListener(null);
                nextView.setTextColor(getResources().getColor(R.color.title_color));
                rootNext.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Same as LOADING but keeps the white-on-blue look.
            case FINISH:
                completeLayout.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                more.setVisibility(View.GONE);
                previous.setVisibility(View.GONE);
                previousNextLayout.setVisibility(View.GONE);
                nextView.setVisibility(View.VISIBLE);
                nextView.setOnClickListener(null);
                nextView.setTextColor(getResources().getColor(R.color.white));
                rootNext.setBackgroundColor(getResources().getColor(R.color.overseas_assessment_blue));
                break;
        }
    }

    public void setCenterTitle(int title) {
        setCenterTitle(getString(title));
    }

    public void setCenterTitle(String title) {
        centerTitle.setText(title);
    }

    /**
     * Only turns bold on, never off; a size of zero or less keeps the current size, and a positive
     * size is taken in sp by setTextSize.
     */
    public void setCenterTitleStyle(boolean bold, int size) {
        if (bold) {
            centerTitle.getPaint().setFakeBoldText(true);
        }
        if (size > 0) {
            centerTitle.setTextSize(size);
        }
    }

    public int getProgressBar() {
        return progressBar.getProgress();
    }

    /**
     * Fills a field with the chosen value, switches it to the normal title color and hides its
     * error view.
     */
    public void setText(TextView textView, TextView errorView, String string) {
        textView.setText(string);
        textView.setTextColor(getResources().getColor(R.color.title_color));
        errorView.setVisibility(View.GONE);
    }

    public void clearSaveData() {
        saveDataList.clear();
        showSelectedNumber();
    }

    /**
     * Walks the tree depth first, adding an entry's children before the entry itself. A selected
     * CAN_SELECT entry is added unless its previous tag is marked not clickable, with
     * isChildUnknow as the exception; a PROFICIENCY entry is added when its proficiency is past
     * the first enum constant and its previous tag is not marked. Already saved entries move to
     * the end through addDataList.
     */
    public void showSelectedData(List<KascExtra> kascExtraTags) {
        for (KascExtra extra : kascExtraTags) {
            if (extra.getNextList() != null) {
                showSelectedData(extra.getNextList());
            }
            if (extra.getType() == KascExtra.Type.CAN_SELECT && extra.getSelected()) {
                if (!getNotClickableTagList().contains(extra.getPrevious()) || extra.isChildUnknow()) {
                    addDataList(extra);
                }
            }
            if (extra.getType() == KascExtra.Type.PROFICIENCY && extra.getProficiency().ordinal() > 0 && !getNotClickableTagList().contains(extra.getPrevious())) {
                addDataList(extra);
            }
        }
        showSelectedNumber();
    }

    public void showSelectedNumber() {
        TextView textView = (TextView) findViewById(R.id.number);
        // Concatenating with an empty string passes a CharSequence; setText with a bare int would
        // be looked up as a string resource id.
        textView.setText("" + saveDataList.size());
    }

    public void removeLayoutChangeListener() {
        // removeOnGlobalLayoutListener only exists from API 16, matching the guard in
        // setLayoutChangeListener.
        if (Build.VERSION.SDK_INT >= 16) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    public void setLayoutChangeListener() {
        if (Build.VERSION.SDK_INT >= 16) {
            // Hide the bottom bar while the soft keyboard takes up part of the window.
            globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect rect = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    Point size = new Point();
                    getWindowManager().getDefaultDisplay().getSize(size);
                    // The visible frame stops above the keyboard, so its gap to the display height
                    // is taken as the keyboard height. Display height 1920 and visible bottom 1200
                    // give 720, which hides the bar; a bottom of 1920 gives 0 and shows it.
                    int keyboardHeight = size.y - rect.bottom;
                    if (keyboardHeight <= 0) {
                        isShowNext(true);
                    } else {
                        isShowNext(false);
                    }
                }
            };
            root.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Non-cancelable picker dialog whose list comes from SimpleAdapter filled for the given type
     * and bound to the fragment now in the content container. Picking a row writes its text into
     * textView through setText, then closes the dialog.
     */
    public void showDialog(int type, final TextView textView, final TextView errorView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View layout = getLayoutInflater().inflate(R.layout.dialog_offer_status, null);
        layout.findViewById(R.id.text_title).setVisibility(View.GONE);
        ListView listView = (ListView) layout.findViewById(R.id.list);
        final SimpleAdapter simpleAdapter = new SimpleAdapter(getCurrentFragment());
        simpleAdapter.setDataList(type, null);
        listView.setAdapter(simpleAdapter);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String item = simpleAdapter.getItem(position).toString();
                setText(textView, errorView, item);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Replaces the content fragment with slide animations; commitAllowingStateLoss lets the commit
     * go through after state has been saved, at the cost of the change being lost if the activity
     * is recreated. With addBack the transaction goes on the back stack, so back undoes it.
     */
    public void setFragment(Fragment fragment, boolean addBack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_enter, R.anim.slide_in_exit, R.anim.slide_out_enter, R.anim.slide_out_exit);
        if (addBack) {
            fragmentTransaction.replace(R.id.content, fragment).addToBackStack(null).commitAllowingStateLoss();
        } else {
            fragmentTransaction.replace(R.id.content, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * With addBack the fragment is added on top of the current one under the given tag, and the
     * back-stack entry carries the same name, so getCurrentFragment(tag) can find it. Without
     * addBack it falls back to a replace that ignores the tag.
     */
    public void setAddFragment(Fragment fragment, boolean addBack, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_enter, R.anim.slide_in_exit, R.anim.slide_out_enter, R.anim.slide_out_exit);
        if (addBack) {
            fragmentTransaction.add(R.id.content, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
        } else {
            fragmentTransaction.replace(R.id.content, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Returns the fragment most recently added to the content container, or null if none is there.
     */
    public Fragment getCurrentFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        return supportFragmentManager.findFragmentById(R.id.content);
    }

    public Fragment getCurrentFragment(String tag) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        return supportFragmentManager.findFragmentByTag(tag);
    }

    public void post(AssessmentExtra.AssessmentType assessmentType, Action0 postAction) {
    }

    /**
     * action0 is called without a null check, so a non-null action is required.
     */
    public void setBackAction(final Action0 action0) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action0.call();
            }
        });
    }

    public List<String> getNotClickableTagList() {
        return notClickableTagList;
    }

    public boolean isBelongNotClickableTagList(String tag) {
        return notClickableTagList.contains(tag);
    }

    public void addNotClickableTagList(String tag) {
        notClickableTagList.add(tag);
    }

    /**
     * List.remove drops only the first matching occurrence of the tag.
     */
    public void removeNotClickableTagList(String tag) {
        notClickableTagList.remove(tag);
    }

    public void clearNotClickableTagData() {
        notClickableTagList.clear();
    }
}
