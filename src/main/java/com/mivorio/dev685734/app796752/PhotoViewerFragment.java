/*
 * Builds one viewer page from its arguments: title, caption, caption visibility and an asset photo
 * loaded through ImageLoader. All the data except the loader lives in the arguments Bundle, so a
 * page the system recreates keeps it. The loader is handed in by newInstance() and fetched again
 * in onCreateView() when absent. setCaptionVisible() updates the arguments every time, and the
 * view only once it exists.
 */
package com.mivorio.dev685734.app796752;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_FILE = "file";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    /**
     * A plain field, not saved with the fragment; newInstance() is the only place that sets it
     * from outside.
     */
    private ImageLoader imageLoader;
    /**
     * Null until onCreateView() runs; setCaptionVisible() checks for that before touching it.
     */
    private View captionArea;

    public static PhotoViewerFragment newInstance(String file, String title, String caption,
                                                  boolean captionVisible, ImageLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FILE, file);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.imageLoader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionArea = view.findViewById(R.id.caption_area);
        captionArea.setVisibility(args.getBoolean(ARG_CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);

        ImageView photo = view.findViewById(R.id.photo);
        // A long press on the photo then opens the activity's context menu.
        getActivity().registerForContextMenu(photo);
        // A page recreated by the pager's saved state has no loader handed in.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        String file = args.getString(ARG_FILE);
        // Tags the view with the file it wants before loading, so ImageLoadTask can recognise a
        // late result as still wanted.
        photo.setTag(file);
        BitmapDrawable drawable = imageLoader.load(file, new ImageLoadTask(photo, file));
        // A photo already held comes back synchronously and no task is queued. Clearing the tag
        // leaves the view in the same state a completed late load would.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        return view;
    }

    public void setCaptionVisible(boolean visible, boolean animate) {
        // Kept in the arguments, so a page recreated from saved state keeps it.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        if (captionArea == null) {
            return;
        }
        captionArea.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate) {
            // Alpha runs from 0 to 1 when showing and from 1 to 0 when hiding, over the platform's
            // short animation time.
            AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionArea.startAnimation(fade);
        }
    }
}
