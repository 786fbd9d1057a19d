/*
 * Backs a ViewPager with a changeable list of fragments, so pages can be added or dropped at
 * runtime. add and remove change the list and then call notifyDataSetChanged. The pager then asks
 * getItemPosition about each page it holds. A fragment still in the list keeps its current index,
 * while a removed one gets POSITION_NONE and is torn down. getItemId keys each page by the
 * fragment object rather than by its position.
 */
package com.zennotro.zmosce.adapter.commen;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zennotro.zmosce.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerCommonAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference and handed out as is by getFragmentList. It may be null until add creates
     * it, but getCount and getItem expect a list.
     */
    private List<Fragment> fragmentList;

    public ViewPagerCommonAdapter(@NonNull FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    public void add(Fragment fragment) {
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        }
        LogUtil.e("--->add fragment start size=" + fragmentList.size());
        fragmentList.add(fragment);
        LogUtil.e("--->add fragment end size=" + fragmentList.size());
        notifyDataSetChanged();
    }

    public void remove(Fragment fragment) {
        if (fragmentList == null) {
            return;
        }
        LogUtil.e("--->remove fragment start size = " + fragmentList.size());
        fragmentList.remove(fragment);
        LogUtil.e("--->remove fragment end size = " + fragmentList.size());
        notifyDataSetChanged();
    }

    public List<Fragment> getFragmentList() {
        return fragmentList;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter builds its fragment lookup key from this id, so a page that moves
        // to another index still finds the fragment it already created.
        return fragmentList.get(position).hashCode();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (fragmentList.contains(object)) {
            return fragmentList.indexOf(object);
        } else {
            return POSITION_NONE;//不会缓存 每次都会重新加载
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

}
