/*
 * Shows every file saved on the device, stickers first and then GIFs, in a grid rebuilt from disk
 * each time the fragment resumes or is shown again. Its button calls
 * KeypadMainActivity.instance.showKeyboardFragment. The static addPicture also builds the online
 * sticker screen's cells, and closeKeyboard undoes what KeyboardFragment's focus handler sets.
 */
package norvonor.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import norvonor.traslatekeyboard.odiakeyboard.AppConfig;
import norvonor.traslatekeyboard.odiakeyboard.KeypadMainActivity;
import norvonor.traslatekeyboard.odiakeyboard.R;

/**
 * The saved stickers and GIFs, and the way to try the keyboard.
 */
public class StickerFragment extends Fragment {
    private GridLayout grid;

    public static void closeKeyboard() {
        // Needs KeypadMainActivity.instance to be set; the decor view's token addresses that
        // activity's window.
        KeypadMainActivity activity = KeypadMainActivity.instance;
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        KeypadMainActivity.keyboardVisible = false;
    }

    /**
     * Adds a picture to a grid of four columns.
     */
    public static ImageView addPicture(GridLayout grid, Bitmap picture) {
        ImageView image = new ImageView(grid.getContext());
        image.setImageBitmap(picture);
        // A 72dp square, truncated by the cast: at density 1.5 that is 108 pixels.
        int size = (int) (72 * grid.getResources().getDisplayMetrics().density);
        grid.addView(image, size, size);
        return image;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);
        grid = (GridLayout) view.findViewById(R.id.sticker_grid);
        view.findViewById(R.id.try_keyboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeypadMainActivity.instance.showKeyboardFragment();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showStickers();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Needed besides onResume, because hiding and showing a fragment does not resume it.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showStickers();
        }
    }

    private void showStickers() {
        // Reloading first makes files saved elsewhere, such as by the online sticker screen,
        // appear, and clearing the grid keeps old cells from doubling.
        AppConfig.loadLocalMap(getContext());
        grid.removeAllViews();
        for (String type : AppConfig.CONTENT_TYPES) {
            // loadLocalMap puts a list, maybe empty, for every content type, so get does not
            // return null here.
            for (String path : AppConfig.localMap.get(type)) {
                addPicture(grid, BitmapFactory.decodeFile(path));
            }
        }
    }
}
