/*
 * Wraps one parsed passive effect: its type is copied as is and its numeric value is stored as an
 * EncryptedFloat.
 */
package com.talvovex.slark.features.cardgame.data;

import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.slark.features.cardgame.data.models.PassiveText;
import com.talvovex.slark.features.cardgame.data.models.PassiveType;

public class Passive {

	public final PassiveType Type;
    public final EncryptedFloat Value;

    public Passive(PassiveText passive) {
    	Type = passive.type;
    	Value = new EncryptedFloat(passive.value);
    }

}
