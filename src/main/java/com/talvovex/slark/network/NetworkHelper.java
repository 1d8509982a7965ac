/*
 * Sets up the shared wire protocol: registerWithKryo lists every class that travels over a KryoNet
 * connection, send picks TCP or UDP for one object, and trimChatContent caps chat text. Kryo
 * numbers registered classes in the order they are registered. Both ends must therefore register
 * the same classes in the same order before any traffic flows. The methods keep no state, and the
 * class cannot be instantiated.
 */
package com.talvovex.slark.network;

import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.network.model.BattleCompletedNCmd;
import com.talvovex.slark.network.model.BattleType;
import com.talvovex.slark.network.model.ChatLocalNCmd;
import com.talvovex.slark.network.model.ChatNCmd;
import com.talvovex.slark.network.model.DealNCmd;
import com.talvovex.slark.network.model.EndBotBattleNCmd;
import com.talvovex.slark.network.model.FastNCmd;
import com.talvovex.slark.network.model.InviteNCmd;
import com.talvovex.slark.network.model.NoticeNCmd;
import com.talvovex.slark.network.model.PlayerInfoNCmd;
import com.talvovex.slark.network.model.PlayerInfoSimpleNCmd;
import com.talvovex.slark.network.model.ReconnectInfoNCmd;
import com.talvovex.slark.network.model.RemoteNCmd;
import com.talvovex.slark.network.model.RemoteResultNCmd;
import com.talvovex.slark.network.model.RequestFreeBattleListNCmd;
import com.talvovex.slark.network.model.RequestRecentChatsNCmd;
import com.talvovex.slark.network.model.RequestStartBatttleNCmd;
import com.talvovex.slark.network.model.ServerStatusNCmd;
import com.talvovex.slark.network.model.ShowDealNCmd;
import com.talvovex.slark.network.model.StartBattleNCmd;
import com.talvovex.slark.network.model.StartBotBattleNCmd;
import com.talvovex.slark.network.model.UpdateStatsNCmd;
import com.talvovex.slark.turncommands.model.BatchTCmds;
import com.talvovex.slark.turncommands.model.FakeTCmd;
import com.talvovex.slark.turncommands.model.FastReliableTCmd;
import com.talvovex.slark.turncommands.model.FastTCmd;
import com.talvovex.slark.turncommands.model.GameTCmd;
import com.talvovex.slark.turncommands.model.GenerateUnitTCmd;
import com.talvovex.slark.turncommands.model.HandShakeTCmd;
import com.talvovex.slark.turncommands.model.HeroAttackTCmd;
import com.talvovex.slark.turncommands.model.MoveTCmd;
import com.talvovex.slark.turncommands.model.MoveToTargetTCmd;
import com.talvovex.slark.turncommands.model.RequestResendTCmd;
import com.talvovex.slark.turncommands.model.SyncTCmd;
import com.talvovex.slark.turncommands.model.TCmd;
import com.talvovex.slark.turncommands.model.UseEquipmentTCmd;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.Connection;

import java.util.ArrayList;
import java.util.HashMap;

public class NetworkHelper {

	/**
	 * The private constructor keeps this a static-only utility.
	 */
	private NetworkHelper() {
	}

	/**
	 * Registers the data and collection types that command fields use, then each command class.
	 * Inserting, removing or reordering a line shifts the IDs of every later class, so peers built
	 * from different lists misread each other's messages. Appending a new class keeps the earlier
	 * IDs stable.
	 */
	public static void registerWithKryo(Kryo kryo) {
		// Data classes
		kryo.register(int[].class);
		// Kryo treats each array type as its own class, so arrays need entries apart from their
		// element types; PickData[] and UpgradeData[] are fields of StartBattleNCmd.
		kryo.register(float[].class);
		kryo.register(String[].class);
		// The concrete ArrayList and HashMap classes are registered, so any field holding these
		// collections can be written.
		kryo.register(ArrayList.class);
		kryo.register(HashMap.class);
		kryo.register(Side.class);
		kryo.register(PickData.class);
		kryo.register(PickData[].class);
		kryo.register(UpgradeData.class);
		kryo.register(UpgradeData[].class);

		// Slark network classes
		kryo.register(BattleType.class);

		// Network common command
		kryo.register(FastNCmd.class);
		kryo.register(ServerStatusNCmd.class);
		kryo.register(PlayerInfoNCmd.class);
		kryo.register(PlayerInfoSimpleNCmd.class);
		kryo.register(InviteNCmd.class);
		kryo.register(RequestFreeBattleListNCmd.class);
		kryo.register(RequestRecentChatsNCmd.class);
		kryo.register(ChatNCmd.class);
		kryo.register(NoticeNCmd.class);
		kryo.register(StartBattleNCmd.class);
		kryo.register(BattleCompletedNCmd.class);
		kryo.register(UpdateStatsNCmd.class);
		kryo.register(ChatLocalNCmd.class);
		kryo.register(DealNCmd.class);
		kryo.register(RequestStartBatttleNCmd.class);
		kryo.register(RemoteNCmd.class);
		kryo.register(RemoteResultNCmd.class);
		kryo.register(ReconnectInfoNCmd.class);

		// Turn commands and bot battle commands
		kryo.register(FakeTCmd.class);
		// Each concrete class that is sent needs its own entry, whatever types it extends.
		kryo.register(TCmd.class);
		kryo.register(FastTCmd.class);
		kryo.register(FastReliableTCmd.class);
		kryo.register(BatchTCmds.class);
		kryo.register(RequestResendTCmd.class);
		kryo.register(HandShakeTCmd.class);
		kryo.register(SyncTCmd.class);
		kryo.register(MoveTCmd.class);
		kryo.register(MoveToTargetTCmd.class);
		kryo.register(HeroAttackTCmd.class);
		kryo.register(GenerateUnitTCmd.class);
		kryo.register(UseEquipmentTCmd.class);
		kryo.register(StartBotBattleNCmd.class);
		kryo.register(EndBotBattleNCmd.class);
		kryo.register(GameTCmd.class);

		// Deal scene commands
		kryo.register(ShowDealNCmd.class);
	}

	/**
	 * Sends over UDP when udp is true, otherwise over TCP. TCP delivers in order and resends lost
	 * data, but UDP does not, so only messages that may be dropped or arrive late should take the
	 * udp path.
	 */
	static public void send(Connection connection, Object object, boolean udp) {
		if (udp)
			connection.sendUDP(object);
		else
			connection.sendTCP(object);
	}

	/**
	 * Returns chatContent unchanged when its length is at most
	 * NetworkConstants.MAX_CHAT_CONTENT_LENGTH, otherwise only its first that-many chars. A string
	 * one char over the limit loses its last char, and a null argument throws NullPointerException
	 * from length().
	 */
	public static String trimChatContent(String chatContent) {
		if (chatContent.length() > NetworkConstants.MAX_CHAT_CONTENT_LENGTH)
			return chatContent.substring(0, NetworkConstants.MAX_CHAT_CONTENT_LENGTH);
		else
			return chatContent;
	}

}
