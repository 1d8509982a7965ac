/*
 * Holds a player's saved team-versus state: a team of hero-plus-equipment slots, the current
 * level's enemy team and reward, and encrypted progress counters. Each guarded value is paired
 * with a transient hash from AntiCheatUtils. Setters and makeHashAll recompute the hashes, and
 * readers such as GetCurrentProgress check a value against its hash before using it. Because the
 * hashes are transient they are not part of the serialized form, so makeHashAll must run before
 * any check. Any direct write to a public field needs the matching makeHash call.
 */
package com.talvovex.slark.features.endless_team_vs.data.model;

import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.dynamic.model.RewardText;
import com.talvovex.slark.utils.AntiCheatUtils;

import java.util.ArrayList;
import java.util.List;

public class EndlessTeamVSUserData {
	public ArrayList<TeamMember> MyTeam;
	public EndlessTeamVSLevelData LevelData;
	
	public transient String hashedLevel;
	public transient String hashedLevel2;
	private EncryptedInteger CurrentLevel;
	public EncryptedInteger CurrentLevel2;

	public EndlessTeamVSUserData() {
		MyTeam = new ArrayList<TeamMember>();
		// Starts with three empty slots (Hero "" and no equipment), each hashed by the TeamMember
		// constructor.
		for (int i = 0; i < 3; ++i) {
			MyTeam.add(new TeamMember());
		}
		
		LevelData = new EndlessTeamVSLevelData();
		
		CurrentLevel = new EncryptedInteger(0);
		CurrentLevel2 = new EncryptedInteger(0);
		
		// Hashes are taken right after the counters are created, so a GetCurrentProgress check
		// made straight away has matching hashes.
		hashedLevel = AntiCheatUtils.hashEncryptedInt(CurrentLevel);
		hashedLevel2 = AntiCheatUtils.hashEncryptedInt(CurrentLevel2);
	}
		
	/**
	 * Verifies both encrypted counters against their stored hashes, then returns the second
	 * counter, which is the one SetProgress writes.
	 */
	public int GetCurrentProgress() {
		AntiCheatUtils.checkEncryptedInt(CurrentLevel, hashedLevel);
		AntiCheatUtils.checkEncryptedInt(CurrentLevel2, hashedLevel2);
		return CurrentLevel2.get();
	}
	
	/**
	 * Collects non-blank hero ids in slot order; e.g. slots "a", "  " and null give ["a"]. The id
	 * is added as stored, not trimmed.
	 */
	public List<String> GetSelectedHeroes() {
		ArrayList<String> heroes = new ArrayList<String>();
		
		for (int i = 0; i < MyTeam.size(); ++i) {
			TeamMember teamMember = MyTeam.get(i);
			
			String hero = teamMember.Hero;
			if (hero == null || hero.trim().isEmpty()) continue;
			
			heroes.add(teamMember.Hero);
		}
		
		return heroes;
	}
	
	public boolean IsHeroSelected(String heroLid) {
		return false;
	}
	
	public void ResetProgress() {
		SetProgress(0);
	}
	
	/**
	 * Writes only CurrentLevel2, then rehashes both counters so the next GetCurrentProgress check
	 * matches; returns the value passed in.
	 */
	public int SetProgress(int progress) {
		this.CurrentLevel2.set(progress);
		
		hashedLevel = AntiCheatUtils.hashEncryptedInt(CurrentLevel);
		hashedLevel2 = AntiCheatUtils.hashEncryptedInt(CurrentLevel2);
		
		return progress;
	}
	
	/**
	 * Rebuilds every transient hash: both progress counters, the level data when present, and each
	 * team slot.
	 */
	public void makeHashAll() {
		hashedLevel = AntiCheatUtils.hashEncryptedInt(CurrentLevel);
		hashedLevel2 = AntiCheatUtils.hashEncryptedInt(CurrentLevel2);
		
		if (LevelData != null) LevelData.makeHashAll();
		for (TeamMember mem : MyTeam) {
			mem.makeHashHero();
			mem.makeHashEquipments();
		}
	}
	
	/**
	 * One team slot: a hero id and its equipment ids, each guarded by a transient hash. Code that
	 * edits Hero or Equipments must call the matching makeHash method before the matching check.
	 */
	public static class TeamMember {
		public String Hero;
		public ArrayList<String> Equipments;
		private transient String heroHash;
		private transient String equipmentsHash;
		public TeamMember() {
			this("", new ArrayList<String>());
		}
		public TeamMember(String Hero, ArrayList<String> Equipments) {
			this.Hero = Hero;
			this.Equipments = Equipments;
			makeHashHero();
			makeHashEquipments();
		}
		
		public void makeHashEquipments() {
			// The equipment list is first turned into one string by makeStringFromArray, and that
			// string is what gets hashed.
			equipmentsHash = AntiCheatUtils.hashString(AntiCheatUtils.makeStringFromArray(Equipments));
			Log2.info("equipment hash: ", equipmentsHash);
		}
		
		public void makeHashHero() {
			heroHash = AntiCheatUtils.hashString(Hero);
		}
		
		public void checkHashEquipments() {
			AntiCheatUtils.checkHash(AntiCheatUtils.makeStringFromArray(Equipments), equipmentsHash);
		}
		
		public void checkHashHero() {
			AntiCheatUtils.checkHash(Hero, heroHash);
		}
	}
	
	/**
	 * Current level's opponent data and reward. Unlike the outer class, its constructor computes
	 * no hashes; they exist only after makeHashAll.
	 */
	public static class EndlessTeamVSLevelData {
		public EncryptedInteger Level;
		public ArrayList<TeamMember> EnemyTeam;
		public EncryptedInteger TeamLevel;
		public RewardText Reward;
		
		public transient String hashedLevel;
		public transient String hashedTeamLevel;
		
		public EndlessTeamVSLevelData() {
			Level = new EncryptedInteger(-1);
			EnemyTeam = new ArrayList<TeamMember>();
			TeamLevel = new EncryptedInteger(0);
		}
		
		/**
		 * Stays null until makeHashReward runs, which only makeHashAll calls.
		 */
		private transient String hash_reward = null;
		private void makeHashReward() {
			hash_reward = AntiCheatUtils.hashString(getHashStringReward());
		}
		
		public void checkHashReward() {
			AntiCheatUtils.checkHash(getHashStringReward(), hash_reward);
		}
		
		/**
		 * Builds the string the reward hash is taken over, writing null counts as 0 and leaving
		 * out null lists; e.g. gems 5, gold null, tickets 2 and no heroes or equipments give
		 * "gem5gold0tickets2". Returns null when there is no reward.
		 */
		public String getHashStringReward() {
			if (Reward == null) return null;
			
			String heroes = AntiCheatUtils.makeStringFromArr(Reward.heroes);
			String equipments = AntiCheatUtils.makeStringFromArr(Reward.equipments);
			
			return "gem" + (Reward.gems == null ? 0 : Reward.gems)
				+ "gold" + (Reward.gold == null ? 0 : Reward.gold)
				+ "tickets" + (Reward.tickets == null ? 0 : Reward.tickets)
				+ (Reward.heroes == null ? "" : heroes)
				+ (Reward.equipments == null ? "" : equipments);
		}
		
		public void makeHashAll() {
			makeHashReward();
			hashedLevel = AntiCheatUtils.hashEncryptedInt(Level);
			hashedTeamLevel = AntiCheatUtils.hashEncryptedInt(TeamLevel);
			for (TeamMember member : EnemyTeam) {
				member.makeHashHero();
				member.makeHashEquipments();
			}
		}
	}
}
