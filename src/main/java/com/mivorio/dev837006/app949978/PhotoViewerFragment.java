/*
 * Keeps path, title, caption and the caption flag in the arguments, so a recreated page rebuilds
 * from them. The image loader is handed over directly instead. onCreateView tags the photo with
 * its path and asks the loader for the drawable. A cached drawable shows at once, and on a miss
 * the task sets it later. setCaptionVisible works whether or not the view exists, since the flag
 * lives in the arguments.
 */
package com.mivorio.dev837006.app949978;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with its title and caption in a panel that slides in
 * and out. A long press on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    /** Not kept in the arguments; a page restored without it uses the app's loader. */
    private ImageLoader imageLoader;

    /**
     * Null while no view exists; setCaptionVisible then only updates the flag.
     */
    private SlidingPanel captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionVisible, ImageLoader imageLoader) {
        Bundle args = new Bundle();
        args.putString(PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_viewer_page, container, false);

        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        registerForContextMenu(photo);
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        String path = args.getString(PATH);
        // The tag goes on before load, so the task can tell later whether the view still wants
        // this path.
        photo.setTag(path);
        BitmapDrawable drawable = imageLoader.load(path, new ImageLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // Clearing the tag makes a later task for the same path skip the view, which already
            // shows the drawable.
            photo.setTag(null);
        }

        ((TextView) page.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) page.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = (SlidingPanel) page.findViewById(R.id.caption_panel);
        // Not animated here, so a restored page opens in its saved state.
        captionPanel.slide(args.getBoolean(CAPTION_VISIBLE), false);
        return page;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the destroyed view is not held; the next onCreateView reads the flag back
        // from the arguments.
        captionPanel = null;
    }

    /** Keeps the flag (in the arguments, so it is saved with the page) and shows or hides the panel. */
    public void setCaptionVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        if (captionPanel != null) {
            captionPanel.slide(visible, animate);
        }
    }
}
