/*
 * Renders the academic tab of a Chinese institute's navigation screen as a list of deck items
 * built once in onViewCreated from data held by the host HomeActivity. The adapter's load() does
 * nothing, so every row comes from that method: a header, the teacher section, then discipline
 * groups whose names are joined by setText, then lab and research-center groups. A group is
 * skipped when all its lists are null, and a subsection when its list is null or empty. Nothing is
 * added unless both the institute and its tag summary are available.
 */
package com.dorratec.android.dorratec.ui.institute.china.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Link;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.career.TitleItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.read_more.IntroMoreItem;

import java.util.List;

public class AcademicFragment extends DeckFragment {

  private InstituteExtra institute;
  private TagSummaryExtra tagSummaryExtra;

  public static Fragment createFragment() {
    return new AcademicFragment();
  }

  /**
   * Joins the names with the 、 separator by prefixing each one and then dropping the first
   * character: ["A", "B"] gives "、A、B" and then "A、B". An empty list stays "", which the isEmpty
   * check leaves alone; the list must not be null.
   */
  private String setText(List<String> list) {
    String str = "";
    for (String text : list) {
      str += "、" + text;
    }
    if (!TextUtils.isEmpty(str)) {
      str = str.substring(1, str.length());
    }
    return str;
  }

  @Override
  public DeckAdapter createDeckAdapter(View view) {
    // load() is empty because the rows are added directly in onViewCreated, not fetched by the
    // adapter.
    return new DeckAdapter(getActivity().getApplicationContext()) {
      @Override
      public void load() {
      }
    };
  }

