/*
 * Lets the player pick one guild member from a scrollable list, returning that member as the scene
 * result and closing the scene. requireAdditional first creates and loads the resource bag. create
 * then adds an empty container to the board and starts two chained requests: server time first,
 * then the guild member list. The rows are built from that list. The shared serverTime and the
 * guildWar flag drive the cooldown shown on each row. The members array and currentIndex passed in
 * decide which rows read "current" or "unselect".
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.GuildMembersHttp;
import com.talvovex.slark.scenes.basic.ResultBoardScene;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.utils.GuildUtils;
import com.talvovex.slark.utils.UiUtils;

public class GuildMemberSelectScene extends ResultBoardScene<GuildMembersHttp.UserHttp> {

	private int cooldownTime;
	/**
	 * Members already chosen, one per slot; null slots are allowed and skipped by checkMembership.
	 */
	private GuildMembersHttp.UserHttp[] members;
	/**
	 * Slot being edited in this selection; a match here lets the member be unselected rather than
	 * disabled.
	 */
	private int currentIndex;
	private Container<Actor> membersContainer;
	private ResourceBag resources;
	/**
	 * Server clock in milliseconds, set before loadMembers so every row measures borrow cooldowns
	 * against the same time.
	 */
	private long serverTime;
	private boolean guildWar = false;
	
	public GuildMemberSelectScene(GuildMembersHttp.UserHttp[] members, int currentIndex) {
		super(C.WIDTH * 0.65f, C.HEIGHT * 0.65f);
		this.members = members;
		this.currentIndex = currentIndex;
		// Cooldown in seconds, since it is compared with elapsed milliseconds divided by 1000.
		this.cooldownTime = GameContext.dynamicIndex.guild.heroCooldownTime.get();
	}
	
	private void afterCreate() {
		// The member list is only requested after server time arrives, so rows never compute
		// cooldowns from a zero serverTime.
		ServerRequests.getServerTime(GameContext.codeExecutor, new HttpServerTimeHandler() {
			@Override
			public void failed() {
				membersContainer.setActor(GameContext.ui.createLabel(GameContext.t.can_not_connect_to_server));
			}
			
			@Override
			public void success(long value) {
				serverTime = value;
				// The scene may have been closed while the request was pending; loading then stops
				// here.
				if (!resources.isDisposed()) {
					loadMembers();
				}
			}
		});
	}
	
	/**
	 * Three-way result: null if the member sits in the slot being edited, true if the member is
	 * chosen in another slot, false if not chosen at all.
	 */
	private Boolean checkMembership(GuildMembersHttp.UserHttp m) {
		for (int i = 0; i < members.length; i++) {
			GuildMembersHttp.UserHttp um = members[i];
			if (um == null) 
				continue;
			if (m.membership_id.equals(um.membership_id)) {
				if (currentIndex == i) {
					return null;
				}
				return true;
			}
		}
		return false;
	}
	
	private Table createMemberRow(final GuildMembersHttp.UserHttp user, Integer idx) {
		Table row = GameContext.ui.createTable();
		
		DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(user.donate_hero.lid);
		GlassButtonStack heroBtn = GameContext.ui.createFrameButton(resources, hero, user.donate_hero.level + 1, null);
		Label name = GameContext.ui.createLabel(user.username);
		final TextButton selectBtn = GameContext.ui.createTextButton(GameContext.t.select);
		selectBtn.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				sceneResult = user;
				back();
			}
		});
		navigator.add(selectBtn);
		
		Stack actionStack = new Stack();
		actionStack.add(selectBtn);
		
		// A member in another slot gets a disabled "current" button. The member in this slot keeps
		// an enabled button labelled "unselect", which still returns that user as the result.
		Boolean check = checkMembership(user);
		if (check != null) {
			if (check) {
				selectBtn.setDisabled(true);
				selectBtn.setText(GameContext.t.current);
			}
		} else {
			selectBtn.setText(GameContext.t.unselect);
		}
		
		// Guild wars keep a separate borrow-time map, keyed by the user id as a string.
		Long borrowHeroTime = (guildWar == false ? GameContext.profile.borrowedGuildHeroesTime
				: GameContext.profile.borrowedGuildWarHeroesTime).get(user.id.toString());
		if (borrowHeroTime != null) {
			// Example: serverTime 100000 and borrow time 40000 give 60 seconds elapsed. With a
			// 3600-second cooldown, the button is disabled and cleared, and a countdown of 3540
			// seconds is stacked over it.
			long borrowHeroDuration = (serverTime - borrowHeroTime) / 1000;
			if (borrowHeroDuration < cooldownTime) {
				selectBtn.setDisabled(true);
				selectBtn.setText(null);
				
				CountdownLabel cd = new CountdownLabel(null);
				cd.setRemainSeconds(cooldownTime - borrowHeroDuration);
				cd.setAlignment(Align.center);
				
				actionStack.add(cd);
			}
		}
		
		row.add(heroBtn).size(64).space(10);
		row.add(name).expandX().left();
		row.add(actionStack).width(200);
		
		return row;
	}
	
	private Actor createMemberList(GuildMembersHttp.UserHttp[] members) {
		Table mainLayout = GameContext.ui.createTable().top();
		
		GuildUtils.addResourcesOfMembers(members, resources);
		
		for (int i = 0; i < members.length; i++) {
			GuildMembersHttp.UserHttp m = members[i];
			// The player's own entry never gets a row.
			if (m.id == GameContext.profile.getUserId()) {
				continue;
			}
			
			Table row = createMemberRow(m, i);
			
			mainLayout.add(row).expandX().fill().row();
			mainLayout.add(new Image(GameContext.ui.getLine())).expandX().fill().row();
		}
		
		return GameContext.ui.createScrollPane(true, mainLayout);
	}
	
	private void loadMembers() {
		ServerRequests.getGuildMembers(GameContext.profile.getGuildId(), new ResponseCallback(GameContext.codeExecutor) {

			@Override
			protected void run() {
				// Anything other than a successful HTTP 200 shows the same error toast as a parse
				// failure.
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					try {
						if (resources.isDisposed())
							return;
						
						GuildMembersHttp result = ServerRequests.fromJson(GuildMembersHttp.class, response);
						// A null list leaves the container empty.
						if (result.list != null) {
							// The player's own entry is skipped when rows are built, so at least
							// two entries are needed for the list view.
							if (result.list.length >= 2)
								membersContainer.setActor(createMemberList(result.list));
							else
								membersContainer.setActor(GameContext.ui.createLabel(GameContext.t.guild_has_no_member, Align.center));
						}
						
					} catch (Exception e) {
						Log2.info(e.getMessage());
						UiUtils.showToast(GameContext.t.error_processing_server);
					}
				} else {
					UiUtils.showToast(GameContext.t.error_processing_server);
				}
			}
			
		});
	}
	
	/**
	 * Must be called before create, because rows read guildWar when they are built.
	 */
	public GuildMemberSelectScene SetGuildWar() {
		guildWar = true;
		return this;
	}

	@Override
	public void create() {
		super.create();

		// Filled asynchronously with a message, a label or the scroll list.
		membersContainer = new Container<Actor>().fill();
		
		board.add(membersContainer).expand().fill();
		
		afterCreate();
	}

	@Override
	public void dispose() {
		super.dispose();
		
		resources.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		
		GameContext.topUi.superBar.show(false);
	}

	/**
	 * Reports loading progress for the resource bag. The bag is created on the first call and
	 * updated on every call, and it must exist before create builds rows.
	 */
	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			resources = GameContext.dynamicManager.add();
		}
		resources.update();
		return resources.getLoadRatio();
	}

}
