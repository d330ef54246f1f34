/*
 * Builds and drives a feedback panel inside a ReadMoreItem view. feedbackInit looks up the views
 * under feedback_root and binds four things: the toggle icon, a grid of selectable tag labels, a
 * text box, and the submit and cancel buttons. The selected tag texts live in addTags, which the
 * label click handlers and every send path share. Each send path joins addTags with commas into a
 * body of newline-separated module, tags and description lines, sent through TaskApi as a
 * missing_program report. feedbackInit must run before sendFeedback or closeView, since both use
 * the views it stores.
 */
package com.dorratec.android.dorratec.ui.program;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.TaskApi;
import com.dorratec.android.dorratec.ui.read_more.ReadMoreItem;
import com.dorratec.android.dorratec.widgets.FixGridLayout;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;

public class ProgramBaseFeedback extends ReadMoreItem {

  /**
   * True while the submit_root area is open; the icon and closeView flip it, and sendFeedback
   * reads it.
   */
  private boolean isShowFeedback;
  /**
   * Texts of the selected tag labels, in click order; kept across feedbackInit calls so rebuilt
   * labels show as selected again.
   */
  private List<String> addTags = new ArrayList<String>();
  private ImageView doubt;
  private EditText editText;
  private String id;
  private String moduleName;
  private View root;
  private boolean isSendFeedback = false;
  private TaskApi taskApi = new TaskApi();
  private Context mContex;

  public ProgramBaseFeedback(Fragment fragment, int width) {
    super(fragment, width);
    // The application context is used below to inflate each tag label.
    this.mContex = fragment.getActivity().getApplicationContext();
  }

  /**
   * Shared end step for submit and cancel: clears the text, hides the submit area and paints the
   * icon red. isShowFeedback is flipped, not set, so when the area was open the flag ends false.
   */
  private void closeView() {
    editText.setText("");
    isSendFeedback = true;
    isShowFeedback = !isShowFeedback;
    root.findViewById(R.id.submit_root)
            .setVisibility(View.GONE);
    doubt.setBackgroundResource(R.drawable.program_inaccurate_red);
  }

  public void feedbackInit(View root, List<String> tags, String id, String moduleName, String content) {
    this.id = id;
    this.moduleName = moduleName;
    this.root = root.findViewById(R.id.feedback_root);

    doubt = (ImageView) this.root.findViewById(R.id.doubt);
    editText = (EditText) this.root.findViewById(R.id.edit_info);
    // 点击提意见是对feedback view 的显示隐藏等处理
    doubt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        isShowFeedback = !isShowFeedback;
        // Clearing the text on close means the icon check below then sees empty text, so closing
        // always turns the icon grey and opening always turns it red.
        if (!isShowFeedback) {
          editText.setText("");
        }
        ProgramBaseFeedback.this
                .root
                .findViewById(R.id.submit_root)
                .setVisibility(isShowFeedback ? View.VISIBLE : View.GONE);
        doubt.setBackgroundResource(isShowFeedback || !TextUtils.isEmpty(editText.getText())
                ? R.drawable.program_inaccurate_red : R.drawable.program_inaccurate);
      }
    });

    FixGridLayout layout = (FixGridLayout) this.root.findViewById(R.id.tags);
    if (tags == null) {
      layout.setVisibility(View.GONE);
    } else {
      layout.setVisibility(View.VISIBLE);
      layout.removeAllViews();
      for (String tag : tags) {
        View item = LayoutInflater.from(mContex).inflate(R.layout.view_program_feedback_label, null,
                false);
        final TextView textLabel = (TextView) item.findViewById(R.id.text_label);
        // A label starts selected when its text is already in addTags; the Boolean stored as the
        // view's tag is the per-label state the click handler flips.
        boolean isTrue = addTags.contains(tag);
        if (isTrue) {
          textLabel.setBackgroundResource(R.drawable.program_tag_bg);
          textLabel.setTextColor(fragment.getResources().getColor(R.color.white));
        }
        textLabel.setText(tag);
        textLabel.setTag(isTrue);
        textLabel.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // Example: clicking an unselected label "slow" flips the tag to true, appends "slow"
            // to addTags and gives the filled, white-text style; a second click removes the first
            // "slow" entry and restores the orange outline.
            boolean isTrue = !(Boolean) textLabel.getTag();
            if (isTrue) {
              addTags.add(textLabel.getText().toString());
            } else {
              addTags.remove(textLabel.getText().toString());
            }
            textLabel.setBackgroundResource(isTrue ? R.drawable.program_tag_bg : R.drawable.orange_board_bg);
            textLabel.setTextColor(isTrue ? fragment.getResources().getColor(R.color.white)
                    : fragment.getResources().getColor(R.color.program_orange));
            textLabel.setTag(isTrue);
          }
        });

        layout.addView(item);
      }
    }
    final TextView submit = (TextView) this.root.findViewById(R.id.submit);
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // The submit button only looks active (blue) while the box holds text, the same rule the
        // click handler enforces.
        submit.setBackgroundResource(TextUtils.isEmpty(editText.getText()) ? R.drawable
                .follow_gray_default : R.drawable.blue_bg);
      }
    });
    submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Empty text sends nothing. With module "M" and selected tags [a, b] the body starts
        // "module:M" then "tags:a,b"; with no tag selected the Joiner gives an empty tags line.
        if (!TextUtils.isEmpty(editText.getText())) {
          closeView();
          taskApi.sendFeedback(ProgramBaseFeedback.this.id, null, "module:"
                  + ProgramBaseFeedback.this.moduleName + "\ntags:"
                  + Joiner.on(",").join(addTags) + "\ndescription:"
                  + editText.getText().toString(), "missing_program").subscribe();
        }
      }
    });
    this.root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Cancel drops the tag selection and reports only the module line, with no tags or
        // description.
        addTags.clear();
        closeView();
        taskApi.sendFeedback(ProgramBaseFeedback.this.id, null, "module:"
                + ProgramBaseFeedback.this.moduleName, "missing_program").subscribe();
      }
    });

    // Empty content hides the content area; otherwise it gets space_15/space_22 padding and
    // ReadMoreItem's init fills it.
    if (TextUtils.isEmpty(content)) {
      root.findViewById(R.id.layout_content).setVisibility(View.GONE);
    } else {
      root.findViewById(R.id.layout_content)
              .setPadding(this.fragment.getResources().getDimensionPixelSize(R.dimen.space_15),
                      this.fragment.getResources().getDimensionPixelSize(R.dimen.space_22), this
                              .fragment.getResources().getDimensionPixelSize(R.dimen.space_15),
                      this.fragment.getResources().getDimensionPixelSize(R.dimen.space_22));
      init(fragment, root, content);
    }
  }

  public void sendFeedback() {
    // Sends only while the panel is open, using the current text and selected tags; nothing is
    // reset afterwards.
    if (isShowFeedback) {
      taskApi.sendFeedback(id, null, "module:"
              + moduleName + "\ntags:"
              + Joiner.on(",").join(addTags) + "\ndescription:"
              + editText.getText().toString(), "missing_program").subscribe();
    }
  }

  public void setShowFeedback(View view, boolean b) {
    // Works on the passed view rather than the stored root, so it does not depend on feedbackInit
    // having run.
    view.findViewById(R.id.feedback_root).setVisibility(b ? View.VISIBLE : View.GONE);

  }
}
