/*
 * Declares an empty class with no fields and a no-argument constructor.
 */
package com.talvovex.jarvis.ui.navigate;

public class NavigateMarker {
	
	public NavigateMarker() {
	}
	
}
