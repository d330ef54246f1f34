/*
 * Two-level list picker for a current major. The left list shows top-level majors from
 * currentMajor.json for OVERSEAS or kascMajor.json for any other type. Tapping one highlights it,
 * remembers its key and shows its sub-majors in a second list. Tapping a sub-major sets the
 * activity result to the sub-major's name and key plus the remembered category, then finishes. The
 * result code is chosen by whether the type is OVERSEAS.
 */
package com.dorratec.android.dorratec.ui.assessment.overseas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.adapter.SimpleAdapter;
import com.dorratec.android.dorratec.ui.assessment.kasc.KascActivity;

public class FieldOfStudyFragment extends Fragment {
  /**
   * Extra keys that callers read from the result Intent in onActivityResult.
   */
  public static String MAJOR_NAME = "major_name";
  public static String MAJOR_CATEGORY = "major_category";
  public static String MAJOR_KEY = "major_key";

  private ListView list;
  private ListView otherList;
  private FieldOfStudyActivity.Type type;
  private boolean isOverseas;
  /**
   * Key of the most recently tapped top-level major; it is read when a sub-major is chosen and
   * returned as MAJOR_CATEGORY.
   */
  private String category;
  private LinearLayout layoutOther;
  private View listLine;

  public static FieldOfStudyFragment createFragment(String type) {
    FieldOfStudyFragment fragment = new FieldOfStudyFragment();

    Bundle bundle = new Bundle();
    bundle.putString(FieldOfStudyActivity.TYPE, type);
    fragment.setArguments(bundle);

    return fragment;
  }

  /**
   * A new adapter and click listener replace the old ones on every top-level tap, so the sub-list
   * always matches the latest pick.
   */
  private void showOtherList(final AssessmentApi.Major major) {
    layoutOther.setVisibility(View.VISIBLE);
    listLine.setVisibility(View.VISIBLE);
    final SimpleAdapter otherAdapter = new SimpleAdapter(this);
    otherAdapter.setDataList(major.next, null);
    otherList.setAdapter(otherAdapter);
    otherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items are matched by title, so with duplicate titles the first match in major.next
        // supplies the key.
        for (AssessmentApi.Major m : major.next) {
          if (otherAdapter.getItem(position).equals(m.title)) {
            // The Intent only carries extras back through setResult, so its target class launches
            // nothing.
            Intent intent = new Intent(getActivity(), isOverseas ? OverseasActivity.class
                                                               : KascActivity.class);
            intent.putExtra(MAJOR_NAME, m.title);
            intent.putExtra(MAJOR_KEY, m.key);
            intent.putExtra(MAJOR_CATEGORY, category);

            // OVERSEAS returns EducationBackgroundFragment.RESULT_CODE (100); every other type
            // returns the KASC code.
            getActivity().setResult(isOverseas ? EducationBackgroundFragment.RESULT_CODE
                                               : com.dorratec.android.dorratec.ui.assessment.kasc.EducationBackgroundFragment.RESULT_CODE_KASC,
                                    intent);

            getActivity().finish();
            break;
          }
        }
      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Without a type name there is no view, so neither list is shown.
    String data = getArguments().getString(FieldOfStudyActivity.TYPE);
    if (TextUtils.isEmpty(data)) {
      return null;
    }

    type = FieldOfStudyActivity.Type.valueOf(data);
    // Any type except OVERSEAS, such as KASC or NCEE, uses the KASC file and result code.
    isOverseas = type == FieldOfStudyActivity.Type.OVERSEAS;

    final AssessmentApi.CurrentMajor currentMajor =
            Utils.getClassFromJsonFile(getActivity(),
                                       isOverseas ? "currentMajor.json" : "kascMajor.json",
                                       AssessmentApi.CurrentMajor.class);

    View view = inflater.inflate(R.layout.fragment_assessment_overseas_major_list,
                                 container,
                                 false);
    list = (ListView) view.findViewById(R.id.list);
    otherList = (ListView) view.findViewById(R.id.other_list);
    listLine = view.findViewById(R.id.list_line);
    layoutOther = (LinearLayout) view.findViewById(R.id.layout_other_list);
    final SimpleAdapter adapter = new SimpleAdapter(this);
    adapter.setSelectedColor(R.color.overseas_assessment_blue);
    adapter.setDataList(currentMajor.data, null);
    list.setAdapter(adapter);
    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Highlights the row before the lookup, so it stays selected even if no title matches.
        adapter.setSelectedPosition(position);

        for (AssessmentApi.Major m : currentMajor.data) {
          if (adapter.getItem(position).equals(m.title)) {

            // Stored before showOtherList so a later sub-major tap can return it as the category.
            category = m.key;

            showOtherList(m);

            break;
          }
        }
      }
    });

    return view;
  }
}
