/*
 * Shows a centered, full-width list dialog of caller-supplied strings. When one is tapped, it
 * passes the item's 1-based position as a string to the hosting AttendanceSignActivity, then
 * closes.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.signin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import net.allerex.zaomeng.compoent_basic.media.video.util.LogUtil;
import net.allerex.zaomeng.component_web.R;

public class ChooseAttendanceDialogFragment extends DialogFragment{
    private AttendanceSignActivity mAttendanceSignActivity;
	private static final String KEY = "qwerty";
	private ListView lv;
	private String[] items;
	private static final String TAG = "ChooseAttendanceDialogFragment";
	/**
	 * The varargs become the argument array under KEY, so the items survive the fragment being
	 * recreated from its arguments.
	 */
	public static ChooseAttendanceDialogFragment newInstance(String... menu) {
		ChooseAttendanceDialogFragment f = new ChooseAttendanceDialogFragment();

		Bundle args = new Bundle();
		args.putStringArray(KEY, menu);
		f.setArguments(args);
		f.setCancelable(true);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		items = getArguments().getStringArray(KEY);
		// The cast requires the host to be AttendanceSignActivity; any other activity throws
		// ClassCastException here.
		mAttendanceSignActivity = (AttendanceSignActivity) getActivity();
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
		Window window = getDialog().getWindow();
		if (window != null) {
			window.setGravity(Gravity.CENTER);
			window.setBackgroundDrawableResource(android.R.color.transparent);
			// Width stretches to match the parent and height wraps the list; the transparent
			// background leaves only the inflated layout visible.
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(params);
		}
		View v = View.inflate(getActivity(), R.layout.web_choose_attendance_dialog, null);
		lv = (ListView) v.findViewById(R.id.lv);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// items was read in onCreate and lv was bound in onCreateView, both of which run before
		// this; each row uses the item layout.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.web_item_lv_attendance, items);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.i(TAG,items[position]);
				// The position is 0-based, so the first item sends "1" and the third sends "3";
				// the item text itself is only logged.
				mAttendanceSignActivity.callFragmentMethod(String.valueOf(position + 1));
				dismiss();
			}
		});
	}
}
