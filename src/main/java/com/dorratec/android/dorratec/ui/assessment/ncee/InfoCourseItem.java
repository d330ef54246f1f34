/*
 * Shows a card row with a title and a tappable choice label. Tapping the label opens a dialog
 * listing xuanxiangList; picking an entry updates the label, reports the entry through action1 and
 * clears the error text. updateView captures errorView and choose each time the card is bound, so
 * setError and the dialog depend on updateView having run first.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.adapter.SimpleAdapter;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;

import java.util.List;

import rx.functions.Action1;

public class InfoCourseItem extends CardBottomLine {

    private String title;
    private List<String> xuanxiangList;
    private Action1<String> action1;
    private TextView errorView;
    private TextView choose;
    private String defaultString;

    /**
     * A non-empty defaultString is shown as the initial choice in updateView; otherwise the label
     * keeps whatever text the layout supplies.
     */
    public InfoCourseItem(Fragment fragment, String title, List<String> xuanxiangList,
                          Action1<String> action1, String defaultString) {
        super(fragment, R.layout.view_assessment_base_info_course);
        this.title = title;
        this.xuanxiangList = xuanxiangList;
        this.action1 = action1;
        this.defaultString = defaultString;
    }

    private void showDialog(List<String> xuanxiangList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setCancelable(true);
        View root = fragment.getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_offer_status, null);
        root.findViewById(R.id.text_title).setVisibility(View.GONE);
        ListView listView = (ListView) root.findViewById(R.id.list);
        final SimpleAdapter adapter = new SimpleAdapter(fragment);
        adapter.setDataList(xuanxiangList, -1);
        listView.setAdapter(adapter);
        builder.setView(root);
        final AlertDialog dialog = builder.create();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String string = adapter.getItem(position).toString();
                // Picking the cancel entry resets the label to the prompt string in the weak
                // colour instead of showing "cancel". action1 still receives the cancel string, so
                // the caller can tell a reset from a real choice.
                if (string.equals(fragment.getString(R.string.assessment_ncee_quxiao))) {
                    choose.setText(R.string.assessment_ncee_dengji);
                    choose.setTextColor(fragment.getResources().getColor(R.color.weak_color));
                } else {
                    choose.setText(string);
                    choose.setTextColor(fragment.getResources().getColor(R.color.title_color));
                }

                action1.call(string);
                // Any pick clears the error text, including cancel, so a validation message
                // disappears as soon as the user interacts.
                setError("");
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * errorView is assigned in updateView, so this must not be called before the card has been
     * bound.
     */
    public void setError(String error) {
        errorView.setText(error);
    }

    @Override
    public void updateView(View root, Item.ItemContext context) {
        super.updateView(root, context);
        errorView = (TextView) root.findViewById(R.id.error);
        TextView titleView = (TextView) root.findViewById(R.id.title);
        titleView.setText(title);
        choose = (TextView) root.findViewById(R.id.choose);
        if (!TextUtils.isEmpty(defaultString)) {
            choose.setText(defaultString);
        }

        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(xuanxiangList);
            }
        });
    }

}
