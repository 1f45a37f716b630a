/*
 * Keeps a DrawerArrowDrawable's progress in step with the start-edge drawer. Slide offsets feed it
 * directly, open and close events pin it to 1 or 0 and announce the matching text, and syncState
 * sets it from the drawer's current state.
 */
package drawer.toggle;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Drives the drawer icon with the drawer's slide and tells accessibility when it opens or closes.
 */
public class DrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawerLayout;
    private final DrawerArrowDrawable arrow;
    private final String openText;
    private final String closeText;

    public DrawerToggle(Activity activity, DrawerLayout drawerLayout, DrawerArrowDrawable arrow,
                        int openDescription, int closeDescription) {
        this.drawerLayout = drawerLayout;
        this.arrow = arrow;
        // Both descriptions are resolved to text once, here.
        this.openText = activity.getString(openDescription);
        this.closeText = activity.getString(closeDescription);
    }

    public void syncState() {
        // Gives 1 when the START drawer is open and 0 otherwise; no other edge is checked.
        arrow.setProgress(drawerLayout.isDrawerOpen(GravityCompat.START) ? 1 : 0);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // slideOffset runs from 0 (closed) to 1 (open), the same range as the arrow's progress.
        arrow.setProgress(slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        arrow.setProgress(1);
        drawerLayout.announceForAccessibility(openText);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        arrow.setProgress(0);
        drawerLayout.announceForAccessibility(closeText);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
