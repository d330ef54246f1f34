/*
 * Renders one row of a course-proficiency rating with four tappable images and reports the picked
 * level as an integer through a callback. The constructor only stores the title, starting level
 * and listener. updateView finds the label, the header section and the four images, wires each
 * image's click to onSelected, and then applies the stored starting level. onSelected recolors the
 * images and then calls the listener, so the listener fires once on each bind as well as on each
 * tap. The image fields are set by updateView and read by onSelected, so any selection must come
 * after a bind.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.Assessment.NumberValue;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action1;

public class AssessmentCurseItem extends LayoutItem {

    private String title;
    private boolean isShowTitle;
    /**
     * Receives the ordinal of the NumberValue constant matched to the chosen degree; it is called
     * on every selection, including the one made at bind time.
     */
    private Action1<Integer> onValueChanged;
    private ImageView imgWillNot;
    private ImageView imgUnderstand;
    private ImageView imgBasicFamiliarity;
    private ImageView imgProficient;
    /**
     * Used as an index into CurseDegree.values() on each bind, so it must lie between 0 and 3; any
     * other value makes updateView throw ArrayIndexOutOfBoundsException.
     */
    private int defaultValue;

    public AssessmentCurseItem(Fragment fragment, String title, int defaultValue,
                               boolean isShowTitle, Action1<Integer> onValueChanged) {
        super(fragment, R.layout.assessment_curse_item);
        this.title = title;
        this.isShowTitle = isShowTitle;
        this.onValueChanged = onValueChanged;
        this.defaultValue = defaultValue;
    }

    /**
     * 选择不同的熟悉程度时候响应此函数
     */
    final void onSelected(CurseDegree curseDegree) {
        // The colors are cumulative: each case paints its own image and all lower ones, and leaves
        // higher ones in the neutral item_odd color. For BASIC_FAMILIARITY, the first three images
        // get btn_green, btn_enable_green and btn_blue, and the proficient image stays item_odd.
        NumberValue value = NumberValue.ZERO;
        switch (curseDegree) {
            case WILL_NOT:
                value = NumberValue.ZERO;
                imgWillNot.setBackgroundColor(fragment.getResources().getColor(R.color.btn_green));
                imgUnderstand.setBackgroundColor(fragment.getResources().getColor(R.color.item_odd));
                imgBasicFamiliarity.setBackgroundColor(fragment.getResources().getColor(R.color.item_odd));
                imgProficient.setBackgroundColor(fragment.getResources().getColor(R.color.item_odd));
                break;
            case UNDERSTAND:
                value = NumberValue.ONE;
                imgWillNot.setBackgroundColor(fragment.getResources().getColor(R.color.btn_green));
                imgUnderstand.setBackgroundColor(fragment.getResources().getColor(R.color.btn_enable_green));
                imgBasicFamiliarity.setBackgroundColor(fragment.getResources().getColor(R.color.item_odd));
                imgProficient.setBackgroundColor(fragment.getResources().getColor(R.color.item_odd));
                break;
            case BASIC_FAMILIARITY:
                value = NumberValue.TWO;
                imgWillNot.setBackgroundColor(fragment.getResources().getColor(R.color.btn_green));
                imgUnderstand.setBackgroundColor(fragment.getResources().getColor(R.color.btn_enable_green));
                imgBasicFamiliarity.setBackgroundColor(fragment.getResources().getColor(R.color.btn_blue));
                imgProficient.setBackgroundColor(fragment.getResources().getColor(R.color.item_odd));
                break;
            case PROFICIENT:
                value = NumberValue.THREE;
                imgWillNot.setBackgroundColor(fragment.getResources().getColor(R.color.btn_green));
                imgUnderstand.setBackgroundColor(fragment.getResources().getColor(R.color.btn_enable_green));
                imgBasicFamiliarity.setBackgroundColor(fragment.getResources().getColor(R.color.btn_blue));
                imgProficient.setBackgroundColor(fragment.getResources().getColor(R.color.btn_red));
                break;
        }
        // Runs after the recoloring and also when the same level is picked again, so the listener
        // gets a value on every tap.
        onValueChanged.call(value.ordinal());
    }

    /**
     * Resets the row to the lowest level and sends that value to the listener; it reads the image
     * fields, so it needs a prior updateView.
     */
    public void updateToInit() {
        onSelected(CurseDegree.WILL_NOT);
    }

    /**
     * Declaration order matters, because updateView indexes values() with defaultValue; reordering
     * the constants changes which level a stored default maps to.
     */
    public enum CurseDegree {
        WILL_NOT,
        UNDERSTAND,
        BASIC_FAMILIARITY,
        PROFICIENT
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view, context);

        TextView tv = (TextView) view.findViewById(R.id.label);
        tv.setText(title);
        
        // When isShowTitle is false, item_top is set to GONE rather than INVISIBLE, so it takes no
        // space in the row.
        view.findViewById(R.id.item_top).setVisibility(isShowTitle? View.VISIBLE : View.GONE);

        // The image references are replaced on each bind, so onSelected recolors the most recently
        // bound view.
        imgWillNot = (ImageView) view.findViewById(R.id.img_will_not);
        imgWillNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelected(CurseDegree.WILL_NOT);
            }
        });

        imgUnderstand = (ImageView) view.findViewById(R.id.img_understand);
        imgUnderstand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelected(CurseDegree.UNDERSTAND);
            }
        });

        imgBasicFamiliarity = (ImageView) view.findViewById(R.id.img_basic_familiarity);
        imgBasicFamiliarity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelected(CurseDegree.BASIC_FAMILIARITY);
            }
        });

        imgProficient = (ImageView) view.findViewById(R.id.img_proficient);
        imgProficient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelected(CurseDegree.PROFICIENT);
            }
        });
        // Applied last, after all four images are bound, because onSelected dereferences each of
        // them; it also pushes defaultValue to the listener.
        onSelected(CurseDegree.values()[defaultValue]);
    }
}
