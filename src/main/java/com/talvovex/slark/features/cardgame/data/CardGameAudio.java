/*
 * Turns the audio text config into resource pointers, one per background track or sound effect,
 * without loading anything itself. Each path goes through music or sound, which differ only in the
 * asset class they tag the pointer with. Every pointer is created with weak set to false.
 */
package com.talvovex.slark.features.cardgame.data;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.slark.features.cardgame.data.models.CardGameText;

public class CardGameAudio {

	public JResourcePointer HomeBG;
	public JResourcePointer BattleBG;
	public JResourcePointer CardFlickSFX;
	public JResourcePointer MeleeSFX;
	public JResourcePointer RangeSFX;
	public JResourcePointer HealSFX;
	public JResourcePointer WinMusic;
	public JResourcePointer LoseMusic;

	public JResourcePointer PackPullSFX;
	public JResourcePointer PackTearSFX;
	public JResourcePointer SpecialCardSFX;
	public JResourcePointer CardAppearSFX;

	public CardGameAudio(CardGameText.AudioText textData) {

		HomeBG = music(textData.home_bg, false);
		BattleBG = music(textData.battle_bg, false);

		CardFlickSFX = sound(textData.card_flick, false);
		MeleeSFX = sound(textData.melee, false);
		RangeSFX = sound(textData.ranged, false);
		HealSFX = sound(textData.heal, false);

		// WinMusic and LoseMusic are made with sound, so they are tagged as Sound assets, not
		// Music.
		WinMusic = sound(textData.victory, false);
		LoseMusic = sound(textData.defeat, false);

		PackPullSFX = sound(textData.pack_pull, false);
		PackTearSFX = sound(textData.pack_tear, false);
		SpecialCardSFX = sound(textData.special_card_sfx, false);
		CardAppearSFX = sound(textData.card_appear, false);
	}

	/**
	 * Protected, so a subclass can change how pointers are made. Both helpers pass weak straight
	 * through.
	 */
	protected JResourcePointer music(String path, boolean weak) {
		return new JResourcePointer(Music.class, path, weak);
	}

	protected JResourcePointer sound(String path, boolean weak) {
		return new JResourcePointer(Sound.class, path, weak);
	}

}
