/*
 * Stand-in for the game's native engine (a host, not rebuilt): the shadows in this package take
 * the place of every native method and record each call here, with its arguments, for a run or
 * a test to read.
 */
package com.nordanix.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Engine {
	/** Every call the engine received, in order, as "Name(arg, arg)". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void reset() {
		calls.clear();
	}

	/** The recorded calls of one native method, in order. */
	public static List<String> named(String name) {
		List<String> ret = new ArrayList<String>();
		synchronized (calls) {
			for (String call : calls) {
				if (call.startsWith(name + "(")) {
					ret.add(call);
				}
			}
		}
		return ret;
	}

	static void record(String name, Object... args) {
		StringBuilder sb = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			Object a = args[i];
			if (i > 0) {
				sb.append(", ");
			}
			if (a instanceof float[]) {
				sb.append(Arrays.toString((float[]) a));
			} else if (a instanceof int[]) {
				sb.append(Arrays.toString((int[]) a));
			} else if (a instanceof Object[]) {
				sb.append(Arrays.toString((Object[]) a));
			} else {
				sb.append(a);
			}
		}
		calls.add(sb.append(')').toString());
	}
}
