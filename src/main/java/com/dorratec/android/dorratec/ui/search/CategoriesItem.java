/*
 * A deck item that shows the search category panel and wires each of its seven entries to open a
 * different screen: institutes, courses, opportunities, programs, Q&A threads, case studies and
 * offers. Each entry's icon is then loaded from a drawable resource. Listeners and icons are set
 * again on every updateView call, and each new listener replaces the one the view held before.
 */
package com.dorratec.android.dorratec.ui.search;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.course_cores.SearchActivity;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesActivity;

public class CategoriesItem extends LayoutItem {
  public CategoriesItem(Fragment fragment) {
    super(fragment, R.layout.view_preview_search_categories);
  }

  @Override
  public void updateView(View view, Item.ItemContext context) {
    view.findViewById(R.id.layout_institute).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The institutes entry and the programs entry below open the same activity, and the only
        // difference between them is the first boolean, true here and false there.
        com.dorratec.android.dorratec.ui.institutes.HomeActivity.startActivity(fragment.getActivity(), true, false, false, null);
      }
    });
    view.findViewById(R.id.layout_course).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the course search screen with both filter arguments null.
        SearchActivity.startActivity(fragment.getActivity(), null, null, true);
      }
    });
    view.findViewById(R.id.layout_opportunities).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the opportunities screen with its flag true and no extra argument.
        OpportunitiesActivity.startActivity(fragment.getActivity(), true, null);
      }
    });
    view.findViewById(R.id.layout_programs).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        com.dorratec.android.dorratec.ui.institutes.HomeActivity.startActivity(fragment.getActivity(), false, false, false, null);
      }
    });
    view.findViewById(R.id.layout_qa).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Q&A threads have their own search activity, started with a null argument.
        com.dorratec.android.dorratec.ui.threads.search.HomeActivity.startActivity(fragment.getActivity(), null);
      }
    });
    view.findViewById(R.id.layout_cases).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the case studies list with its flag true and a null argument.
        com.dorratec.android.dorratec.ui.case_studies.HomeActivity.startActivity(fragment.getActivity(), true, null);
      }
    });
    view.findViewById(R.id.layout_offers).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the offers screen with a null argument.
        com.dorratec.android.dorratec.ui.offers.HomeActivity.startActivity(fragment.getActivity(),null);
      }
    });
    // The seven icons are loaded through Utils.loadImageByDrawable, each into the image view of
    // its own entry.
    Utils.loadImageByDrawable(R.drawable.ic_search_institute, (ImageView) view.findViewById(R.id.institute_img));
    Utils.loadImageByDrawable(R.drawable.ic_search_course, (ImageView) view.findViewById(R.id.course_img));
    Utils.loadImageByDrawable(R.drawable.ic_search_opportunity, (ImageView) view.findViewById(R.id.opportunities_img));
    Utils.loadImageByDrawable(R.drawable.ic_search_program, (ImageView) view.findViewById(R.id.programs_img));
    Utils.loadImageByDrawable(R.drawable.ic_search_qa, (ImageView) view.findViewById(R.id.qa_img));
    Utils.loadImageByDrawable(R.drawable.ic_search_case, (ImageView) view.findViewById(R.id.cases_img));
    Utils.loadImageByDrawable(R.drawable.ic_search_offer, (ImageView) view.findViewById(R.id.offer_img));
  }

}
