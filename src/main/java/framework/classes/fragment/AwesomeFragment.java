/*
 * Builds one page of a list screen and chooses its data by the position given to newInstance.
 * newInstance stores that position in the arguments bundle, and onCreate reads it back.
 * onCreateView inflates the list layout, wires its empty-state view, and has MainClass fill the
 * list: position 0 loads news, position 1 loads categories, and any other position loads nothing.
 * The inflated layout is wrapped in a full-size FrameLayout that becomes the fragment's view.
 */
package framework.classes.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.telvetro.classes.MainClass;
import com.telvetro.jicopic.R;

public class AwesomeFragment extends Fragment {
	private static final String ARG_POSITION = "position";

	private int position;

	public static AwesomeFragment newInstance(int position) {
		AwesomeFragment f = new AwesomeFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fragment arguments are kept when the system recreates the fragment, so position survives
		// a configuration change.
		position = getArguments().getInt(ARG_POSITION);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		FrameLayout fl = new FrameLayout(getActivity());
		fl.setLayoutParams(params);

		// attachToRoot is false because the view is added to the FrameLayout below rather than to
		// container.
		View v = inflater.inflate(R.layout.activity_main, container, false);
		ListView list = (ListView) v.findViewById(R.id.list);
		View emptyview = v.findViewById(R.id.txtvempty);
		list.setEmptyView(emptyview);
		MainClass mc = new MainClass(getActivity(), list);
		if (position == 0)

			mc.LoadNews();

		else if (position == 1)

			mc.LoadCategory();

		fl.addView(v);
		return fl;
	}
}
