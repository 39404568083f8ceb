package unnamed;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * Keeps the given list itself. b() returns 0 when it is null, but a(int) and b(int) need it
 * non-null.
 */
public class FragmentListAdapter extends iy {

    private ArrayList<Fragment> fragments = new ArrayList<>();

    public FragmentListAdapter(iv fm,ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments=fragments;
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments != null? fragments.size() : 0;
    }

    @Override
    public long b(int position) {
        // Ids come from the fragment's hashCode.
        return fragments.get(position).hashCode();
    }

    public void setFragments(ArrayList<Fragment> fragments){
        this.fragments=fragments;
        c();
    }
}
