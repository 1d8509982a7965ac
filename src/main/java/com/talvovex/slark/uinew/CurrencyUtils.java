/*
 * Maps currency key strings to resource checks and icon drawables. checkIfEnoughResource places
 * the price in the argument slot the utils-package check expects for that currency, and
 * getCurrencyDrawable returns the matching icon from GameContext.ui. Unknown keys give false or
 * null. The key must not be null, because equals is called on it.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.slark.common.GameContext;

public class CurrencyUtils {

	/**
	 * Example: "gems" with price 50 calls checkIfEnoughResourcesToConsume(0, 50, 0, 0). Only
	 * "stella" uses the five-argument overload, in its fifth slot. "pv_point" and "ga_point" have
	 * icons here but no check, so they return false.
	 */
	public static boolean checkIfEnoughResource(String currency, EncryptedInteger price) {
		if (currency.equals("gold")) {
			return com.talvovex.slark.utils.CurrencyUtils.checkIfEnoughResourcesToConsume(price.get(), 0, 0, 0);
		} else if (currency.equals("gems")) {
			return com.talvovex.slark.utils.CurrencyUtils.checkIfEnoughResourcesToConsume(0, price.get(), 0, 0);
		} else if (currency.equals("ticket")) {
			return com.talvovex.slark.utils.CurrencyUtils.checkIfEnoughResourcesToConsume(0, 0, price.get(), 0);
		} else if (currency.equals("ad_point")) {
			return com.talvovex.slark.utils.CurrencyUtils.checkIfEnoughResourcesToConsume(0, 0, 0, price.get());
		} else if (currency.equals("stella")) {
			return com.talvovex.slark.utils.CurrencyUtils.checkIfEnoughResourcesToConsume(0, 0, 0, 0, price.get());
		} else {
			return false;
		}
	}

	/**
	 * Returns null for any key not listed, including "pv_point"-style keys with other spellings.
	 */
	public static Drawable getCurrencyDrawable(String currency) {
		if (currency.equals("gold")) {
			return GameContext.ui.goldIconDrawable;
		} else if (currency.equals("gems")) {
			return GameContext.ui.gemsIconDrawable;
		} else if (currency.equals("ad_point")) {
			return GameContext.ui.adPointIconDrawable;
		} else if (currency.equals("ticket")) {
			return GameContext.ui.ticketIconDrawable;
		} else if (currency.equals("pv_point")) {
			return GameContext.ui.pvPointIconDrawable;
		} else if (currency.equals("ga_point")) {
			return GameContext.ui.gaPointIconDrawable;
		} else if (currency.equals("stella")) {
			return GameContext.ui.stellaIconDrawable;
		} else {
			return null;
		}
	}
}
