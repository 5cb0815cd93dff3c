package com.valvaria.aldnews.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.ac;
import android.support.v4.app.ag;
import android.support.v4.app.al;

import com.valvaria.aldnews.controller.fragment.TaggedFragment;

import java.util.Map;

/**
 * Holds the fragment manager of the first activity passed to getInstance; every later call reuses
 * it.
 */
public class FragmentManagerHelper {

	private static FragmentManagerHelper instance = null;

	private ag fragmentManager;

	private FragmentManagerHelper(ac fragmentActivity) {

		this.fragmentManager = fragmentActivity.j();
	}

	/**
	 * Only the first call's activity is used. Later calls return the same instance and ignore
	 * their argument, even if it is a different activity.
	 */
	public static FragmentManagerHelper getInstance(ac fragmentActivity) {
		if (instance == null) {
			instance = new FragmentManagerHelper(fragmentActivity);
		}

		return instance;
	}

	/**
	 * A null fragment does nothing. Any exception thrown while building the transaction is caught
	 * and ignored, so the caller gets no signal.
	 */
	public void replaceFragment(Fragment fragment, int rid) {
		if (fragment != null) {
			try {
				al fragmentTransaction = fragmentManager
						.a();
				fragmentTransaction.b(rid, fragment);
				fragmentTransaction.i();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Unlike replaceFragment, this has no null check and no catch. It also passes the fragment's
	 * simple class name to a(String).
	 */
	public void addFragment(Fragment fragment, int rid) {
		al fragmentTransaction = fragmentManager.a();
		fragmentTransaction.a(rid, fragment);
		fragmentTransaction.a(fragment.getClass().getSimpleName());
		fragmentTransaction.i();
	}

	/**
	 * All entries go into one transaction. The string passed to a(String) joins the simple names
	 * in map iteration order, e.g. HomeFragment then VideoFragment gives
	 * "HomeFragmentVideoFragment".
	 */
	public void addFragments(Map<Fragment, Integer> mapFragments) {
		StringBuilder sbFragmentString = new StringBuilder();
		al fragmentTransaction = fragmentManager.a();
		for (Map.Entry<Fragment, Integer> tempElem : mapFragments.entrySet()) {
			fragmentTransaction.a(tempElem.getValue(),
					tempElem.getKey());
			sbFragmentString.append(tempElem.getKey().getClass()
					.getSimpleName());
		}

		fragmentTransaction.a(sbFragmentString.toString());
		fragmentTransaction.i();
	}

	public void replaceFragments(Map<Fragment, Integer> mapFragments) {
		try {
			StringBuilder sbFragmentString = new StringBuilder();
			al fragmentTransaction = fragmentManager
					.a();
			// Entries with a null fragment are skipped. The rest share one transaction, and any
			// exception is swallowed.
			for (Map.Entry<Fragment, Integer> tempElem : mapFragments.entrySet()) {
				if (tempElem.getKey() != null) {
					fragmentTransaction.b(tempElem.getValue(),
							tempElem.getKey());
					sbFragmentString.append(tempElem.getKey().getClass()
							.getSimpleName());
				}
			}

			fragmentTransaction.i();
		} catch (Exception e) {

		}
	}

	public void replaceTaggedFragment(int rid, TaggedFragment fragment) {
		if (fragment != null) {
			try {
				al fragmentTransaction = fragmentManager
						.a();
				fragmentTransaction.b(rid, fragment, fragment.getFragmentTag());
				fragmentTransaction.i();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Ends with h() rather than i() and passes no name, unlike addFragment.
	 */
	public void addFragmentAllowingStateLoss(Fragment fragment, int rid) {
		al fragmentTransaction = fragmentManager.a();
		fragmentTransaction.a(rid, fragment);
		fragmentTransaction.h();
	}

	public void removeFragment(Fragment fragment) {
		if (fragment != null) {
			try {
				al fragmentTransaction = fragmentManager
						.a();
				fragmentTransaction.a(fragment);
				fragmentTransaction.i();
			} catch (Exception e) {

			}
		}
	}

	public interface FragmentListener {

	}

	public Fragment findFragmentByTag(String tag) {
		return fragmentManager.a(tag);
	}

	public Fragment findFragmentById(int id) {
		return fragmentManager.a(id);
	}

	private void registerBackStackListener() {
		fragmentManager
				.a(new ag.c() {

					@Override
					public void a() {

					}
				});
	}

	public Integer getBackStackEntryCount(ac fragmentActivity) {
		return fragmentManager.f();
	}

	public void popBackStack() {
		fragmentManager.d();
	}

	public void popBackStackByName(String name, boolean isInclusive) {
		if (isInclusive) {
			// 1: also pop the named entry
			fragmentManager
					.a(name, 1);
		} else {
			// Non-inclusive case: the named entry itself is not popped.
			fragmentManager.a(name, 0);
		}
	}

	public al beginTransaction() {
		return fragmentManager.a();
	}

}
