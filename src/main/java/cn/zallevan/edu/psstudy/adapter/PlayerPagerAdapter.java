/*
 * Serves a fixed list of fragments to a ViewPager, with page titles from a parallel list. Pages
 * leaving range are hidden rather than detached, and they are shown again when instantiated.
 */
package cn.zallevan.edu.psstudy.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class PlayerPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fm;
    private List<Fragment> listFragments;
    private List<String>  listTitles;

    public PlayerPagerAdapter(FragmentManager fm, List<Fragment> listFragment, List<String> listTitles) {
        super(fm);
        this.fm=fm;
        this.listFragments=listFragment;
        this.listTitles=listTitles;
    }

    @Override
    public Fragment getItem(int position) {
        // Each fragment gets its title under "tag" as arguments, so listTitles needs an entry at
        // every fragment position.
        Bundle args=new Bundle();
        args.putString("tag",listTitles.get(position));
        listFragments.get(position).setArguments(args);
        return listFragments.get(position);
    }

    @Override
    public Fragment instantiateItem(ViewGroup container, int position) {
        Fragment fg = (Fragment) super.instantiateItem(container, position);
        fm.beginTransaction().show(fg).commit();
        return fg;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The superclass is not called, so the fragment stays attached and is only hidden.
        Fragment fg = listFragments.get(position);
        fm.beginTransaction().hide(fg).commit();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position wraps around the titles: with 3 titles, position 4 gets title 1.
        return listTitles.get(position % listTitles.size());
    }

    @Override
    public int getCount() {
        return listFragments.size();
    }
}
