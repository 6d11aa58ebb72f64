/*
 * Builds a tabbed screen whose tabs come from the shared SyConstDict.NewHouseVerifyResultDict
 * list. onCreateView inflates the layout, then initView connects a ViewPager to the nested adapter
 * and hands that pager to a PagerSlidingTabStrip. The adapter copies the dictionary once, when it
 * is constructed, and derives one tab title per entry from getValue(). For each page it creates a
 * WoDeTuiJianChildFragment, passing 0 and the entry at that page's index, so the tab count, titles
 * and order all follow the dictionary.
 */
package com.dalbevex.broker.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.broker.ui.widget.PagerSlidingTabStrip;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

public class WoDeTuiJianFragment extends Fragment {

    /**
     * Root view kept so initView can look up its children; it is assigned only in onCreateView.
     */
    private View view;
    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so nothing is attached to the container here; the fragment
        // framework adds the returned view itself.
        view = inflater.inflate(R.layout.wo_de_tuijian_fragment, null);
        // initView reads the view field, so the assignment above must happen first.
        initView();
        return view;
    }

    private void initView() {
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The adapter gets the hosting activity's support FragmentManager, so getActivity() must
        // return an attached activity at this point.
        viewPager.setAdapter(new myPagerAdapter(getActivity().getSupportFragmentManager()));
        // The strip is attached after setAdapter, so the pager already holds the adapter whose
        // getCount and getPageTitle define the tabs.
        tabs.setViewPager(viewPager);
    }

    /**
     * Pager adapter in which page content and tab title both come from the same position in one
     * copied dictionary list.
     */
    class myPagerAdapter extends FragmentPagerAdapter {
        /**
         * titles.get(i) is list.get(i).getValue(); the constructor fills both lists together, so
         * their sizes stay equal.
         */
        List<String> titles = new ArrayList<>();
        List<SyDictVm> list = new ArrayList<>();

        public myPagerAdapter(FragmentManager fm) {
            super(fm);
            // Copies references to the shared dictionary's entries in their order; that order
            // fixes which status each tab position shows.
            list.addAll(SyConstDict.NewHouseVerifyResultDict);
            for (int i = 0; i < list.size(); i++) {
                SyDictVm dict = list.get(i);
                titles.add(dict.getValue());
            }
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            switch (position) {
                case 0:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(0));

                    break;
                case 1:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(1));
                    break;
                case 2:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(2));
                    break;
                case 3:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(3));
                    break;
                case 4:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(4));
                    break;
                case 5:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(5));
                    break;
                case 6:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(6));
                    break;
                case 7:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(7));
                    break;
                case 8:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(8));
                    break;
                case 9:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(9));
                    break;
                case 10:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(10));
                    break;
                case 11:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(11));
                    break;
                case 12:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(12));
                    break;
                case 13:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(13));
                    break;
                case 14:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(14));
                    break;
                case 15:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(15));
                    break;
                case 16:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(16));
                    break;
                case 17:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(17));
                    break;
                case 18:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(18));
                    break;
                case 19:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(19));
                    break;
                case 20:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(20));
                    break;
                case 21:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(21));
                    break;
                case 22:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(22));
                    break;
                case 23:
                    f = WoDeTuiJianChildFragment.newInstance(0, list.get(23));
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            // The page count equals the number of dictionary entries, because the constructor adds
            // exactly one title per entry.
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab text is the getValue() of the dictionary entry at this position.
            return titles.get(position);
        }
    }
}
