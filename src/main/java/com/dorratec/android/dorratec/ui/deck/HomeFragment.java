package com.dorratec.android.dorratec.ui.deck;

import android.view.View;

import com.dorratec.android.dorratec.api.ConfigApi;
import com.dorratec.android.dorratec.api.models.ConfigPopup;
import com.dorratec.android.dorratec.models.ConfigPopupExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.home.RecommendDialogFragment;

import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

// A tab of the home screen: a deck with a header of guide buttons and a popup the server announces.
public abstract class HomeFragment extends DeckFragment {
    private RecommendDialogFragment recommendDialogFragment;

    public abstract void reLoadData();

    public abstract void updateRecommendImage();

    // The guide picture for a header button.
    public abstract int getGuideIcon(Integer key);

    // Header button -> its icon, in display order.
    public abstract Map<Integer, Integer> getGuideIconResMap();

    // Each guide step -> the one shown after it, starting from guideId.
    public abstract Map<Integer, Integer> getGuideOrderMap(int guideId);

    public abstract View getGuideView(Integer id);

    // Shows the study-abroad (isStudy) or discover popup once for each new version the server names.
    public void loadPopup(final boolean isStudy, final String key) {
        unsubscribeWhenStopped(wrapObservable(new ConfigApi().getSlideCard())
                .subscribe(new Action1<ConfigPopupExtra>() {
                    @Override
                    public void call(ConfigPopupExtra configPopupExtra) {
                        if (configPopupExtra == null) {
                            return;
                        }
                        ConfigPopup.Abroad abroad = isStudy ? configPopupExtra.getStudyAbroad() : configPopupExtra.getDiscover();
                        if (abroad != null && abroad.version != null && Utils.getAbroadVersion(key) < abroad.version
                                && (recommendDialogFragment == null || !recommendDialogFragment.isAdded())) {
                            recommendDialogFragment = new RecommendDialogFragment();
                            recommendDialogFragment.setAbroad(getActivity(), abroad, key, new Action0() {
                                @Override
                                public void call() {
                                    recommendDialogFragment.show(getActivity().getSupportFragmentManager(), "recommend");
                                }
                            });
                        }
                    }
                }));
    }
}
