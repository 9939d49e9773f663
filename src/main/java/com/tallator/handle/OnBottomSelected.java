/*
 * Switches the main screen's fragment when a bottom navigation item is picked, keeping one
 * instance of each of five tab fragments. The constructor creates all five fragments once. Each is
 * added to the container on first use, tagged with its class's simple name. On later picks
 * fragments are hidden and shown rather than replaced. The last opened fragment is remembered so
 * getId can return the menu item that should appear selected.
 */
package com.tallator.handle;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.privenex.polarisoffice6.R;
import com.tallator.video.FragmentCategoryLiveWallpaper;
import com.tallator.view.activity.MainActivity;
import com.tallator.view.fragment.AccountFragment;
import com.tallator.view.fragment.MainFragment;
import com.tallator.view.fragment.PdfToolFragment;
import com.tallator.view.fragment.RecentFragment;

import java.util.List;

public class OnBottomSelected implements BottomNavigationView.OnNavigationItemSelectedListener {
    private MainActivity context;
    private Fragment mainFragment;
    private Fragment pdfToolFragment;
    private Fragment liveFragment;
    private Fragment accountFragment;
    private Fragment recentFragment;
    private FragmentManager manager;
    private Fragment mLastOpenedFragment;

    public OnBottomSelected(MainActivity context) {
        this.context = context;
        // The home tab is opened here, so constructing this listener already changes the
        // activity's fragments.
        manager = context.getSupportFragmentManager();
        mainFragment = MainFragment.newInstance();
        liveFragment = FragmentCategoryLiveWallpaper.getInstance();
        pdfToolFragment = PdfToolFragment.newInstance();
        accountFragment = AccountFragment.newInstance();
        recentFragment = RecentFragment.newFragment();
        openFragment(mainFragment);
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returns true for every item so the navigation view marks it selected; an id outside the
        // five cases opens nothing.
        switch (item.getItemId()) {
            case R.id.navigation_home:
                openFragment(mainFragment);
                break;
            case R.id.navigation_pdf:
                openFragment(pdfToolFragment);
                break;
            case R.id.navigation_live:
                openFragment(liveFragment);
                break;
            case R.id.navigation_account:
                openFragment(accountFragment);
                break;
            case R.id.navigation_template:
                openFragment(recentFragment);
        }
        return true;
    }

    public void openFragment(Fragment fragment) {
        mLastOpenedFragment = fragment;
        // The tag is the class's simple name, so lookup finds one fragment per class and depends
        // on each class being added only once.
        Fragment existingFragment = manager.findFragmentByTag(mLastOpenedFragment.getClass().getSimpleName());
        FragmentTransaction transaction = manager.beginTransaction();
        if (existingFragment != null && (mLastOpenedFragment instanceof MainFragment ||
                mLastOpenedFragment instanceof AccountFragment ||
                mLastOpenedFragment instanceof PdfToolFragment ||
                mLastOpenedFragment instanceof FragmentCategoryLiveWallpaper ||
                mLastOpenedFragment instanceof RecentFragment)) {
            List<Fragment> fragments = manager.getFragments();
            // Every fragment the manager holds is hidden first so only the chosen one stays
            // visible.
            for (Fragment frag : fragments) {
                if (frag != null) transaction.hide(frag);
            }
            // onResume is called directly because showing a hidden fragment does not pass it
            // through onResume again; this lets the tab refresh.
            existingFragment.onResume();
            transaction.show(existingFragment);
            transaction.commitAllowingStateLoss();
        } else {
            if (existingFragment == null) {
                List<Fragment> fragments = manager.getFragments();
                for (Fragment frag : fragments) {
                    if (frag != null) transaction.hide(frag);
                }
                // Added to the back stack under the same tag, so Back can undo the add.
                transaction.add(R.id.fragment_container, fragment, fragment.getClass().getSimpleName())
                        .addToBackStack(fragment.getClass().getSimpleName());
            } else {
                // A tagged fragment of any other class is shown without hiding the others.
                transaction.show(existingFragment);
            }
            transaction.commitAllowingStateLoss();
        }

    }

    public int getId() {
        // Defaults to the home item when the last opened fragment matches none of the five
        // classes.
        int id = R.id.navigation_home;
        try {
            if (mLastOpenedFragment instanceof MainFragment) id = R.id.navigation_home;
            else if (mLastOpenedFragment instanceof AccountFragment)
                id = R.id.navigation_account;
            else if (mLastOpenedFragment instanceof PdfToolFragment) id = R.id.navigation_pdf;
            else if (mLastOpenedFragment instanceof FragmentCategoryLiveWallpaper)
                id = R.id.navigation_live;
            else if (mLastOpenedFragment instanceof RecentFragment) id = R.id.navigation_template;
        } catch (Exception e) {
            e.printStackTrace();
            id = R.id.navigation_home;
        }
        return id;
    }
}
