/*
 * Hosts the NASWall offerwall inside the embedView frame of its layout, passing the current user
 * id from TIGApplication. Image-picker results and resume events are passed on to the library so
 * the embedded wall receives them.
 */
package com.pelnemex.is.gold.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nextapps.naswall.NASWall;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;

public class OfferwallFragment extends Fragment {

	private View rootView;
	private FrameLayout embedView;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the library's image-picker request code is forwarded; other results go to the base
		// class alone.
		if (requestCode == NASWall.ACTIVITY_RESULT_IMAGE_PICKER) {
			NASWall.embedOnActivityResult(getActivity(), requestCode, resultCode, data);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				     Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_offerwall_view, container, false);
		embedView = (FrameLayout) rootView.findViewById(R.id.embedView);
		NASWall.embed(getActivity(), embedView, TIGApplication.getUserInfo().getUserId());
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tells the embedded wall the fragment has resumed, on every resume including the first
		// after onCreateView.
		NASWall.embedOnResume();
	}

}
