/*
 * Keeps maps from program id to opportunity and program list items, so a ChecklistsEvent can mark
 * matching items as added to a checklist. The maps are emptied whenever the view is recreated. The
 * adapter is refreshed once per event, and only if some item reported a change.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.events.ChecklistsEvent;
import com.dorratec.android.dorratec.models.ChecklistExtra;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesItem;
import com.dorratec.android.dorratec.ui.programs.ProgramsItem;

import java.util.HashMap;

public abstract class BaseChecklistsFragment extends BaseSearchFragment {

    /**
     * Keyed by program id, the same key looked up from each checklist's getProgramId().
     */
    public HashMap<String, OpportunitiesItem> opportunitiesMap = new HashMap<>();
    public HashMap<String, ProgramsItem> programsMap = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Emptied before the base view is built so entries from a previous view do not receive
        // updates.
        opportunitiesMap.clear();
        programsMap.clear();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onEventMainThread(ChecklistsEvent checklistsEvent) {
        // Collects with |= whether any setAddedChecklist call reported a change, so the adapter is
        // notified at most once for the whole batch.
        boolean needNotify = false;
        for (ChecklistExtra item : checklistsEvent.getChecklists()) {
            String program_id = item.getProgramId();
            if (!TextUtils.isEmpty(program_id)) {
                if (opportunitiesMap.size() > 0) {
                    OpportunitiesItem opportunitiesItem = opportunitiesMap.get(item.getProgramId());
                    if (opportunitiesItem == null) {
                        continue;
                    }
                    needNotify |= opportunitiesItem.setAddedChecklist(true, program_id);
                }

                if (programsMap.size() > 0) {
                    ProgramsItem programsItem = programsMap.get(item.getProgramId());
                    if (programsItem == null) {
                        continue;
                    }
                    needNotify |= programsItem.setAddedChecklist(true, program_id);
                }
            }
        }

        if (needNotify) {
            getAdapter().notifyDataSetChanged();
        }
    }
}
