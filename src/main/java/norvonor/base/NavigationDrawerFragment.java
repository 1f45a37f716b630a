/*
 * Builds a white ListView in code, filled from the drawer_items string array. A tap passes the
 * row's position to the host activity through NavigationDrawerCallbacks.
 */
package norvonor.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import norvonor.traslatekeyboard.odiakeyboard.R;

/**
 * The drawer's list of sections; a tap hands its position to the activity.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * The host activity must implement this: the tap handler casts getActivity() to it and throws
     * otherwise.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        list.setBackgroundColor(Color.WHITE);
        // Rows follow the array's order, so position n is its entry at index n, counting from 0.
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_items)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((NavigationDrawerCallbacks) getActivity()).onNavigationDrawerItemSelected(position);
            }
        });
        return list;
    }
}
