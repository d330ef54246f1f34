/*
 * Lets the user edit their name, bio, gender, major and university, and shows a save action in the
 * host EditInfoActivity only while some value differs from what was loaded. onViewCreated binds
 * the views and listeners, then loadUserInfo and getInstituteSlug fill the fields and record the
 * loaded values as baselines in the pre* fields. Every change handler compares the current value
 * with its baseline and calls onSave, which either installs a save listener or hides the action.
 * Saving sends name, bio, currentGender and currentFosKey through AccountApi.updateUserInfo. A
 * reply carrying an error shows a toast through the handler; otherwise the activity finishes.
 */
package com.dorratec.android.dorratec.ui.profile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AccountApi;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.models.Profile;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.field_of_studies.HomeActivity;
import com.dorratec.android.dorratec.ui.me.EditInfoActivity;
import com.dorratec.android.dorratec.ui.me.SchoolActivity;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import rx.android.observables.AndroidObservable;
import rx.functions.Action1;

public class EditInfoFragment extends Fragment {
	private EditText editName;
	private EditText editBio;
	private TextView setMyUniversity;
	private AccountApi accountApi;
	private TextView textFemale;
	private TextView textMale;
	private TextView setMyMajor;

	/**
	 * The pre* fields hold the values as loaded and are the baselines for change detection. They
	 * default to empty strings so the equals checks work before loading finishes.
	 */
	private String preName = "";
	private String preBio = "";
	private String preGender = "";
	private String currentGender = "";
	/**
	 * currentFosKey stays null until updateMajor sets it, and is sent as is on save.
	 */
	private String preMajor = "";
	private String currentFosKey = null;
	private String preUniversity = "";

	public enum Gender {
		FEMALE,
		MALE,
	}

	/**
	 * Maps each Gender to the string kept in preGender and currentGender and sent to
	 * updateUserInfo.
	 */
	public static final Map<Gender, String> GENDER = ImmutableMap.<Gender, String>builder()
			.put(Gender.FEMALE, "female")
			.put(Gender.MALE, "male")
			.build();

	public static EditInfoFragment createFragment() {
		EditInfoFragment fragment = new EditInfoFragment();
		return fragment;
	}

	// 加载当前院校名称
	private void getInstituteSlug() {
		// bindFragment ties the request to this fragment, and take(1) ends it after the first
		// value. preUniversity is set here, not in loadUserInfo, and is the baseline that
		// updateUniversity compares against.
		InstituteApi instituteApi = new InstituteApi();
		AndroidObservable.bindFragment(this, instituteApi.getMyInstitute())
				.take(1).subscribe(new Action1<InstituteExtra>() {
			@Override
			public void call(InstituteExtra extra) {
				if (setMyUniversity != null && extra != null) {
					String instituteName = extra.getInstituteName();
					preUniversity = instituteName;
					setMyUniversity.setText(instituteName);
				}
			}
		});
	}

	private void loadUserInfo() {
		AndroidObservable.bindFragment(this, accountApi.me()).take(1)
				.subscribe(new Action1<Profile>() {
					@Override
					public void call(Profile profile) {
						// Each field is only overwritten when the server value is non-empty, so an
						// empty value leaves the baseline at "" and the view unchanged.
						AccountExtra extra = new AccountExtra(profile);

						String instituteName = extra.getInstituteName();
						if (!TextUtils.isEmpty(instituteName)) {
							setMyUniversity.setText(instituteName);
						}

						String bio = extra.getBio();
						if (!TextUtils.isEmpty(bio)) {
							// preBio must be set before setText, because setText fires the bio
							// watcher, which compares against preBio and would otherwise enable
							// save.
							preBio = bio;
							editBio.setText(bio);
							editBio.setHint("");
						}

						String name = extra.getName();
						if (!TextUtils.isEmpty(name)) {
							// The name is cut to 20 characters before it becomes the baseline. For
							// example, a 25-character name shows and stores its first 20
							// characters, and the watcher sees them as unchanged.
							if (name.length() > 20) {
								name = name.substring(0, 20);
							}
							preName = name;
							editName.setText(name);
							// Puts the cursor at the end of the loaded name.
							editName.setSelection(name.length());
						}

						String major = extra.getMajor();
						if (!TextUtils.isEmpty(major)) {
							preMajor = major;
							setMyMajor.setText(major);
						}

						if (extra.isSetGender()) {
							boolean female = extra.isFemale();
							if (female) {
								preGender = GENDER.get(Gender.FEMALE);
							} else {
								preGender = GENDER.get(Gender.MALE);
							}
							// currentGender starts equal to the loaded gender, so a save that
							// leaves gender untouched resends it.
							currentGender = preGender;
							updateGenderView(female);
						}
					}
				});
	}

