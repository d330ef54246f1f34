package com.dorratec.android.dorratec.ui.scoreline;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.adapter.SimpleAdapter;

public class SchoolSearchFragment extends Fragment {

    public static Fragment createFragment() {
        return new SchoolSearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_spinner, null);
        ListView listView = (ListView) view.findViewById(R.id.list);
        final SimpleAdapter adapter = new SimpleAdapter(this);
        adapter.setDataList(R.array.score_province, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The institute slug and name are cleared so the province alone becomes the
                // institute filter. SchoolFragment and MajorFragment read these keys when they
                // next become visible and refetch if the province or slug changed.
                Utils.putPreferencesValue("score_province_key", (String) adapter.getItem(position));
                Utils.putPreferencesValue("score_institute_slug", null);
                Utils.putPreferencesValue("score_institute_name", null);
                // Finishing the host returns to the screen beneath it, where the stored values are
                // picked up.
                getActivity().finish();
            }
        });

        return view;
    }

}
