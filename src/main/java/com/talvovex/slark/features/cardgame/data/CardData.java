/*
 * Builds one card from a row of comma-separated fields, each read by its fixed position: text
 * fields, image pointers, collection page, value, attack type, optional passive, rarity index and
 * rating. Numeric fields go through Integer.parseInt and enum fields through valueOf, so a
 * malformed field throws during construction. A row needs at least nine fields.
 */
package com.talvovex.slark.features.cardgame.data;

import com.talvovex.jarvis.crypto.EncryptedInt;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.features.cardgame.data.models.AttackType;
import com.talvovex.slark.features.cardgame.data.models.PassiveType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class CardData {

	public final String Id;
	public final String Name;
	public final String Myth;

	public final JResourcePointer Image;
	public final JResourcePointer ImageSmall;

	public final int CollectionPage;

	public final EncryptedInt Value;
	public final AttackType Attack;
	public final Passive Passive;
	public final EncryptedInt Rarity;
	public final EncryptedInt Rating;

	public CardData(
		String[] cardData,
		HashMap<PassiveType, Passive> passiveMap,
		String imagePath,
		String imageSmallPath,
		String imageExtension
	) {
		this.Id = cardData[CardRarityTable.IndexId];
		this.Name = cardData[CardRarityTable.IndexName];
		this.Myth = cardData[CardRarityTable.IndexMyth];

		this.Image = DynamicIndex.TextureRegion(TextFormat.append(imagePath, Id, ".", imageExtension));
		// The full image pointer joins the path, the id, "." and the extension, while the small
		// image pointer joins the small-image path, "::" and the id.
		this.ImageSmall = DynamicIndex.TextureRegion(TextFormat.append(imageSmallPath, "::", cardData[CardRarityTable.IndexId]));

		this.CollectionPage = Integer.parseInt(cardData[CardRarityTable.IndexCollectionPage]);

		this.Value = new EncryptedInt(Integer.parseInt(cardData[CardRarityTable.IndexValue]));
		this.Attack = AttackType.valueOf(cardData[CardRarityTable.IndexAttackType]);
		// A passive field of "_" means the card has no passive. Any other name must match a
		// PassiveType constant, and the card then shares the Passive from the map, or gets null if
		// the map has no entry for that type.
		if (cardData[CardRarityTable.IndexPassive].equals("_")) {
			this.Passive = null;
		} else {
			this.Passive = passiveMap.get(PassiveType.valueOf(cardData[CardRarityTable.IndexPassive]));
		}

		// Unknown rarity names are looked up in the extended list
		int rarity = CardRarityTable.RarityNames.indexOf(cardData[CardRarityTable.IndexRarity]);
		// Example: "Mythic" is at index 5 of the first list. "Worldclass" is missing there and
		// becomes 6 from the second list. A name in neither list leaves -1.
		if (rarity < 0) {
			rarity = CardRarityTable.ExtendedRarityNames.indexOf(cardData[CardRarityTable.IndexRarity]);
		}
		this.Rarity = new EncryptedInt(rarity);
		this.Rating = new EncryptedInt(Integer.parseInt(cardData[CardRarityTable.IndexRating]));

		Log2.info();
	}

	/**
	 * Column positions of a card row and the two rarity name lists. The first five names have the
	 * same index in both lists.
	 */
	private static class CardRarityTable {
		private static final int IndexId = 0;
		private static final int IndexName = 1;
		private static final int IndexMyth = 2;
		private static final int IndexCollectionPage = 3;
		private static final int IndexRarity = 4;
		private static final int IndexValue = 5;
		private static final int IndexAttackType = 6;
		private static final int IndexPassive = 7;
		private static final int IndexRating = 8;
		private static final ArrayList<String> RarityNames
			= new ArrayList<String>(Arrays.asList("Common", "Uncommon", "Rare", "Epic", "Legend", "Mythic"));
		private static final ArrayList<String> ExtendedRarityNames
			= new ArrayList<String>(Arrays.asList("Common", "Uncommon", "Rare", "Epic", "Legend", "Superstar", "Worldclass"));

	}
}
