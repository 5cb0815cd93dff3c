/*
 * Feeds a fixed list of BaseFragment pages to a ViewPager, using FragmentStatePagerAdapter's
 * bookkeeping. ViewPager calls startUpdate, then instantiateItem or destroyItem for pages entering
 * or leaving, setPrimaryItem for the current page, and finishUpdate, which commits the one
 * transaction those calls shared. fragments holds live pages by position and savedStates holds the
 * state of removed ones. saveState and restoreState carry both across recreation. Because
 * createFragment returns the stored instance, a destroyed page comes back as the same object with
 * its saved state reapplied.
 */
package com.valvaria.aldnews.controller.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.valvaria.aldnews.controller.base.BaseFragment;
import com.valvaria.aldnews.model.MenuModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps one fragment per page and saved state for destroyed pages. Fragments come from pageItems
 * by position instead of being built anew.
 */
public class MenuStatePagerAdapter extends PagerAdapter {
    private static final String TAG = "FragmentStatePagerAdapter";
    private static final boolean DEBUG = false;

    private final FragmentManager fragmentManager;
    /**
     * One transaction collects all adds and removals of an update pass. finishUpdate calls commitNowAllowingStateLoss() on
     * it and resets it to null, so the next pass opens a new one.
     */
    private FragmentTransaction transaction = null;
    /**
     * Indexed by page position, with null where no state was saved.
     */
    private ArrayList<Fragment.SavedState> savedStates = new ArrayList<>();
    /**
     * Live fragment per position, padded with nulls. A null slot means the page is not added and
     * instantiateItem must supply it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * The page last passed to setPrimaryItem, whose visibility flags are turned off when another
     * page takes over.
     */
    private Fragment currentPrimary = null;

    /**
     * Caller-supplied page instances. getCount follows this list's size, so changing it needs
     * notifyDataSetChanged.
     */
    private List<BaseFragment> pageItems;
    private List<MenuModel.MenuBean> titles;

    public MenuStatePagerAdapter(FragmentManager fragmentManager, List<BaseFragment> pageItems,
                             List<MenuModel.MenuBean> titles) {
        this.fragmentManager = fragmentManager;
        this.pageItems = pageItems;
        this.titles = titles;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuse the fragment if it is already instantiated
        Fragment fragment;
        // A fragment still held for this page is returned as it is, with no transaction.
        if (this.fragments.size() > position) {
            // Slots can be null because destroyItem clears them.
            fragment = this.fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }

        // Opened lazily and shared by every add and remove until finishUpdate.
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }

        // Returns the instance stored in pageItems, so rebuilding a position yields the same
        // object each time.
        fragment = createFragment(position);

        // The saved state is applied before the fragment is added, since setInitialSavedState
        // throws once a fragment is active.
        if (this.savedStates.size() > position && this.savedStates.get(position) != null) {
            Fragment.SavedState fss = this.savedStates.get(position);
            fragment.setInitialSavedState(fss);
        }
        // Pads with nulls so set(position) is in range. For example, size 1 and position 3 add
        // three nulls.
        while (this.fragments.size() <= position) {
            this.fragments.add(null);
        }
        // New pages start hidden. Only setPrimaryItem makes the current page visible.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        this.fragments.set(position, fragment);
        // Only queued here. The fragment is attached when finishUpdate commits.
        this.transaction.add(container.getId(), fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }
        // Padded like fragments so that set(position) is in range.
        while (this.savedStates.size() <= position) {
            this.savedStates.add(null);
        }
        // State is kept only for an added fragment. Otherwise null is stored and the page later
        // starts fresh.
        this.savedStates.set(position, fragment.isAdded() ? this.fragmentManager.saveFragmentInstanceState(fragment) : null);
        // This set assumes instantiateItem has already grown fragments past this position.
        this.fragments.set(position, null);

        // Queued in the shared transaction, so a page leaving and another entering in one pass
        // commit together.
        this.transaction.remove(fragment);
    }

    /**
     * Throws IndexOutOfBoundsException for a position beyond pageItems.
     */
    public Fragment createFragment(int position) {
        return pageItems.get(position);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Fragments are added into container.getId(), so a container with no id cannot host them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Nothing changes when the same page is reported again.
        if (fragment != this.currentPrimary) {
            if (this.currentPrimary != null) {
                this.currentPrimary.setMenuVisibility(false);
                this.currentPrimary.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            this.currentPrimary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (this.transaction != null) {
            // commitNow runs the queued adds and removes synchronously, so page views exist before
            // ViewPager checks isViewFromObject. Allowing state loss avoids the exception a commit
            // after the host saved its state would raise.
            this.transaction.commitNowAllowingStateLoss();
            this.transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // ViewPager matches its child views to pages with this identity check. A fragment without
        // a view yet matches nothing.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = null;
        // Saved states go under "states", and each added fragment goes under "f" plus its index,
        // such as "f2". Returns null when there is nothing to store.
        if (this.savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[this.savedStates.size()];
            this.savedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i = 0; i < this.fragments.size(); i++) {
            Fragment f = this.fragments.get(i);
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                String key = "f" + i;
                // putFragment rejects a fragment that is not in this manager, which is why only
                // added fragments reach it.
                this.fragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            // Both lists are cleared first, so restored state replaces what the adapter held
            // instead of merging with it.
            this.savedStates.clear();
            this.fragments.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    // Array order is kept, so each index again equals its page position.
                    this.savedStates.add((Fragment.SavedState) fss[i]);
                }
            }
            Iterator<String> keys = bundle.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                // Any key starting with "f" is parsed as an index. A non-numeric suffix throws
                // NumberFormatException.
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    // A null result leaves the slot empty, and instantiateItem later takes the
                    // page from pageItems.
                    Fragment f = this.fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        while (this.fragments.size() <= index) {
                            this.fragments.add(null);
                        }
                        // Restored fragments stay hidden until setPrimaryItem picks one.
                        f.setMenuVisibility(false);
                        this.fragments.set(index, f);
                    } else {
                        Log.w(TAG, "Bad fragment at key " + key);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        // The count comes from pageItems, not titles.
        return this.pageItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must line up with pageItems by position.
        return this.titles.get(position).name;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

}
