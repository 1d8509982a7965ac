package com.app.pokktsdk.enums;

/**
 * Which parts of the SDK an app uses. getValue is saved in a Bundle and tryParse reads it back.
 */
public enum PokktIntegrationType {
	INTEGRATION_TYPE_ALL(0),
	INTEGRATION_TYPE_OFFERWALL_ONLY(1);

	private final int value;

	PokktIntegrationType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * @return the type with the given value, or INTEGRATION_TYPE_ALL for an unknown value
	 */
	public static PokktIntegrationType tryParse(int value) {
		for (PokktIntegrationType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return INTEGRATION_TYPE_ALL;
	}
}
