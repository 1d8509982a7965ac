package com.talvovex.slark.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.talvovex.slark.common.text.model.LocalizedStrings;
import com.talvovex.slark.common.text.model.T_;

import org.junit.Test;

/** The string table T_.create builds for the player's language, as the game sets GameContext.t. */
public class TextTablesTest {

	@Test
	public void textsAndTemplatesComeFromTheChosenLanguage() {
		LocalizedStrings de = T_.create("de");
		assertEquals("Abbruch", de.cancel);
		assertEquals("Gewinnstufe cl001 auf Karte First Lands", de.win_campaign_level_tmp("First Lands", "cl001"));
		// The other names the code reads the table under point at the same table.
		assertSame(de, GameContext.translations);
		assertSame(de, GameContext.texts);
	}

	@Test
	public void templatesKeepASpaceBetweenTheWordAndTheValue() {
		LocalizedStrings es = T_.create("es");
		// the level start's title and a mission's status, as the campaign scenes show them
		assertEquals("Nivel First Lands: Boss", es.level_name_title("First Lands", "Boss").toString());
		assertEquals("Matar ( No Completado )", es.name_complete_status_btmp("Matar", false).toString());
	}

	@Test
	public void languagesWithoutATableFallBackToEnglish() {
		LocalizedStrings th = T_.create("th");
		assertEquals("Cancel", th.cancel);
		assertEquals("Win level cl001 at map First Lands", th.win_campaign_level_tmp("First Lands", "cl001"));
	}
}
