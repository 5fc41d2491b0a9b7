/*
 * Builds the regional window's pager from the region data the application holds. Positions 0 to
 * n-1 are region feed pages, and each is given its region's structure and index through arguments;
 * position n is the opt-out page. The region list is read on every adapter call, so its size must
 * not change while the pager shows it unless the adapter is notified.
 */
package app.story;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.orf.news.NewsApp;
import at.orf.news.R;

/**
 * The regional news window of the front page: a pager with one page per region of the region
 * data, then the page that turns regional news off.
 */
public class BulaWindowFragment extends Fragment {

    public NewsApp app;
    public ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the activity's application to be a NewsApp. regionData must already be
        // loaded, because it is read here without a null check.
        app = (NewsApp) getActivity().getApplication();
        final View window = inflater.inflate(R.layout.bula_window, container, false);
        pager = window.findViewById(R.id.bulaPager);
        // The child fragment manager ties the pages' lifetime to this fragment; the state adapter
        // destroys pages that go off screen and keeps only their saved state.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // One extra page is added: with 3 regions the count is 4, and position 3 is the
                // opt-out page.
                return app.regionData.regions.size() + 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The opt-out page gets an empty title.
                return position < app.regionData.regions.size() ? app.regionData.regions.get(position).title : "";
            }

            @Override
            public Fragment getItem(int position) {
                if (position == app.regionData.regions.size())
                    return new RegionOptOutFragment();
                final Fragment page = new RegionFeedFragment();
                final Bundle arguments = new Bundle();
                // The feed page receives its region's structure name under regionShortCut and its
                // position under index.
                arguments.putString("regionShortCut", app.regionData.regions.get(position).structure);
                arguments.putInt("index", position);
                page.setArguments(arguments);
                return page;
            }
        });
        return window;
    }
}
