/*
 * Shows one checklist as a deck of task cards followed by a button for adding a custom task. An
 * overflow menu offers deleting the checklist or application, opening its program or tutorial, and
 * updating the offer decision. onViewCreated reads the id and kind from the arguments and calls
 * loadChecklist, which fetches the checklist through TaskApi, stores it, rebuilds the adapter and
 * installs the menu button in ChecklistActivity. Task cards and the add dialog report changes by
 * posting UPDATE_CHECKLIST to the handler, which reloads the whole checklist; pull to refresh and
 * a returning offer screen also reload it. The menu reads the last loaded checklist, and it can
 * only be opened after a load that returned a checklist.
 */
package com.dorratec.android.dorratec.ui.checklist;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.TaskApi;
import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.offer.HomeActivity;
import com.dorratec.android.dorratec.ui.tutorial.TutorialActivity;
import com.dorratec.android.dorratec.utils.ViewUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class ChecklistFragment extends DeckFragment {
    public static final String ARG_ID = "id";
    public static final String ARG_KIND = "kind";
    /**
     * Message code that makes the handler reload. Task cards and the add-task dialog send it after
     * a change.
     */
    private static final int UPDATE_CHECKLIST = 10;

    private TaskApi taskApi;
    private String checklistId;
    private String checklistKind;
    private ChecklistExtra checklist;
    private PopupWindow popupWindow;
    /**
     * Measured in onCreateView and passed to Utils.showPopWindow.
     */
    private int screenHeight;

    public static ChecklistFragment createFragment(String id, String kind) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ID, id);
        bundle.putString(ARG_KIND, kind);

        ChecklistFragment fragment = new ChecklistFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Dismisses the popup only if it is still showing, then clears the field. Later calls from the
     * dismiss callback or from menu actions therefore do nothing.
     */
    private void disappearMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * True only when the checklist has a program and that program reports isProgram. A missing
     * program gives false.
     */
    private boolean isShowOffer() {
        return checklist.getProgram() != null && checklist.getProgram().isProgram();
    }

    /**
     * isApplication chooses between two menu sections. The program section shows the offer action
     * only when isShowOffer is true. The tutorial section hides the tutorial action when the
     * checklist has no tutorial id. The delete actions are wired in both cases.
     */
    private void showMenu(boolean isApplication, boolean isShowOffer) {
        Utils.sendTrackerByEvent("checklist_task_editor");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.activity_menu, null);
        popupWindow = Utils.showPopWindow(view, new Action0() {
            @Override
            public void call() {
                disappearMenu();
            }
        }, getActivity().findViewById(R.id.company_feedback), R.style.popupAlphaAnimation, screenHeight);
        final LinearLayout tutorialLayout = (LinearLayout) view.findViewById(R.id.layout_tutorial);
        LinearLayout programLayout = (LinearLayout) view.findViewById(R.id.layout_program);
        final TextView updateOfferTv = (TextView) view.findViewById(R.id.action_offer_update_decision);
        // A null offer id selects the submit wording, and it makes the offer action pass null to
        // HomeActivity instead of an id.
        boolean offerEmpty = checklist.getOfferId() == null;

        if (isApplication) {
            programLayout.setVisibility(View.VISIBLE);
            tutorialLayout.setVisibility(View.GONE);
            updateOfferTv.setVisibility(isShowOffer ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.action_offer_update_decision_line).setVisibility(isShowOffer ? View.VISIBLE : View.GONE);
            updateOfferTv.setText(offerEmpty ? R.string.offer_submit_decision : R.string.offer_update_decision);
        } else {
            View actionTutorial = view.findViewById(R.id.action_tutorial);
            if (checklist.getTutorialId() == null) {
                actionTutorial.setVisibility(View.GONE);
            } else {
                actionTutorial.setVisibility(View.VISIBLE);
            }

            programLayout.setVisibility(View.GONE);
            tutorialLayout.setVisibility(View.VISIBLE);
        }

        // Touching the spinner area closes the popup. Returning false lets the touch go on to
        // other handlers.
        view.findViewById(R.id.layout_group_spinner).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                disappearMenu();
                return false;
            }
        });

        final boolean finalOfferEmpty = offerEmpty;
        updateOfferTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started with CHANGE_OFFER_STATUS so that ChecklistActivity reloads this
                // checklist when the offer screen returns RESULT_OK.
                HomeActivity.startActivity(getActivity(), checklist.getId(), finalOfferEmpty ? null : checklist.getOfferId(), ChecklistActivity.CHANGE_OFFER_STATUS);

                disappearMenu();
            }
        });

        view.findViewById(R.id.action_tutorial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checklist != null) {
                    TutorialActivity.startActivity(getActivity(), checklist.getTutorialId(), false);

                    disappearMenu();
                }
            }
        });

        view.findViewById(R.id.action_delete_checklist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete runs only from the dialog's last action, the confirm button; cancel
                // has no callback.
                Utils.showDialog(getActivity(), R.string.title_delete_checklist, R.string.text_delete_checklist_prompt, R.string.action_cancel, R.string.action_delete, null, new Action0() {
                    @Override
                    public void call() {
                        final ProgressDialog progressDialog = ViewUtils.showWaitProgress(getActivity());
                        // finallyDo runs after success and after error alike. The progress dialog
                        // is dismissed either way, and the activity is finished if the fragment is
                        // still added. Both subscriber callbacks are empty, so the outcome is
                        // handled only in finallyDo.
                        taskApi.deleteChecklist(checklistId, checklistKind).observeOn(AndroidSchedulers.mainThread()).finallyDo(new Action0() {
                            @Override
                            public void call() {
                                progressDialog.dismiss();
                                if (isAdded()) {
                                    getActivity().finish();
                                }
                            }
                        }).subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object result) {
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
                    }
                });
                // Runs as soon as the confirmation dialog appears, not after the delete.
                disappearMenu();
            }
        });

        view.findViewById(R.id.action_program).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a program nothing happens, and the menu stays open.
                if (checklist != null && checklist.getProgram() != null) {
                    com.dorratec.android.dorratec.ui.program.HomeActivity.startActivity(getActivity(), checklist.getProgram().getId());

                    disappearMenu();
                }
            }
        });

        view.findViewById(R.id.action_delete_application).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showDialog(getActivity(), R.string.title_delete_application, R.string.text_delete_application_prompt, R.string.action_cancel, R.string.action_delete, null, new Action0() {
                    @Override
                    public void call() {
                        // The same delete call as for a checklist, but without a progress dialog.
                        // The activity finishes when the call ends, whether it succeeded or
                        // failed.
                        taskApi.deleteChecklist(checklistId, checklistKind).observeOn(AndroidSchedulers.mainThread()).finallyDo(new Action0() {
                            @Override
                            public void call() {
                                if (isAdded()) {
                                    getActivity().finish();
                                }
                            }
                        }).subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object result) {
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
                    }
                });
                disappearMenu();
            }
        });
    }

    /**
     * Created with Looper.myLooper() when the fragment is constructed, so messages are handled on
     * the thread that created the fragment.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_CHECKLIST:
                    loadChecklist();

                    break;
            }
        }
    };

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // load is empty because the items come from loadChecklist, not from the adapter.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
            }

            @Override
            public void swapItems(int i1, int i2) {
                // Drag reordering works only between two task cards, so the trailing button can't
                // be moved or swapped with a task.
                if (getItem(i1) instanceof TaskItem && getItem(i2) instanceof TaskItem) {
                    super.swapItems(i1, i2);
                }
            }
        };
    }

    public void loadChecklist() {
        // unsubscribeWhenStopped ties the request to the fragment's lifecycle. A null result
        // leaves the list and the refresh state as they were.
        unsubscribeWhenStopped(wrapObservable(taskApi.getChecklist(checklistId, checklistKind)).subscribe(new Action1<ChecklistExtra>() {
            @Override
            public void call(ChecklistExtra checklist) {
                if (checklist != null) {
                    ChecklistFragment.this.checklist = checklist;

                    FragmentActivity activity = getActivity();
                    // The menu button and the title are set only when the host is
                    // ChecklistActivity.
                    if (activity instanceof ChecklistActivity) {
                        ((ChecklistActivity) activity).setMenuPoint(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reads the field at tap time, so the menu reflects the checklist
                                // loaded most recently.
                                if (ChecklistFragment.this.checklist.isApplication(checklistKind)) {
                                    showMenu(true, isShowOffer());
                                } else {
                                    showMenu(false, false);
                                }
                            }
                        });
                    }

                    // The program's institute name takes precedence over the caption. With
                    // neither, the title keeps its previous value.
                    if (ChecklistFragment.this.checklist.getProgram() != null) {
                        if (activity instanceof ChecklistActivity) {
                            ((ChecklistActivity) activity).setTitle(ChecklistFragment.this.checklist.getProgram().getInstituteName());
                        }
                    } else if (ChecklistFragment.this.checklist.getCaption() != null && activity instanceof ChecklistActivity) {
                        ((ChecklistActivity) activity).setTitle(ChecklistFragment.this.checklist.getCaption());
                    }

                    // The adapter is rebuilt from scratch on each load: one TaskItem per task in
                    // list order, then the customize button last.
                    getAdapter().clearItems();

                    for (ChecklistExtra.Task task : ChecklistFragment.this.checklist.getTasks()) {
                        getAdapter().addItem(new TaskItem(ChecklistFragment.this, ChecklistFragment.this.checklist, checklistKind, task, new Action1<ChecklistExtra>() {
                            @Override
                            public void call(ChecklistExtra checklist) {
                                handler.sendEmptyMessage(UPDATE_CHECKLIST);
                            }
                        }));
                    }

                    getAdapter().addItem(new ChecklistsButtonItem(ChecklistFragment.this, R.string.checklist_customize, new Action0() {
                        @Override
                        public void call() {
                            AddTaskDialogFragment fragment = new AddTaskDialogFragment();
                            fragment.setChecklist(ChecklistFragment.this.checklist, checklistKind, new Action1<ChecklistExtra>() {
                                @Override
                                public void call(ChecklistExtra checklist) {
                                    handler.sendEmptyMessage(UPDATE_CHECKLIST);
                                }
                            });
                            fragment.show(getActivity().getSupportFragmentManager(), "task");
                        }
                    }));

                    // Ends the pull-to-refresh indicator before the adapter is notified of the new
                    // items.
                    setRefreshComplete();
                    getAdapter().setCursor(null);
                    getAdapter().notifyDataSetChanged();
                }
            }
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created here, before the view exists, because onViewCreated calls loadChecklist, which
        // needs it.
        taskApi = new TaskApi();

        screenHeight = Utils.getScreenHeight(getActivity());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Dragging is switched on in onViewCreated and switched off here when the view goes away.
        isDragging = false;
        super.onDestroyView();
    }

    @Override
    public void onRefreshStarted() {
        loadChecklist();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both arguments come from createFragment, and either is null if the caller passed null.
        checklistId = getArguments().getString(ARG_ID);
        checklistKind = getArguments().getString(ARG_KIND);
        isDragging = true;
        loadChecklist();
    }
}
