/*
 * Keeps a process-wide registry of callbacks keyed by event name, where a tag identifies each
 * subscriber within its event. subscribe adds a tagged callback or only swaps the callback of an
 * existing tag, so a tag appears at most once per event, and unsubscribe removes that entry.
 * publish passes the payload array to the callbacks of an event in subscription order, while
 * publishFiltered passes it only to the subscriber whose tag equals the filter. All state is
 * static and shared by every caller.
 */
package com.valvaria.aldnews.util;

import com.valvaria.aldnews.util.callback.Callback1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class EventBus {

	public static final String VOICE_SERVICE = "VOICE_SERVICE";
	public static final String VOICE_SERVICE_CONTROLLER = "VOICE_SERVICE_CONTROLLER";

	public static final String HISTORY_FLAG = "HISTORY_FLAG";
	public static final String JOKE_INFO = "JOKE_INFO";
	public static final String VIDEO_BACK = "VIDEO_BACK";
	public static final String COMMENT_NUM = "COMMENT_NUM";
	public static final String COLLECTION_STATUS = "COLLECTION_STATUS";


	static class Subscriber {
		Object tag;
		Callback1<Object[]> callback;
	}

	/**
	 * Maps event name to subscribers; it stays null until initSubscribers runs, and every public
	 * method calls that first.
	 */
	private static Map<String, ArrayList<Subscriber>> subscribers = null;

	private static void initSubscribers() {
		if (subscribers == null) {
			subscribers = new HashMap<>();
		}
	}

	public static void publish(String what, Object... payload) {
		initSubscribers();
		if (subscribers.containsKey(what)) {
			ArrayList<Subscriber> subs = subscribers.get(what);
			for (Subscriber ss : subs) {
				ss.callback.accept(payload);
			}
		}
	}

	public static void publishFiltered(String what, Object filter, Object... payload) {
		initSubscribers();
		if (subscribers.containsKey(what)) {
			ArrayList<Subscriber> subs = subscribers.get(what);
			for (Subscriber ss : subs) {
				// Listed tags are never null because subscribe rejects a null tag, so a null
				// filter reaches no subscriber.
				if (ss.tag.equals(filter)) {
					ss.callback.accept(payload);
				}
			}
		}
	}

	public static void unsubscribe(String what, Object tag) {
		initSubscribers();
		if (what == null || tag == null) {
			return;
		}

		if (subscribers.containsKey(what)) {
			ArrayList<Subscriber> subs = subscribers.get(what);
			int sz = subs.size();
			for (int i = 0; i < sz; i ++) {
				Subscriber ss = subs.get(i);
				if (ss.tag.equals(tag)) {
					subs.remove(i);
					ss.tag = null;
					ss.callback = null;
					break;
				}
			}
		}
	}

	public static void subscribe(String what, Object tag, Callback1<Object[]> callback) {
		initSubscribers();
		if (what == null || tag == null) {
			return;
		}

		ArrayList<Subscriber> subs;
		if (subscribers.containsKey(what)) {
			subs = subscribers.get(what);

			// an existing subscriber with the same tag only gets its callback replaced
			for (Subscriber ss : subs) {
				if (ss.tag.equals(tag)) {
					ss.callback = callback;

					return;
				}
			}
		} else {
			subs = new ArrayList<Subscriber>();
			subscribers.put(what, subs);
		}

		Subscriber ss = new Subscriber();
		ss.tag = tag;
		ss.callback = callback;

		subs.add(ss);
	}
}
