/*
 * Loads challenge definitions. The root text lists file names, and each file is parsed into a
 * ChallengeEntry whose rounds each hold a card pool and a reward. Entries go into List in file
 * order and into Map by id. If an id repeats, List keeps both entries but Map keeps only the later
 * one.
 */
package com.talvovex.slark.features.cardgame.data;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.Json;
import com.talvovex.slark.features.cardgame.data.models.ChallengeText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ChallengeTable {

	public final HashMap<String, ChallengeEntry> Map = new HashMap<String, ChallengeEntry>();

	public final ArrayList<ChallengeEntry> List = new ArrayList<ChallengeEntry>();

	public static class ChallengeEntry {
		public String Id;
		public String Name;
		public ArrayList<ChallengeRound> Rounds;

		public ChallengeEntry(ChallengeText.ChallengeDataText textData) {
			this.Id = textData.id;
			this.Name = textData.name;
			this.Rounds = new ArrayList<ChallengeRound>();
			// Rounds keep the order they have in the file.
			for (ChallengeText.ChallengeRoundText roundText : Arrays.asList(textData.rounds)) {
				Rounds.add(new ChallengeRound(roundText));
			}
		}
	}

	public static class ChallengeRound {
		public final ArrayList<String> Pool;
		public Reward Reward;
		public ChallengeRound(ChallengeText.ChallengeRoundText textData) {
			this.Pool = new ArrayList<String>(Arrays.asList(textData.pool));
			// Every round builds a Reward, unlike campaign milestones, where a missing reward
			// becomes null.
			this.Reward = new Reward(textData.reward);
		}
	}

	public ChallengeTable(ChallengeText textData, Json json, FileHandleResolver assFileResolver) {
		for (String fileName : textData.list) {
			ChallengeEntry entry
				= new ChallengeEntry(
					json.fromJson(ChallengeText.ChallengeDataText.class, assFileResolver.resolve(fileName)));
			this.Map.put(entry.Id, entry);
			this.List.add(entry);
		}
	}
}
