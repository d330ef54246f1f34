/*
 * Shows the detail of one subfield or one career from a field of study as a deck of items.
 * createFragment stores an id, a key and a type in the arguments; onViewCreated reads them back
 * and starts a load, and onRefreshStarted loads the same way. Each load fetches the whole field of
 * study by id and finds the entry whose name (studies) or key (careers) equals the stored key. It
 * then rebuilds the adapter with a title, the overview text and, for careers, the career-path
 * years, and sets the host activity's title to the entry's name.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.api.models.Career;
import com.dorratec.android.dorratec.api.models.FieldOfStudy.DataStudiesSubfields;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.read_more.IntroItem;

import rx.functions.Action1;

/**
 * A fragment to show data of substudies.
 */
public class DBSubStudiesFragment extends DeckFragment {
  private String id;
  String currentKey;
  SubFieldsKey subFieldsKey;

  /**
   * The type must be an ordinal of SubFieldsKey, where 0 selects STUDIES and 1 selects CAREERS;
   * any other value makes onViewCreated throw when it indexes values().
   */
  public static DBSubStudiesFragment createFragment(String id, String key, int type) {
    Bundle bundle = new Bundle();
    bundle.putString("id", id);
    bundle.putString("key", key);
    bundle.putInt("type", type);
    DBSubStudiesFragment fragment = new DBSubStudiesFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public DeckAdapter createDeckAdapter(View view) {
    // Items come only from loadFieldOfStudy, so this adapter's own load has nothing to do.
    return new DeckAdapter(getListView().getContext()) {
      @Override
      public void load() {
      }
    };
  }

  @Override public void onRefreshStarted() {
    loadFieldOfStudy();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    id = getArguments().getString("id");
    currentKey = getArguments().getString("key");
    subFieldsKey = SubFieldsKey.values()[getArguments().getInt("type")];
    loadFieldOfStudy();
  }

  private void loadFieldOfStudy() {
    unsubscribeWhenStopped(wrapObservable(FieldOfStudyApi.getFieldOfStudy(id))
			.subscribe(new Action1<FieldOfStudyExtra>() {
				@Override public void call(FieldOfStudyExtra fieldOfStudyExtra) {
					if (fieldOfStudyExtra != null) {
						// Items are cleared only after a non-null result arrives, so a null result
						// leaves the previous list in place and the refresh is not marked
						// complete.
						getAdapter().clearItems();
						switch (subFieldsKey) {
            case STUDIES:
              DataStudiesSubfields studies = null;
              for (DataStudiesSubfields subfield : fieldOfStudyExtra.getSubFields()) {
                // The first subfield whose name equals the key wins; if none matches, the list
                // stays empty after clearing.
                if (subfield.name.equals(currentKey)) {
                  studies = subfield;
                  break;
                }
              }
              if (studies != null) {
                getAdapter().addItem(new TitleItem(DBSubStudiesFragment.this,
                    getResources().getString(R.string.db_subfield_of_study)));
                ((DBSubStudiesActivity) getActivity()).setTitle(studies.name);
                String overview = studies.overview;
                if (!TextUtils.isEmpty(overview)) {
                  getAdapter().addItem(new IntroItem(DBSubStudiesFragment.this, overview, 12));
                }
              }
              break;
            case CAREERS:
              Career career = null;
              for (Career c : fieldOfStudyExtra.getCareers()) {
                // Careers are matched on their key rather than their name, unlike subfields.
                if (c.key.equals(currentKey)) {
                  career = c;
                  break;
                }
              }
              if (career != null) {
                getAdapter().addItem(new TitleItem(DBSubStudiesFragment.this,
                    getResources().getString(R.string.feed_title_career)));
                ((DBSubStudiesActivity) getActivity()).setTitle(career.name.localized());
                String overview = career.introduction;
                if (!TextUtils.isEmpty(overview)) {
                  getAdapter().addItem(
                      new SubTitleItem(DBSubStudiesFragment.this,
                          getString(R.string.feed_title_career), false));
                  getAdapter().addItem(new IntroItem(DBSubStudiesFragment.this, overview, 12));
                }
                if (career.careerPath != null && career.careerPath.careerCycle != null) {
                  String year02 = career.careerPath.careerCycle.year02;
                  String year26 = career.careerPath.careerCycle.year26;
                  String year610 = career.careerPath.careerCycle.year610;
                  // The career-path section appears when at least one year string has text; for
                  // example, year02 empty and year26 holding text still shows it.
                  if (!(TextUtils.isEmpty(year02) && TextUtils.isEmpty(year26) && TextUtils.isEmpty(
                      year610))) {
                    getAdapter().addItem(new SubTitleItem(DBSubStudiesFragment.this,
                        getString(R.string.str_career_path), false));
                    // Each row checks only for null, so once the section is shown, a non-null but
                    // empty year still gets its own row.
                    if (year02 != null) {
                      getAdapter().addItem(
                          new DBCareer(DBSubStudiesFragment.this, R.string.str_year_0_2, year02));
                    }
                    if (year26 != null) {
                      getAdapter().addItem(
                          new DBCareer(DBSubStudiesFragment.this, R.string.str_year_2_6, year26));
                    }
                    if (year610 != null) {
                      getAdapter().addItem(
                          new DBCareer(DBSubStudiesFragment.this, R.string.str_year_6_10, year610));
                    }
                  }
                }
              }
              break;
						}
						// This runs for every non-null result, even when no entry matched, so the
						// refresh always completes in that case.
						getAdapter().setCursor(null);
						getAdapter().notifyDataSetChanged();
						setRefreshComplete();
					}
				}
			}));
  }

  public enum SubFieldsKey {
    STUDIES, CAREERS
  }
}
