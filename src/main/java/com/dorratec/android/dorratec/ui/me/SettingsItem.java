/*
 * A settings row showing a string resource whose click applies the choice for its SetItem page. On
 * the language page a new language is applied, saved and the app restarts from LaunchActivity in a
 * fresh task. Picking the current language just closes the page. On the loading-image page the
 * stored flag is written only if it changes, and the page closes in each case.
 */
package com.dorratec.android.dorratec.ui.me;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.LaunchActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import java.util.Locale;

public class SettingsItem extends LayoutItem {

    SettingsActivity.SetItem setItem;
    /**
     * Row title resource for either page; on the loading-image page it also identifies which
     * choice the row stands for.
     */
    int languageRes;
    /**
     * Null for loading-image rows; read only in the SET_LANGUAGE branch.
     */
    Locale locale;
    private boolean isEnd = false;

    public SettingsItem(Fragment fragment, SettingsActivity.SetItem setItem,int languageRes,Locale locale,boolean isEnd) {
        super(fragment, 2130968708);
        this.languageRes = languageRes;
        this.locale = locale;
        this.isEnd = isEnd;
        this.setItem = setItem;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
    	((TextView)view.findViewById(R.id.settings_title)).setText(languageRes);
    	view.findViewById(R.id.main_left_click_lay).setOnClickListener(new View.OnClickListener() {
            
			@Override
			public void onClick(View v) {
				switch (setItem) {
				case SET_LANGUAGE:
					// Compares only language codes, so a locale differing just by country counts
					// as the current one.
					if(Utils.getCurrentLocale(fragment.getActivity()).getLanguage().equals(locale.getLanguage())){
						fragment.getActivity().finish();
					}else{
						Utils.setLanguage(locale,fragment.getActivity());
						Utils.putPreferencesValue("language", locale.getLanguage());
						// Clears the saved search values once the language is switched.
						Utils.setSearchFos(null, null);
						
						Intent intent = new Intent();
                    	intent.setClass(fragment.getActivity(), LaunchActivity.class);
                    	// NEW_TASK with CLEAR_TASK drops the existing task, so the restarted
                    	// screens are created after the new locale is set.
                    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    	fragment.getActivity().startActivity(intent);

                    	fragment.getActivity().finish();
					}
					break;
				case SET_LOADING_IMAGE:
					boolean isLoadingImage = Utils.getLoadingImage();
					// Resource value matches the true entry of LOADING_IMAGE_RESOURCES, so this
					// row means turning loading images on.
					if(languageRes == 2131232410){
						if(isLoadingImage){
							fragment.getActivity().finish();
						}else{
							Utils.setLoadingImage(true);
							fragment.getActivity().finish();
						}
					}else{
						if(!isLoadingImage){
							fragment.getActivity().finish();
						}else{
							Utils.setLoadingImage(false);
							fragment.getActivity().finish();
						}
					}
					
					break;
				default:
					break;
				}
			}
		});
    	// The divider shows only on rows built with isEnd true.
    	view.findViewById(R.id.deck_divider_short).setVisibility(isEnd?View.VISIBLE: View.GONE);
    }
}
