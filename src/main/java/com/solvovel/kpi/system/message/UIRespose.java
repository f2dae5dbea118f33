/*
 * Queues UI messages and scripts for the current thread in a map from a type code to a list of
 * strings, so that code running earlier on a thread can hand output to code that runs later on the
 * same thread. The add methods create the map and list lazily, the getters read without creating
 * anything, and destroy empties and unsets the map. Without destroy, a reused thread keeps the
 * entries from its earlier work.
 */
package com.solvovel.kpi.system.message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIRespose {
	 public static final int TYPE_MESSAGE = 0;
	    public static final int TYPE_SCRIPT = 1;
	    public static final int TYPE_ACTIONLINK = 2;
	    /**
	     * Each thread sees its own map, which stays null until the first add call on that thread.
	     */
	    private static ThreadLocal<Map<Integer, List<String>>> msgThreadHolder = new ThreadLocal<Map<Integer, List<String>>>();

	    public static void addMessage(String msg) {
	        Map<Integer, List<String>> contents = msgThreadHolder.get();
	        if (contents == null) {
	            contents = new HashMap<Integer, List<String>>();
	        }
	        if (!contents.containsKey(TYPE_MESSAGE)) {
	            contents.put(TYPE_MESSAGE, new ArrayList<String>());
	        }

	        List<String> messages = contents.get(TYPE_MESSAGE);
	        messages.add(msg);

	        // Setting the map back is what publishes a newly created map; for an existing map it
	        // stores the same reference again.
	        msgThreadHolder.set(contents);
	    }

	    public static void addScript(String script) {
	        Map<Integer, List<String>> contents = msgThreadHolder.get();
	        if (contents == null) {
	            contents = new HashMap<Integer, List<String>>();
	        }
	        if (!contents.containsKey(TYPE_SCRIPT)) {
	            contents.put(TYPE_SCRIPT, new ArrayList<String>());
	        }

	        List<String> scripts = contents.get(TYPE_SCRIPT);
	        scripts.add(script);

	        msgThreadHolder.set(contents);
	    }

	    public static List<String> getMessages() {
	        Map<Integer, List<String>> contents = msgThreadHolder.get();
	        List<String> messages = new ArrayList<String>();
	        if (contents != null && contents.containsKey(TYPE_MESSAGE)) {
	            // The stored list itself is returned, not a copy, so a caller's changes alter what
	            // later calls see; when nothing is queued, a fresh empty list is returned instead.
	            messages = contents.get(TYPE_MESSAGE);
	        }
	        return messages;
	    }

	    public static List<String> getScripts() {
	        Map<Integer, List<String>> contents = msgThreadHolder.get();
	        List<String> scripts = new ArrayList<String>();
	        if (contents != null && contents.containsKey(TYPE_SCRIPT)) {
	            scripts = contents.get(TYPE_SCRIPT);
	        }
	        return scripts;
	    }

	    public static void destroy() {
	        Map<Integer, List<String>> contents = msgThreadHolder.get();
	        if (contents != null) {
	            contents.clear();
	            contents = null;
	        }
	        // Storing null rather than leaving an empty map means the next add on this thread
	        // starts a new map.
	        msgThreadHolder.set(null);
	    }
}