  @Override
  public void onDestroyView() {
    // isDragging, inherited from DeckFragment, is set true while this view exists and cleared here
    // before the parent tears the view down.
    isDragging = false;
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    isDragging = true;
    // Both models come from the host activity; under any other host they stay null and the list
    // stays empty.
    if (getActivity() instanceof HomeActivity) {
      institute = ((HomeActivity) getActivity()).getInstitute();
      tagSummaryExtra = ((HomeActivity) getActivity()).getTagExtra();
    }
    // isAdded() guards the getString and getResources calls below, which need an attached
    // fragment; when this check fails, onRefreshComplete and the tracker event are skipped too.
    if (institute != null && tagSummaryExtra != null && isAdded()) {
      getAdapter().addItem(new DBHeaderItem(this, tagSummaryExtra, institute));
      getAdapter().addItem(new TitleItem(this, R.string.institute_teacher, false));
      getAdapter().addItem(new AcademicItem(this, institute));

      List<String> nationalKeyDisciplines = institute.getNationalKeyDisciplines();
      List<String> nationalKeyCultivatedDisciplines = institute.getNationalKeyCultivatedDisciplines();
      List<String> provincialKeyDisciplines = institute.getProvincialKeyDisciplines();
      List<String> nationalSpecialDisciplines = institute.getNationalSpecialDisciplines();

      List<Link> nationalKeyLabs = institute.getNationalKeyLabs();
      List<Link> educationDepartmentKeyLab = institute.getEducationDepartmentKeyLab();
      List<Link> nationalLabs = institute.getNationalLabs();
      List<Link> nationalEngineeringLabs = institute.getNationalEngineeringLabs();
      List<Link> nationalEngineeringResearchCenter = institute.getNationalEngineeringResearchCenter();
      List<Link> nationalEngineeringAndTechnicalResearchCenter = institute.getNationalEngineeringAndTechnicalResearchCenter();
      List<Link> educationDepartmentArts = institute.getEducationDepartmentArts();

      // width and itemColor are resolved once and shared by every discipline row; getDimension
      // returns pixels, truncated here to int.
      int width = (int) getResources().getDimension(R.dimen.quote_cap_width);
      int itemColor = getResources().getColor(R.color.institute_student_green);

      // A group is entered when any of its lists is non-null, even if all are empty; then only the
      // title and spacers are added, since each subsection also needs a size above zero.
      if (nationalKeyDisciplines != null || nationalKeyCultivatedDisciplines != null
          || provincialKeyDisciplines != null || nationalSpecialDisciplines != null) {

        if (nationalKeyDisciplines != null || nationalKeyCultivatedDisciplines != null
            || provincialKeyDisciplines != null) {

          getAdapter().addItem(new TitleItem(this, R.string.institute_national_key, false));
          if (nationalKeyDisciplines != null && nationalKeyDisciplines.size() > 0) {
            // Each subsection is a header with the item count, the joined names passed to
            // IntroMoreItem together with 3 and width, then a white space_12 spacer.
            getAdapter().addItem(new AcademicHeaderItem(this, getString(R.string.institute_first_level), nationalKeyDisciplines.size(), itemColor));
            getAdapter().addItem(new IntroMoreItem(this, setText(nationalKeyDisciplines), 3, width));
            getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_12, R.color.white));
          }
          if (nationalKeyCultivatedDisciplines != null && nationalKeyCultivatedDisciplines.size() > 0) {
            getAdapter().addItem(new AcademicHeaderItem(this, getString(R.string.institute_second_level), nationalKeyCultivatedDisciplines.size(), itemColor));
            getAdapter().addItem(new IntroMoreItem(this, setText(nationalKeyCultivatedDisciplines), 3, width));
            getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_12, R.color.white));
          }
          if (provincialKeyDisciplines != null && provincialKeyDisciplines.size() > 0) {
            getAdapter().addItem(new AcademicHeaderItem(this, getString(R.string.institute_cultivated), provincialKeyDisciplines.size(), itemColor));
            getAdapter().addItem(new IntroMoreItem(this, setText(provincialKeyDisciplines), 3, width));
            getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_12, R.color.white));
          }
        }
        // This space_5 spacer is added whenever the discipline group is entered; the one after the
        // group is added in every case.
        getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_5, 0));
        // Special disciplines get their own title, and it appears only when that list is
        // non-empty.
        if (nationalSpecialDisciplines != null && nationalSpecialDisciplines.size() > 0) {
          getAdapter().addItem(new TitleItem(this, R.string.institute_national_special, false));
          getAdapter().addItem(new AcademicHeaderItem(this, getString(R.string.institute_national_special), nationalSpecialDisciplines.size(), itemColor));
          getAdapter().addItem(new IntroMoreItem(this, setText(nationalSpecialDisciplines), 3, width));
        }
      }

      getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_5, 0));

      if (nationalKeyLabs != null || educationDepartmentKeyLab != null || nationalLabs != null
          || nationalEngineeringLabs != null || nationalEngineeringResearchCenter != null
          || nationalEngineeringAndTechnicalResearchCenter != null || educationDepartmentArts != null) {

        getAdapter().addItem(new TitleItem(this, R.string.institute_key_labs_institute, false));
        // Lab groups use a different header color from the discipline groups.
        int color = getResources().getColor(R.color.field_of_study_graduate_color);
        if (nationalKeyLabs != null && nationalKeyLabs.size() > 0) {
          getAdapter().addItem(new AcademicHeaderItem(this, getString(R.string.institute_national_key_labs), nationalKeyLabs.size(), color));
          // The last argument is 5 for lists of eight or more and Integer.MAX_VALUE otherwise, so
          // 8 labs pass 5 and 7 labs pass Integer.MAX_VALUE; the same rule repeats for each lab
          // list below.
          getAdapter().addItem(new AcademicListInfo(this, nationalKeyLabs, nationalKeyLabs.size() >= 8 ? 5 : Integer.MAX_VALUE));
        }
        if (educationDepartmentKeyLab != null && educationDepartmentKeyLab.size() > 0) {
          getAdapter().addItem(new AcademicHeaderItem(this, getString(R.string.institute_education_department), educationDepartmentKeyLab.size(), color));
          getAdapter().addItem(new AcademicListInfo(this, educationDepartmentKeyLab, educationDepartmentKeyLab.size() >= 8 ? 5 : Integer.MAX_VALUE));
        }

        if (nationalLabs != null && nationalLabs.size() > 0) {
          getAdapter().addItem(new AcademicHeaderItem(this, getString(R.string.institute_national_labs), nationalLabs.size(), color));
          getAdapter().addItem(new AcademicListInfo(this, nationalLabs, nationalLabs.size() >= 8 ? 5 : Integer.MAX_VALUE));
        }
        if (nationalEngineeringLabs != null && nationalEngineeringLabs.size() > 0) {
          getAdapter().addItem(new AcademicHeaderItem(this, getString(R.string.institute_national_engineering_labs), nationalEngineeringLabs.size(), color));
          getAdapter().addItem(new AcademicListInfo(this, nationalEngineeringLabs, nationalEngineeringLabs.size() >= 8 ? 5 : Integer.MAX_VALUE));
        }
        if (nationalEngineeringResearchCenter != null && nationalEngineeringResearchCenter.size() > 0) {
          getAdapter().addItem(new AcademicHeaderItem(this, getString(R.string.institute_national_engineering_research), nationalEngineeringResearchCenter.size(), color));
          getAdapter().addItem(new AcademicListInfo(this, nationalEngineeringResearchCenter, nationalEngineeringResearchCenter.size() >= 8 ? 5 : Integer.MAX_VALUE));
        }
        if (nationalEngineeringAndTechnicalResearchCenter != null && nationalEngineeringAndTechnicalResearchCenter.size() > 0) {
          getAdapter().addItem(new AcademicHeaderItem(this, getString(R.string.institute_technical_research), nationalEngineeringAndTechnicalResearchCenter.size(), color));
          getAdapter().addItem(new AcademicListInfo(this, nationalEngineeringAndTechnicalResearchCenter, nationalEngineeringAndTechnicalResearchCenter.size() >= 8 ? 5 : Integer.MAX_VALUE));
        }
        if (educationDepartmentArts != null && educationDepartmentArts.size() > 0) {
          getAdapter().addItem(new AcademicHeaderItem(this, getString(R.string.institute_education_department_arts), educationDepartmentArts.size(), color));
          getAdapter().addItem(new AcademicListInfo(this, educationDepartmentArts, educationDepartmentArts.size() >= 8 ? 5 : Integer.MAX_VALUE));
        }
      }

      // onRefreshComplete runs after all rows are added, and the tracker event is sent only when
      // the list was filled.
      onRefreshComplete();
      Utils.sendTrackerByEvent("institute_in_shizi");
    }
  }
}
