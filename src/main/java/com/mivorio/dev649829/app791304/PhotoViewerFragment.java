/*
 * Pages are built through newInstance, which stores the page's texts and caption state in the
 * arguments and hands over a loader. onCreateView fills the inflated page from those arguments and
 * starts the photo load. setCaptionVisible writes the new state to the arguments first and updates
 * the view only when one exists.
 */
package com.mivorio.dev649829.app791304;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption. The caption's visibility is kept
 * in the arguments, so a page restored after recreation shows it as it was.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_ASSET_PATH = "asset_path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTION_VISIBLE = "caption_visible";

	private PhotoLoader photoLoader;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
			boolean captionVisible, PhotoLoader photoLoader) {
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);

		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		// The loader is a plain field, not an argument, so it is gone when the system recreates
		// the fragment, and onCreateView makes a new one.
		fragment.photoLoader = photoLoader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_page, container, false);
		// The activity's onCreateContextMenu builds the page's context menu.
		registerForContextMenu(view);

		Bundle args = getArguments();
		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		captionView = view.findViewById(R.id.caption);
		captionView.setText(args.getString(ARG_CAPTION));
		// No animation on first display: the caption just starts in its stored state.
		setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);

		// A page restored after recreation comes back without its loader.
		if (photoLoader == null) {
			photoLoader = PhotoLoader.create(getActivity());
		}
		photoLoader.loadPhoto(args.getString(ARG_ASSET_PATH), view.findViewById(R.id.photo));
		return view;
	}

	public void setCaptionVisible(boolean visible, boolean animate) {
		// Stored even before a view exists, so a later onCreateView picks the value up.
		getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
		if (captionView == null) {
			return;
		}

		// INVISIBLE rather than GONE keeps the caption's space, so the rest of the page doesn't
		// move when it toggles.
		captionView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		if (animate) {
			Animation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
			fade.setDuration(300);
			// Posted to the caption's message queue, so AnimationStarter runs the 300 ms fade on a
			// later pass of the main loop, not inside this call.
			captionView.post(new AnimationStarter(captionView, fade));
		}
	}
}
