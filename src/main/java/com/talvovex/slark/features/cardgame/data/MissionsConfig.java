/*
 * Turns parsed mission text into a list of Mission entries, each with a type, an EncryptedInteger
 * requirement and a Reward, plus one final Reward.
 */
package com.talvovex.slark.features.cardgame.data;

import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.slark.features.cardgame.data.models.MissionsText;

import java.util.ArrayList;

public class MissionsConfig {
    
    public static class Mission {
        public MissionsText.MissionType Type;
        public EncryptedInteger Requirement;
        public Reward Reward;
        
        public Mission(MissionsText.MissionDataText data) {
            Type = data.type;
            Requirement = new EncryptedInteger(data.requirement);
            Reward = new Reward(data.reward);
        }
    }
    
	public Reward FinalReward;
	public ArrayList<Mission> list;
	public MissionsConfig(MissionsText data) {
		FinalReward = new Reward(data.final_reward);
		list = new ArrayList<>();
		// data.list must be present, and an empty array gives an empty list. Source order is kept,
		// so list index i matches data.list[i].
		for (int i = 0; i < data.list.length; i++) {
			list.add(new Mission(data.list[i]));
		}
	}
}
