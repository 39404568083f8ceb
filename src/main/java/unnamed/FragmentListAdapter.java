/*
 * Supplies a ViewPager with fragments from a list that the caller can swap through setFragments.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Keeps the given list itself. getCount() returns 0 when it is null, but getItem and getItemId need it
 * non-null.
 */
public class FragmentListAdapter extends FragmentPagerAdapter {

    /**
     * This empty list is replaced by the constructor argument, which may be null.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public FragmentListAdapter(FragmentManager fm,ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments=fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments != null? fragments.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Using the fragment's hashCode as its id means a different fragment object at a position
        // gets a new id, so FragmentPagerAdapter does not reuse the fragment it stored for the old
        // id.
        return fragments.get(position).hashCode();
    }

    public void setFragments(ArrayList<Fragment> fragments){
        this.fragments=fragments;
        notifyDataSetChanged();
    }
}
