/*
 * Wraps the request stack, whose Stack object is also the loader's lock and wait monitor.
 */
package com.torvavo.wallpaper;

import java.util.Stack;

final class RequestStack {
	Stack<ImageRequest> stack;

	RequestStack() {
		super();
		stack = new Stack<ImageRequest>();
	}
}
