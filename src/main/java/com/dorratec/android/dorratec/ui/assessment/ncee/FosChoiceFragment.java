/*
 * Builds a two-level expandable list of fields of study under seven fixed category headers, lets
 * the user tick fields, and hands the ticked set to NCEEActivity. onCreateView resets the
 * activity's selection state and may seed activity.fosList from the saved profile. It then wires
 * the row click handler and calls loadData, which fetches the fields, buckets them by category and
 * installs the adapter. Ticks are held on the activity through addDataList and removeDataListItem,
 * not in this fragment. showNext copies them into activity.fosList, then either uploads them and
 * opens the result page in edit mode, or goes back a step.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.api.AssessmentGaoKaoParams;
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.KascExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.adapter.KascListAdapter;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;
import com.dorratec.android.dorratec.ui.assessment.WebViewActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.android.observables.AndroidObservable;
import rx.functions.Action0;
import rx.functions.Action1;

public class FosChoiceFragment extends Fragment {

    /**
     * Host activity, assigned only when getActivity() is an NCEEActivity; loadData and the click
     * handler are wired only in that case, because they dereference it.
     */
    private NCEEActivity activity;
    private KascListAdapter adapter;
    /**
     * Holds the seven category headers built in loadData; it is also handed to
     * activity.showSelectedData when a row flagged isChildUnknow is unticked.
     */
    private List<KascExtra> dataExtraList;
    private ListView listView;
    /**
     * Read from the arguments in onCreateView; when true, the proceed action uploads the choices
     * instead of going back a step.
     */
    private boolean isChanged;

    /**
     * The flag travels in the arguments Bundle under NCEE_CHANGED, so it survives fragment
     * recreation; onCreateView reads it back from there.
     */
    public static FosChoiceFragment createFragment(boolean isChanged) {
        FosChoiceFragment fragment = new FosChoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(NCEEActivity.NCEE_CHANGED, isChanged);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadData() {
        // bindFragment ties delivery to this fragment's lifecycle, and take(1) keeps only the
        // first emission, so the headers are built once per subscription.
        AndroidObservable.bindFragment(this, new FieldOfStudyApi().getFieldOfStudies(0))
                .take(1)
                .subscribe(new Action1<Collection<FieldOfStudyExtra>>() {
                    @Override
                    public void call(Collection<FieldOfStudyExtra> fieldOfStudyExtras) {
                        // A null collection leaves the list empty with no Next action offered;
                        // errors reach the empty handler below and have the same visible result.
                        if (fieldOfStudyExtras != null) {

                            // Each header is a STRING-typed KascExtra with no parent and the
                            // category code as its key; its children are gathered in the matching
                            // list and attached after the loop.
                            KascExtra naturalSciences = new KascExtra(null, "理学",
                                    "natural_sciences", KascExtra.Type.STRING);
                            List<KascExtra> naturalSciencesList = new ArrayList<>();

                            KascExtra engineering = new KascExtra(null, "工学", "engineering_and_technology",
                                    KascExtra.Type.STRING);
                            List<KascExtra> engineeringList = new ArrayList<>();

                            KascExtra agriculture = new KascExtra(null, "农学", "agriculture_category",
                                    KascExtra.Type.STRING);
                            List<KascExtra> agricultureList = new ArrayList<>();

                            KascExtra medicine = new KascExtra(null, "医学", "medicine_category",
                                    KascExtra.Type.STRING);
                            List<KascExtra> medicineList = new ArrayList<>();

                            KascExtra socialSciences = new KascExtra(null, "社会科学", "social_sciences",
                                    KascExtra.Type.STRING);
                            List<KascExtra> socialSciencesList = new ArrayList<>();

                            KascExtra artsAndHumanities = new KascExtra(null, "人文艺术", "arts_and_humanities",
                                    KascExtra.Type.STRING);
                            List<KascExtra> artsAndHumanitiesList = new ArrayList<>();

                            KascExtra business = new KascExtra(null, "商学与管理",
                                    "business_and_management", KascExtra.Type.STRING);
                            List<KascExtra> businessList = new ArrayList<>();

                            // Each field becomes a CAN_SELECT child keyed by its id, labelled with
                            // getChinaName and carrying its category code as the first argument.
                            // For example, a field whose category is "medicine_category" lands
                            // only in medicineList. A code that matches none of the seven cases is
                            // dropped without notice.
                            for (FieldOfStudyExtra fieldOfStudyExtra : fieldOfStudyExtras) {
                                switch (fieldOfStudyExtra.getCategory()) {
                                    case "natural_sciences":
                                        naturalSciencesList.add(new KascExtra(fieldOfStudyExtra.getCategory(), fieldOfStudyExtra.getChinaName(),
                                                fieldOfStudyExtra.getId(), KascExtra.Type.CAN_SELECT));
                                        break;
                                    case "engineering_and_technology":
                                        engineeringList.add(new KascExtra(fieldOfStudyExtra.getCategory(), fieldOfStudyExtra.getChinaName(),
                                                fieldOfStudyExtra.getId(), KascExtra.Type.CAN_SELECT));
                                        break;
                                    case "agriculture_category":
                                        agricultureList.add(new KascExtra(fieldOfStudyExtra.getCategory(), fieldOfStudyExtra.getChinaName(),
                                                fieldOfStudyExtra.getId(), KascExtra.Type.CAN_SELECT));
                                        break;
                                    case "medicine_category":
                                        medicineList.add(new KascExtra(fieldOfStudyExtra.getCategory(), fieldOfStudyExtra.getChinaName(),
                                                fieldOfStudyExtra.getId(), KascExtra.Type.CAN_SELECT));
                                        break;
                                    case "social_sciences":
                                        socialSciencesList.add(new KascExtra(fieldOfStudyExtra.getCategory(), fieldOfStudyExtra.getChinaName(),
                                                fieldOfStudyExtra.getId(), KascExtra.Type.CAN_SELECT));
                                        break;
                                    case "arts_and_humanities":
                                        artsAndHumanitiesList.add(new KascExtra(fieldOfStudyExtra.getCategory(), fieldOfStudyExtra.getChinaName(),
                                                fieldOfStudyExtra.getId(), KascExtra.Type.CAN_SELECT));
                                        break;
                                    case "business_and_management":
                                        businessList.add(new KascExtra(fieldOfStudyExtra.getCategory(), fieldOfStudyExtra.getChinaName(),
                                                fieldOfStudyExtra.getId(), KascExtra.Type.CAN_SELECT));
                                        break;
                                }
                            }

                            // Children must be attached before the headers are shown, because
                            // expanding a header in the click handler inserts exactly its next
                            // list.
                            naturalSciences.setNextList(naturalSciencesList);
                            engineering.setNextList(engineeringList);
                            agriculture.setNextList(agricultureList);
                            medicine.setNextList(medicineList);
                            socialSciences.setNextList(socialSciencesList);
                            artsAndHumanities.setNextList(artsAndHumanitiesList);
                            business.setNextList(businessList);

                            // The order of these adds fixes the on-screen order of the headers.
                            dataExtraList.add(naturalSciences);
                            dataExtraList.add(engineering);
                            dataExtraList.add(agriculture);
                            dataExtraList.add(medicine);
                            dataExtraList.add(socialSciences);
                            dataExtraList.add(artsAndHumanities);
                            dataExtraList.add(business);

                            // The adapter receives activity.fosList together with the headers; in
                            // edit mode onCreateView has already filled fosList from the profile.
                            adapter.setData(dataExtraList, activity.fosList);
                            listView.setAdapter(adapter);

                            // The Next action is set up as COMPLETE only after data has arrived,
                            // and the activity then refreshes its selected-count display.
                            showNext(BaseAssessmentActivity.Next.COMPLETE, null);
                            activity.showSelectedNumber();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null, which holds when the fragment is built through
        // createFragment.
        isChanged = getArguments().getBoolean(NCEEActivity.NCEE_CHANGED);
        View root = inflater.inflate(R.layout.fragment_kasc_list, container, false);
        if (getActivity() instanceof NCEEActivity) {
            activity = (NCEEActivity) getActivity();
            // Clearing the saved data and the not-clickable tags first keeps selections made on
            // other steps from carrying into this list.
            activity.clearSaveData();
            activity.clearNotClickableTagData();

            activity.setTitle(getString(R.string.assessment_ncee_set_fos));
            // In edit mode with a loaded profile, fosList is replaced by the profile's field
            // preference; a null preference leaves fosList as it was.
            if (isChanged && activity.profileExtra != null) {
                if (activity.profileExtra.getFosPreference() != null) {
                    activity.fosList.clear();
                    for (KascExtra kascExtra : activity.profileExtra.getFosPreference()) {
                        activity.fosList.add(kascExtra);
                    }
                }
            }

            adapter = new KascListAdapter(activity);
            dataExtraList = new ArrayList<>();
            TextView textView = (TextView) root.findViewById(R.id.title);
            textView.setText(getString(R.string.assessment_ncee_set_fos_title));

            activity.isShowBack(true);


            listView = (ListView) root.findViewById(R.id.list);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    KascExtra kascExtra = adapter.getItem(position);
                    // The selected flag is flipped first, and every branch below acts on the new
                    // state.
                    kascExtra.setSelected(!kascExtra.getSelected());
                    switch (kascExtra.getType()) {
                        // Header rows expand or collapse: when ticked, their children are inserted
                        // after position via addData; when unticked, the same list is removed.
                        case STRING:
                        case TAB_STRING:
                            if (kascExtra.getSelected()) {
                                adapter.addData(position, kascExtra.getNextList());
                            } else {
                                adapter.removeData(kascExtra.getNextList());
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        // Leaf rows add themselves to or remove themselves from the activity's
                        // save list. A row flagged isChildUnknow also tags its previous as not
                        // clickable and passes that previous to removeDataListBySamePrevious.
                        // Unticking it removes the tag and has the activity redraw selections from
                        // dataExtraList.
                        case CAN_SELECT:
                            if (kascExtra.getSelected()) {
                                activity.addDataList(kascExtra);
                                if (kascExtra.isChildUnknow()) {
                                    activity.addNotClickableTagList(kascExtra.getPrevious());
                                    activity.removeDataListBySamePrevious(kascExtra.getPrevious());
                                }
                            } else {
                                activity.removeDataListItem(kascExtra);
                                if (kascExtra.isChildUnknow()) {
                                    activity.removeNotClickableTagList(kascExtra.getPrevious());
                                    activity.showSelectedData(dataExtraList);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            break;
                    }
                }
            });
            // loadData is called only inside this branch, because its callback uses activity and
            // adapter, which are set just above.
            loadData();
        }
        return root;
    }

    /**
     * Hands the adapter and step type to activity.showNextType, along with the action to run when
     * the user proceeds; countryName is passed through unchanged and is null from loadData.
     */
    public void showNext(BaseAssessmentActivity.Next type, String countryName) {
        activity.showNextType(adapter, type, countryName, new Action0() {
            @Override
            public void call() {
                // fosList is rebuilt from the activity's save list, so it mirrors the current
                // ticks and replaces any profile seed.
                activity.fosList.clear();
                for (KascExtra kascExtra : activity.getSaveDataList()) {
                    activity.fosList.add(kascExtra);
                }

                // In edit mode, the keys of the chosen fields are sent with setUpdateFos. The
                // progress dialog closes on both success and error. The result page opens only
                // when the reply is exactly "ok".
                if (isChanged) {
                    final ProgressDialog progressDialog = Utils.getProgressDialog(activity, R.string.progress_loading);
                    progressDialog.show();
                    final AssessmentGaoKaoParams gaoKaoParams = new AssessmentGaoKaoParams();

                    if (activity.fosList != null) {
                        List<String> list = new ArrayList<>();
                        for (KascExtra kascExtra : activity.fosList) {
                            // For leaf rows the key is the field id assigned in loadData, so the
                            // server receives field ids, not names.
                            list.add(kascExtra.getKey());
                        }
                        gaoKaoParams.fosList = list;
                        new AssessmentApi().updateGaoKaoAssessment(gaoKaoParams.setUpdateFos())
                                .subscribe(new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        progressDialog.dismiss();
                                        if (!TextUtils.isEmpty(s) && s.equals("ok")) {
                                            WebViewActivity.startActivity(getActivity(),
                                                    AssessmentExtra.AssessmentType.NCEE,
                                                    gaoKaoParams.getCepingUrl());
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        progressDialog.dismiss();
                                    }
                                });
                    }
                } else {
                    // Outside edit mode, proceeding simply returns to the previous step through
                    // backFragment, which also decrements the activity's step count.
                    activity.backFragment();
                }
            }
        });
    }

    /**
     * Lets the activity repaint the rows after it changes selection state outside this fragment.
     */
    public void updateView() {
        adapter.notifyDataSetChanged();
    }
}