	/**
	 * Any message shows the update_name_same toast on the looper of the thread that created the
	 * fragment, rather than inside the update callback.
	 */
	Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Utils.toast(R.string.update_name_same);
		}
	};

	/**
	 * When enabled, passes visibility 0 (View.VISIBLE) and a save listener to the activity;
	 * otherwise hides the action. Each call replaces the listener, so the isUniversity value from
	 * the latest change decides what save does.
	 */
	private void onSave(boolean enabled, final boolean isUniversity) {
		if (getActivity() instanceof EditInfoActivity) {
			if (enabled) {
				((EditInfoActivity) getActivity()).onNext(0, R.string.action_save, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// For a university change, save only closes the screen and sends no
						// request from here.
						if (isUniversity) {
							getActivity().finish();
						} else {
							String name = "" + editName.getText();
							// An empty name stops the request with a toast.
							if (TextUtils.isEmpty(name)) {
								Utils.toast(R.string.edit_name_empty);
							} else {
								String bio = "" + editBio.getText();
								if (TextUtils.isEmpty(bio)) {
									// An empty bio is sent as a single space.
									bio = " ";
								}

								accountApi.updateUserInfo(name, bio, currentGender, currentFosKey)
										.subscribe(new Action1<AccountApi.UpdateAccountData>() {
											@Override
											public void call(AccountApi.UpdateAccountData updateAccountData) {
												// A reply with an error leaves the screen open and
												// shows a toast. A null reply or one without an
												// error finishes the activity if it is still
												// attached.
												if (updateAccountData != null && updateAccountData.error != null) {
													handler.sendEmptyMessage(0);
												} else if (getActivity() != null) {
													getActivity().finish();
												}
											}
										}, new Action1<Throwable>() {
											// Failures are ignored, so the screen stays open with
											// no message.
											@Override
											public void call(Throwable throwable) {
											}
										});
							}
						}
					}
				});
			} else {
				((EditInfoActivity) getActivity()).onNext(View.GONE, 0, null);
			}
		}
	}

	private void updateGenderView(boolean female) {
		// Female selected makes the female label red and the male label level_3_color; male
		// selected makes the male label blue and the female label level_3_color.
		textFemale.setTextColor(female ? getResources().getColor(R.color.red) : getResources().getColor(R.color.level_3_color));
		textMale.setTextColor(female ? getResources().getColor(R.color.level_3_color) : getResources().getColor(R.color.overseas_assessment_blue));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_my_info_edit_info, container, false);
	}

	@Override
	public void onDestroyView() {
		DorraTecApplication.getInstance().getBus().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// accountApi has to exist before loadUserInfo runs at the end of this method and before
		// any save click.
		accountApi = new AccountApi();

		setMyMajor = (TextView) view.findViewById(R.id.set_my_major);
		editName = (EditText) view.findViewById(R.id.edit_name);
		editBio = (EditText) view.findViewById(R.id.edit_bio);
		setMyUniversity = (TextView) view.findViewById(R.id.set_my_university);
		textFemale = (TextView) view.findViewById(R.id.text_female);
		textMale = (TextView) view.findViewById(R.id.text_male);

		view.findViewById(R.id.my_university).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SchoolActivity.startActivity(getActivity(), 2);
			}
		});
		view.findViewById(R.id.my_major).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeActivity.startActivityForResult(getActivity(), true);
			}
		});
		// Watchers are attached before loadUserInfo, so the loaded text passes through them
		// against the freshly set baselines.
		editName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String string = "" + editName.getText();
				onSave(!string.equals(preName), false);
			}
		});

		editBio.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String string = "" + editBio.getText();
				// The hint is shown only while the bio is empty.
				if (TextUtils.isEmpty(string)) {
					editBio.setHint(getString(R.string.my_autograph_hint));
				} else {
					editBio.setHint("");
				}
				onSave(!preBio.equals(string), false);
			}
		});
		textMale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateGenderView(false);
				currentGender = GENDER.get(Gender.MALE);
				// If no gender was loaded, preGender is "", so either choice enables save.
				onSave(!preGender.equals(currentGender), false);
			}
		});
		textFemale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateGenderView(true);
				currentGender = GENDER.get(Gender.FEMALE);
				onSave(!preGender.equals(currentGender), false);
			}
		});
		loadUserInfo();
		// Both requests run in parallel. The university label can be set by either of them,
		// whichever arrives last.
		getInstituteSlug();
	}

	/**
	 * Sets currentFosKey even when the major name is unchanged. Save is enabled only if the name
	 * differs from preMajor.
	 */
	public void updateMajor(String key, String major) {
		currentFosKey = key;
		setMyMajor.setText(major);
		onSave(!preMajor.equals(major), false);
	}

	public void updateUniversity(String name) {
		setMyUniversity.setText(name);
		// Passing true makes the save action only finish the activity.
		onSave(!preUniversity.equals(name), true);
	}
}
