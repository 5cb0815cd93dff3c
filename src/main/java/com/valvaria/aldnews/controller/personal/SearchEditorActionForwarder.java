/*
 * Forwards editor actions from a text field to SearchActivity's onEditorAction, passing the same
 * view, action id and key event.
 */
package com.valvaria.aldnews.controller.personal;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionForwarder implements TextView.OnEditorActionListener {
   private final SearchActivity activity;

   private SearchEditorActionForwarder(SearchActivity activity) {
      this.activity = activity;
   }

   public static TextView.OnEditorActionListener create(SearchActivity activity) {
      return new SearchEditorActionForwarder(activity);
   }

   @Override
   public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      // The activity's result is returned as is; true tells the text view the action was consumed,
      // false leaves default handling in place.
      return this.activity.onEditorAction(view, actionId, event);
   }
}
