/*
 * Card for one bonus-score entry in the NCEE assessment, backed by a shared
 * AssessmentAddFractionExtra. It shows a name row and an editable score field, and writes typed
 * scores back into that extra. Tapping the name row runs the add action, and the delete button
 * passes this item to the delete callback. All labels are picked once at construction from the
 * NCEE item: NCEE_SELF uses the institute wording, and every other item uses the kind wording.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentAddFractionExtra;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;
import rx.functions.Action1;

public class AddFractionItem extends LayoutItem {
    private Action0 add;
    private String titleInstitute;
    private String titleScore;
    private String descriptionInstitute;
    private String descriptionScore;
    private AssessmentAddFractionExtra addFractionExtra;
    private Action1<AddFractionItem> delete;
    private TextView description;
    private EditText editText;
    private EditTextWatcher editTextWatcher;
    private int index;

    public AddFractionItem(Fragment fragment, AssessmentAddFractionExtra addFractionExtra,
                           Action0 add, Action1<AddFractionItem> delete, AssessmentExtra.NceeItem nceeItem, int index) {
        super(fragment, R.layout.view_add_fraction_item);
        this.delete = delete;
        this.add = add;
        titleInstitute = nceeItem == AssessmentExtra.NceeItem.NCEE_SELF ? fragment.getString(R.string.assessment_ncee_institute) : fragment.getString(R.string.assessment_ncee_kind);
        titleScore = nceeItem == AssessmentExtra.NceeItem.NCEE_SELF ? fragment.getString(R.string.assessment_ncee_fenzhi) : fragment.getString(R.string.assessment_ncee_fenshu);
        descriptionInstitute = nceeItem == AssessmentExtra.NceeItem.NCEE_SELF ? fragment.getString(R.string.assessment_ncee_zizhu_institute) : fragment.getString(R.string.assessment_ncee_jiafenxiang);
        // Only the score hint is the same for every NCEE item.
        descriptionScore = fragment.getString(R.string.assessment_ncee_jiafenfenzhi);
        this.addFractionExtra = addFractionExtra;
        this.index = index;
    }

    public AssessmentAddFractionExtra getAddFractionExtra() {
        return addFractionExtra;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        super.updateView(view, context);
        view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete.call(AddFractionItem.this);
            }
        });

        ((TextView) view.findViewById(R.id.title_institute)).setText(titleInstitute);
        description = (TextView) view.findViewById(R.id.description_institute);
        // Until a name is set, the placeholder is shown in the weak colour; after that, the name
        // is shown in the title colour.
        description.setText(TextUtils.isEmpty(addFractionExtra.getName()) ? descriptionInstitute : addFractionExtra.getName());
        description.setTextColor(fragment.getResources().getColor(TextUtils.isEmpty(addFractionExtra.getName()) ? R.color.weak_color : R.color.title_color));
        ((TextView) view.findViewById(R.id.title_score)).setText(titleScore);
        editText = (EditText) view.findViewById(R.id.description_score);
        // A score of 0 or less shows an empty field, so the hint stays visible.
        editText.setText(addFractionExtra.getScore() <= 0 ? "" : "" + addFractionExtra.getScore());
        editText.setHint(descriptionScore);
        // A fresh watcher is created on each bind, and the focus listener below adds or removes
        // that instance.
        editTextWatcher = new EditTextWatcher();

        // The watcher is attached only while the field has focus. The setText above, done while
        // unfocused, therefore does not write into the extra.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    editText.addTextChangedListener(editTextWatcher);
                else
                    editText.removeTextChangedListener(editTextWatcher);
            }
        });

        view.findViewById(R.id.layout_institute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add.call();
            }
        });
    }

    public class EditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Typing "85" stores 85, clearing the field stores 0, and text that fails Utils.isNumeric
         * leaves the previous score unchanged.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString();
            if (!TextUtils.isEmpty(input)) {
                if (Utils.isNumeric(input)) {
                    addFractionExtra.setScore(Integer.parseInt(input));
                }
            } else {
                addFractionExtra.setScore(0);
            }
        }
    }
}
