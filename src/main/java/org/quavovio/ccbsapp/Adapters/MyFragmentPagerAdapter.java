/*
 * Supplies the four pages of a swipeable pager, in order: capsules, YouTube video list, events and
 * info. Page titles come back null, so the adapter supplies no title text.
 */
package org.quavovio.ccbsapp.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import org.quavovio.ccbsapp.Fragments.CapsuleFramgment;
import org.quavovio.ccbsapp.Fragments.EventFragment;
import org.quavovio.ccbsapp.Fragments.InfoFragment;
import org.quavovio.ccbsapp.Fragments.YoutubeVideoListFragment;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    public MyFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {

        // Any position other than 0, 1 or 2 returns InfoFragment; with a count of 4, that is
        // position 3.
        if (position == 0)
            return new CapsuleFramgment();
        else if (position == 1)
            return new YoutubeVideoListFragment();
        else if (position == 2)
            return new EventFragment();
        else {

            return new InfoFragment();

        }

    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {


        return null;
    }

}
