/*
 * Server response listing game servers with a host, TCP and UDP ports and join limits. It also
 * gives the required data and code versions, a reason text for an empty list, and further lists of
 * the same shape.
 */
package com.talvovex.slark.http.model;

public class GameServerListHttp extends ErrorableHttp {
	public static class GameServerInfoHttp {
		public Integer id = 0;
		public String name;
		public String host;
		public Integer port_tcp;
		public Integer port_udp;
		public Integer max_ping_to_join;
		public Integer min_device_speed_to_join;
		public Integer[] sources_id_to_auto_connect;
	}

	public Integer require_dynamic_data_version;
	public Integer require_game_code_version;
	public GameServerInfoHttp[] list;
	/**
	 * Each entry nests a full GameServerListHttp, so the lists can form a tree.
	 */
	public GameServerListHttp[] other_lists;
	public String empty_list_reason;
}
