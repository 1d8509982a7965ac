/*
 * Artemis component that stores one integer uid, set by its constructor.
 */
package com.talvovex.slark.components;

import com.artemis.Component;

public class EntityUid extends Component {
	public int uid;
	
	public EntityUid(int uid) {
		this.uid = uid;
	}
}
