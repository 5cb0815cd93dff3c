/*
 * Wraps one activity's support FragmentManager behind a shared static instance, so callers can
 * add, replace and remove fragments, look them up and pop the back stack. Every method acts on the
 * manager of the activity passed last to getInstance. Each add or replace runs in its own
 * transaction. Only addFragment and addFragments put their transaction on the back stack, under
 * names built from class names that popBackStackByName can target later.
 */
package com.valvaria.aldnews.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.valvaria.aldnews.controller.base.TaggedFragment;

import java.util.Map;

/**
 * Holds the fragment manager of the activity last passed to getInstance.
 */
public class FragmentManagerHelper {

	/**
	 * Shared helper that getInstance returns or swaps.
	 */
	private static FragmentManagerHelper instance = null;

	private FragmentManager fragmentManager;

	private FragmentManagerHelper(FragmentActivity fragmentActivity) {

		this.fragmentManager = fragmentActivity.getSupportFragmentManager();
	}

	/**
	 * A call with another activity than the last one makes a new instance for that activity.
	 */
	public static FragmentManagerHelper getInstance(FragmentActivity fragmentActivity) {
		// Managers are compared by identity: calls with the same activity reuse the instance, and
		// any other activity replaces it.
		if (instance == null || instance.fragmentManager != fragmentActivity.getSupportFragmentManager()) {
			instance = new FragmentManagerHelper(fragmentActivity);
		}

		return instance;
	}

	public void replaceFragment(Fragment fragment, int rid) {
		if (fragment != null) {
			try {
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.replace(rid, fragment);
				// commitAllowingStateLoss lets the commit proceed after the activity has saved its
				// state rather than throw IllegalStateException, though the change may then be
				// absent after a restore. A null fragment makes this a no-op, and any exception is
				// swallowed.
				fragmentTransaction.commitAllowingStateLoss();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Unlike replaceFragment, this has no null check and no catch. It also passes the fragment's
	 * simple class name to addToBackStack(String).
	 */
	public void addFragment(Fragment fragment, int rid) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(rid, fragment);
		fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * All entries go into one transaction. The string passed to addToBackStack(String) joins the simple names
	 * in map iteration order, e.g. HomeFragment then VideoFragment gives
	 * "HomeFragmentVideoFragment".
	 */
	public void addFragments(Map<Fragment, Integer> mapFragments) {
		StringBuilder sbFragmentString = new StringBuilder();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		for (Map.Entry<Fragment, Integer> tempElem : mapFragments.entrySet()) {
			fragmentTransaction.add(tempElem.getValue(),
					tempElem.getKey());
			sbFragmentString.append(tempElem.getKey().getClass()
					.getSimpleName());
		}

		fragmentTransaction.addToBackStack(sbFragmentString.toString());
		fragmentTransaction.commitAllowingStateLoss();
	}

	public void replaceFragments(Map<Fragment, Integer> mapFragments) {
		try {
			StringBuilder sbFragmentString = new StringBuilder();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			for (Map.Entry<Fragment, Integer> tempElem : mapFragments.entrySet()) {
				// Null fragments are skipped, and the rest are replaced in one transaction that is
				// not added to the back stack, so Back does not undo it.
				if (tempElem.getKey() != null) {
					fragmentTransaction.replace(tempElem.getValue(),
							tempElem.getKey());
					sbFragmentString.append(tempElem.getKey().getClass()
							.getSimpleName());
				}
			}

			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {

		}
	}

	public void replaceTaggedFragment(int rid, TaggedFragment fragment) {
		if (fragment != null) {
			try {
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				// The tag from getFragmentTag lets findFragmentByTag locate this fragment later.
				fragmentTransaction.replace(rid, fragment, fragment.getFragmentTag());
				fragmentTransaction.commitAllowingStateLoss();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Ends with commit() rather than commitAllowingStateLoss() and passes no name, unlike addFragment.
	 */
	public void addFragmentAllowingStateLoss(Fragment fragment, int rid) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(rid, fragment);
		fragmentTransaction.commit();
	}

	public void removeFragment(Fragment fragment) {
		if (fragment != null) {
			try {
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.remove(fragment);
				fragmentTransaction.commitAllowingStateLoss();
			} catch (Exception e) {

			}
		}
	}

	public interface FragmentListener {

	}

	public Fragment findFragmentByTag(String tag) {
		return fragmentManager.findFragmentByTag(tag);
	}

	public Fragment findFragmentById(int id) {
		return fragmentManager.findFragmentById(id);
	}

	private void registerBackStackListener() {
		fragmentManager
				.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

					@Override
					public void onBackStackChanged() {

					}
				});
	}

	public Integer getBackStackEntryCount(FragmentActivity fragmentActivity) {
		return fragmentManager.getBackStackEntryCount();
	}

	public void popBackStack() {
		fragmentManager.popBackStack();
	}

	/**
	 * Names match the strings that addFragment and addFragments pass to addToBackStack. With
	 * isInclusive the named entry is popped as well, otherwise only the entries above it; for
	 * example ("HomeFragmentVideoFragment", true) undoes that addFragments transaction and
	 * everything after it.
	 */
	public void popBackStackByName(String name, boolean isInclusive) {
		if (isInclusive) {
			fragmentManager
					.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} else {
			fragmentManager.popBackStack(name, 0);
		}
	}

	/**
	 * The returned transaction is not committed here, so the caller must commit it.
	 */
	public FragmentTransaction beginTransaction() {
		return fragmentManager.beginTransaction();
	}

}
