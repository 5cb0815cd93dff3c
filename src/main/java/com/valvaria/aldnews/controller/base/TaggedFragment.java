/*
 * Turns changes in the fragment's hidden state into calls on its subclass: hiding calls
 * onInvisible, and showing calls loadData only when isEnabled and then needsRefresh both return
 * true.
 */
package com.valvaria.aldnews.controller.base;

/**
 * A fragment added under its tag. When it is shown again it reloads if it is enabled and asks for a
 * refresh, and it is told when it is hidden.
 */
public abstract class TaggedFragment extends BaseFragment {

    /**
     * Defaults to the simple class name, so two instances of one subclass share a tag unless this
     * is overridden.
     */
    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    public abstract void onInvisible();

    public abstract boolean needsRefresh();

    public abstract boolean isEnabled();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onInvisible();
        } else if (isEnabled() && needsRefresh()) {
            loadData();
        }
    }
}
