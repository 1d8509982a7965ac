/*
 * Guild home screen: a left panel shows the guild header, a scrollable member list and, for the
 * leader only, pending join requests; a tabbed right panel holds the guild boss and guild war
 * actions. create() builds the whole layout first, then afterCreate() sends server requests whose
 * ResponseCallbacks run on the scene's scheduler, which update() advances. Those callbacks fill
 * containers and cells that the layout created. Leader actions (approve, cancel, kick, promote)
 * send a request and then refresh the affected list or reload guild state. Textures for guild
 * icons, donated heroes and boss models go into guildResources, which requireAdditional creates
 * and dispose releases.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.GuildRankingUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.GuildInfoHttp;
import com.talvovex.slark.http.model.GuildListHttp.GuildInfo;
import com.talvovex.slark.http.model.GuildMembersHttp;
import com.talvovex.slark.http.model.GuildMembersHttp.UserHttp;
import com.talvovex.slark.http.model.GuildSeasonHttp;
import com.talvovex.slark.prototypes.AnimatedEntityProto;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.GuildRankingView;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.uinew.SeasonTimeBar;
import com.talvovex.slark.uinew.TabPanel;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.GuildUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class GuildScene extends BoardScene {

	/**
	 * Delay in seconds between automatic polls of the join-request list; although static, it is
	 * reassigned from the guild config every time a scene is constructed.
	 */
	protected static float AUTO_REFRESH_REQUEST_LIST_INTERVAL;

	/**
	 * Set from outside this scene; focus() reloads the guild name, notice and icon when it is true
	 * and then clears it.
	 */
	public static boolean shouldRefreshGuildInfo = false;
	/**
	 * Dev-only override: when non-null, focus() replaces the displayed boss model with this hero
	 * lid.
	 */
	public static String testBossLid = null;

	/**
	 * Queue for this scene's response callbacks; update() advances it and dispose() disposes it.
	 */
	private CodeExecutor scheduler = new CodeExecutor();
	
	/**
	 * Gem cost of a summon, used for the button label, the balance check and the charge, so all
	 * three always agree.
	 */
	private EncryptedInteger summonCost = new EncryptedInteger(20);

	private GuildInfo guildInfo;
	private ResourceBag guildResources;
	
	private HeroStack heroView;
	/**
	 * Empty cell reserved by buildRankingTab; showGuildBoss and showSummonBoss swap its actor
	 * depending on whether a boss is alive.
	 */
	private Cell<Actor> bossCell;
	/**
	 * Built once and cached, so repeated refreshes without a live boss reuse the same actors and
	 * listeners.
	 */
	private Actor bossSummonPanel = null;

	public GuildScene(GuildInfo guildInfo) {
		super(0.95f * C.WIDTH_F, 0.85f * C.HEIGHT_F, false,
				false);
		this.guildInfo = guildInfo;
		AUTO_REFRESH_REQUEST_LIST_INTERVAL = GameContext.dynamicIndex.guild.autoRefreshInterval;
	}

	/**
	 * Guild War tab: a ranking button in a top panel, and log and join buttons in a lower panel;
	 * every button is also registered with navigator.
	 */
	private Actor buildActivityTab() {
		Table root = GameContext.ui.createTable();
		
		{
			Button btnHistory = GameContext.ui.createTextButton("Logs");
			btnHistory.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					GameContext.sceneManager.pushScene(new GuildWarLogScene());
				}
			});
			navigator.add(btnHistory);

			Actor btnJoin = GameContext.ui.createTintableButton(
					bag.get(GameContext.r.fight_btn, TextureRegion.class));
			btnJoin.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					GameContext.sceneManager.gotoScene(new GuildWarScene());
				}
			});
			navigator.add(btnJoin);

			Actor btnRank = GameContext.ui.createTintableButton(
					bag.get(GameContext.r.guildRankingBtn,
							TextureRegion.class));
			btnRank.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					GameContext.sceneManager
							.pushScene(new GuildRankingScene(true));
				}
			});
			navigator.add(btnRank);

			Table subTable;
			subTable = GameContext.ui.createTable();
			subTable.add(btnRank);
			subTable.setBackground(panelBackground);
			subTable.pad(10);

			// The top panel only takes its natural height, while the lower panel below expands
			// into the remaining space.
			root.add(subTable).expandX().fillX().row();
			
			subTable = GameContext.ui.createTable();
			subTable.add(btnHistory).width(150).height(70);
			subTable.add(btnJoin).width(150).height(70);
			subTable.setBackground(panelBackground);
			subTable.pad(10);

			root.add(subTable).expand().fill().row();
		}

		root.pad(10);

		return root;
	}

	/**
	 * Guild Boss tab: a panel with a ranking button above an empty cell that later holds either
	 * the live boss view or the summon panel.
	 */
	private Actor buildRankingTab() {
		Table result = GameContext.ui.createTable();

		Actor btnViewRankings = GameContext.ui.createTintableButton(
				bag.get(GameContext.r.guildRankingBtn,
						TextureRegion.class));
		btnViewRankings.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameContext.sceneManager
						.pushScene(new GuildRankingScene(false));
			}
		});
		navigator.add(btnViewRankings);

		Table subTable;
		subTable = GameContext.ui.createTable();
		subTable.add(btnViewRankings);
		subTable.setBackground(panelBackground);
		subTable.pad(10);

		result.add(subTable).expandX().fillX().row();

		// Kept in a field because the boss views are set asynchronously, after the server time
		// arrives in refreshBossStatus.
		bossCell = result.add().expand().fill();
		result.row();

		return result;
	}

	private Actor buildTabs() {
		TabPanel tabPanel = new TabPanel(TabPanel.TabStyle.Shop, navigator);
		tabPanel.addTab("Guild Boss", buildRankingTab());
		tabPanel.addTab("Guild War", buildActivityTab());
		return tabPanel;
	}

	private Label noticeLabel;
	private Label guildNameLabel;
	
	/**
	 * Fills bossCell with the live-boss view: a framed background stacked over a stretched image,
	 * the boss model on the left, and a countdown plus attack button on the right. It returns
	 * silently, leaving bossCell unchanged, if the profile has no current boss lid or the dynamic
	 * index does not know that lid.
	 */
	private void showGuildBoss(float remainSeconds) {
		String bossLid = GameContext.profile.currentGuildBossLid;
		if (bossLid == null) return;
		
		DynamicIndex.Hero bossHero = GameContext.dynamicIndex.getHero(bossLid);
		if (bossHero == null) return;
		
		Container<Actor> bg = new Container<>().fill();
		bg.setBackground(new NinePatchDrawable(new NinePatch(bag.get(
				GameContext.r.guildBossMiniFrame, TextureRegion.class), 5, 5, 5, 5)));
		
		Image bgImg = new Image(bag.get(GameContext.r.guildBossMiniBG, TextureRegion.class));
		bgImg.setScaling(Scaling.stretch);
		
		Stack stack = new Stack();
		stack.add(bgImg);
		stack.add(bg);
		
		// The boss model is appended to guildResources and loaded synchronously, so the get() call
		// below can return it.
		GameContext.dynamicManager.append(guildResources, bossHero.entityLightProto);
		guildResources.finishLoading();
		heroView = new HeroStack().UseCostumeDeltaPosition();
		heroView.showHero(guildResources.get(
				bossHero.entityLightProto, AnimatedEntityProto.class));
				
		CountdownLabel label = new CountdownLabel(GameContext.t.guild_boss_escape_time_colon + "\n");
		// Fractional seconds are truncated, e.g. 59.8 becomes 59.
		label.setRemainSeconds((long)remainSeconds);
		label.setStyle(GameContext.ui.getLabelStyleNormalStroke());
		label.setAlignment(Align.center);
		
		Actor attackBtn = GameContext.ui.createButtonWithTexr(bag.get(
				GameContext.r.guildBossBtn, TextureRegion.class),
				bag.get(GameContext.r.guildBossBtnOn, TextureRegion.class));
		attackBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Before opening the fight, the server is asked whether the player is still in the
				// guild. Errorcode 0 pushes the overlay scene; any other code shows an error and
				// reloads guild state.
				ServerRequests.checkStillInGuild(new ResponseCallback(scheduler) {
					@Override
					protected void run() {
						if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
							UiUtils.showToast(GameContext.t.error_processing_server);
							return;
						}
						
						ErrorableHttp result = ServerRequests.fromJson(ErrorableHttp.class, response);
						if (result.errorcode == 0) {
							GameContext.sceneManager.pushScene(new EmptyOverlayScene());
						} else {
							UiUtils.showToast(GameContext.t.error);
							GuildUtils.loadGuild();
						}
					}
				});
			}
		});
		navigator.add(attackBtn);
		
		Table right = new Table();
		right.add(label).expand().top().row();
		right.add(attackBtn);
		
		Table root = new Table();
		root.add(heroView).expand().left().size(125).fill();
		root.add(right).fill();
		
		bg.setActor(root);
		// Clipping keeps the boss model from drawing outside the frame.
		bg.setClip(true);
		
		bossCell.setActor(stack).expand().fill().space(5);
	}
	
	private void showSummonBoss() {
		if (bossSummonPanel == null) {
			Container<Actor> bg = new Container<>().fill();
			bg.setBackground(new NinePatchDrawable(new NinePatch(bag.get(
					GameContext.r.guildBossMiniFrame, TextureRegion.class), 5, 5, 5, 5)));
			
			Image bgImg = new Image(bag.get(GameContext.r.guildBossMiniBG, TextureRegion.class));
			bgImg.setScaling(Scaling.stretch);
			
			Stack stack = new Stack();
			stack.add(bgImg);
			stack.add(bg);
	
			Button btnFindBoss = GameContext.ui.createTextButton("Find Boss");
			btnFindBoss.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					GameHelper.gotoCampaignMap();
				}
			});
			navigator.add(btnFindBoss);
	
			Button btnSummonBoss = GameContext.ui.createButton();
			btnSummonBoss.add(GameContext.ui.createLabel("Summon Boss")).row();
			btnSummonBoss.add(GameContext.ui.createGemsLabel(summonCost.get()));
			btnSummonBoss.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// The summon only starts if the player can afford summonCost gems. Gems are
					// consumed only after generateBoss reports success, and then refreshBossStatus
					// redraws bossCell with the new boss.
					if (CurrencyUtils.checkIfEnoughResourcesToConsume(0, summonCost.get(), 0, 0)) {
						GuildUtils.generateBoss(new Runnable() {
							@Override
							public void run() {
								CurrencyUtils.consumeOrShowCashShop(0, summonCost.get());
								refreshBossStatus();
							}
						}, new Runnable() {
							@Override
							public void run() {
								// nothing to do when the boss could not be generated
							}
						});
					}
				}
			});
			navigator.add(btnSummonBoss);
	
			Table centerRoot = GameContext.ui.createTable();
			centerRoot.add(btnFindBoss).height(80).width(160).fill();
			centerRoot.add(btnSummonBoss).height(80).width(160).fill();
			centerRoot.pad(20);
	
			bg.setActor(centerRoot);
			bg.fill();
			
			bossSummonPanel = stack;
		}
		
		// Set on every call, so the panel replaces a boss view that was previously in the cell.
		bossCell.setActor(bossSummonPanel).expand().fill().space(5);
	}
	
	/**
	 * Header row: guild icon on the left (clicking it opens the edit scene), name and wrapping
	 * notice in the middle, leave button on the right. noticeLabel, guildNameLabel and guildIcon
	 * are stored in fields so refreshGuildInfo can update them in place.
	 */
	private Table buildGuildHeader() {
		Table bar = GameContext.ui.createTable();
		DynamicIndex.GuildConfig gcc = GameContext.dynamicIndex.guild;

		// guildInfo.icon indexes the configured icon list; those textures are queued by
		// requireAdditional, so guildResources must already hold them at this point.
		guildIcon= new Image(guildResources.get(gcc.icons[guildInfo.icon.intValue()],
				TextureRegion.class));
		guildIcon.setScaling(Scaling.fit);
		guildIcon.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				GameContext.sceneManager.pushScene(new GuildInfoEditScene(guildInfo));
			}
		});
		navigator.add(guildIcon);

		Actor btnLeaveGuild = GameContext.ui.createTextButton(GameContext.t.leave_guild);
		btnLeaveGuild.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				GameContext.sceneManager.pushSceneReturnResult(
						new ConfirmDialogScene(null, GameContext.t.leave_guild_confirmation).hideBackBtn(),
						new JSceneResultHandler<Boolean>() {
							@Override
							public void handleSceneResult(Object attachedObject, Boolean result) {
								// The player leaves only when the confirm dialog returns true.
								if (result) {
									leaveGuild();
								}
							}
						});
			}
		});
		navigator.add(btnLeaveGuild);

		Table centerBar = GameContext.ui.createTable();
		
		noticeLabel = GameContext.ui.createLabel(TextFormat
				.append(GameContext.t.guild_notice, ": ", guildInfo.notice));
		noticeLabel.setWrap(true);
		Container<Label> noticeContainer = new Container<Label>(noticeLabel).fill().top();

		guildNameLabel = GameContext.ui.createLabel(TextFormat
						.append(GameContext.t.guild_name, " ",
								guildInfo.name));
		centerBar.add(guildNameLabel).left().row();
		centerBar.add(noticeContainer).expand().fill();

		bar.add(guildIcon).size(85).top().spaceRight(10);
		bar.add(centerBar).expandX().fill();
		bar.add(btnLeaveGuild);

		return bar;
	}

	private Image guildIcon;
	private Label membersCountLabel;
	private Container<Actor> membersPane;
	private Cell leaderCell;
	private Table requestsTable;
	private Table membersTable;
	
	/**
	 * Left panel: header, a scrollable member area, and a bottom row with the guild shop button
	 * and season bar. It also creates membersContainer, requestsContainer and requestsTable, which
	 * the refresh callbacks fill later.
	 */
	private Table buildGuildPanel() {
		Table bot = GameContext.ui.createTable();
		// Also stored in seasonBar so refreshSeason can update it once the season data arrives.
		SeasonTimeBar seasonBar = this.seasonBar = new SeasonTimeBar(bag);
		
		Actor guildShopBtn = GameContext.ui.createButtonWithTexr(bag.get(
				GameContext.r.guildShopBtn, TextureRegion.class),
				bag.get(GameContext.r.guildShopBtnOn, TextureRegion.class));
		guildShopBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameContext.sceneManager.pushScene(new GuildShopScene());
			}
		});
		navigator.add(guildShopBtn);

		bot.add(guildShopBtn);
		bot.add(seasonBar);

		membersTable = GameContext.ui.createTable();
		
		// Placeholder text until refreshMembers receives the list.
		membersCountLabel = GameContext.ui.createLabel("(-/-)");
		membersContainer = new Container<>().fill().top();
		
		membersTable.add(GameContext.ui.createLabel(GameContext.t.members_colon));
		membersTable.add(membersCountLabel).expandX().left().row();
		membersTable.add(membersContainer).colspan(2).expand().fill();
		
		requestsTable = GameContext.ui.createTable();
		
		requestsContainer = new Container<>().fill().top();
		
		requestsTable.add(GameContext.ui.createLabel(GameContext.t.requests_list_colon)).expandX().left().row();
		requestsTable.add(requestsContainer).colspan(2).expand().fill();

		Table membersPaneTable = GameContext.ui.createTable().top();
		// Only the leader gets the leaderCell slot above the member list, and loadRequests places
		// requestsTable into it. For everyone else leaderCell stays null, which is consistent
		// because loadRequests makes the same leader check before touching it.
		if (GameContext.profile.getUserId() == guildInfo.leaderId.intValue()) {
			leaderCell = membersPaneTable.add().expandX().fill();
			membersPaneTable.row();
		}
		membersPaneTable.add(membersTable).expandX().fill().row();

		membersPane = new Container<>().fill();
		membersPane.setBackground(panelBackground);

		Actor scrollPane = GameContext.ui.createScrollPane(true, membersPaneTable);
		
		membersPane.setActor(scrollPane);
		membersPane.pad(10);
		
		Table content = GameContext.ui.createTable();
		content.add(buildGuildHeader()).colspan(2).expandX().fill().row();
		content.add(membersPane).colspan(2).expand().fill().row();
		content.add(bot).expandX();

		return content;
	}

	/**
	 * Builds one row: the donated-hero frame, the name, and the score unless requestMode is set.
	 * In requestMode the trailing widget is an approve/cancel pair. Otherwise it depends on who is
	 * viewing: the leader sees promote/kick on other members' rows, any player sees a hero-swap
	 * button on their own row, and non-leaders see the leader icon on the leader's row.
	 */
	private Table buildMemberRow(
			final UserHttp member,
			final boolean requestMode) {
		
		Table row = GameContext.ui.createTable();
		DynamicIndex.Hero heroData = GameContext.dynamicIndex
				.getHero(member.donate_hero.lid);
		GlassButtonStack btnHero = GameContext.ui.createFrameButton(
				guildResources, heroData, member.donate_hero.level + 1);
		navigator.add(btnHero);

		row.add(btnHero).size(76).space(5);

		Table infoTable = GameContext.ui.createTable();
		infoTable.add(GameContext.ui.createLabel(TextFormat
				.shorten(member.username, 16))).expandX().left();
		if (!requestMode) {
			infoTable.row();
			infoTable.add(GameContext.ui.createLabel(TextFormat.append(GameContext.t.guild_score, ": ", member.score))).expandX().left();
		}
		row.add(infoTable).expandX().fill();

		if (requestMode) {
			// As a manager, approving one of request list
			final Button btnApprove = GameContext.ui.createTextButton(GameContext.t.approve);
			btnApprove.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeListener.ChangeEvent event,
						Actor actor) {
					approveRequest(member, btnApprove);
				}
			});
			navigator.add(btnApprove);

			final Button btnCancel = GameContext.ui.createTextButton(GameContext.t.cancel);
			btnCancel.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeListener.ChangeEvent event,
						Actor actor) {
					cancelRequest(member, btnCancel);
				}
			});
			navigator.add(btnCancel);
			
			Table buttons = GameContext.ui.createTable();
			buttons.add(btnApprove).row();
			buttons.add(btnCancel);
			
			row.add(buttons);
		} else {
			// If current player is manager and current member is not the
			// manager
			if (GameContext.profile.getUserId() == guildInfo.leaderId.intValue() && GameContext.profile.getUserId() != member.id.intValue()) {
				Table managerButtons = GameContext.ui.createTable();
				Button btnPromote = GameContext.ui.createTextButton(GameContext.t.promote);
				btnPromote.addListener(new PromoteListener(this, btnPromote, member));
				navigator.add(btnPromote);

				Button btnKick = GameContext.ui.createTextButton(GameContext.t.kick);
				btnKick.addListener(new KickListener(this, btnKick, member));
				navigator.add(btnKick);

				managerButtons.add(btnPromote).expand().fill().row();
				managerButtons.add(btnKick).expand().fill();

				row.add(managerButtons).width(100);
			} else if (GameContext.profile.getUserId() == member.id.intValue()) {
				Table managerButtons = GameContext.ui.createTable();
				Actor btnPromote = GameContext.ui.createTextButton(GameContext.t.change_guild_hero);
				btnPromote.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						swapDonateHero();
					}
				});
				navigator.add(btnPromote);
				managerButtons.add(btnPromote);
				row.add(managerButtons).prefWidth(150);
			} else if (guildInfo.leaderId.intValue() == member.id.intValue()) {
				Table managerButtons = GameContext.ui.createTable();

				Image leaderIcon = new Image(bag.get(
						GameContext.r.guildLeaderIcon,
						TextureRegion.class));
				leaderIcon.setScaling(Scaling.fit);
				managerButtons.add(leaderIcon);
				
				row.add(managerButtons).size(40).padRight(20);
			}
		}

		return row;
	}

	/**
	 * Works in two passes. The first collects every member's donated-hero icon and loads them in
	 * one blocking batch, because buildMemberRow reads them from guildResources. The second builds
	 * a row and a faint 1-pixel separator per member. An empty array yields an empty table.
	 */
	private Actor buildMemberList(
			final UserHttp[] members, boolean requestMode) {

		TextureRegionDrawable bgDrawable = GameContext.ui
				.createWhiteDrawable();
		Table root = GameContext.ui.createTable().top();

		// Fill all members
		ResourceGroup donateHeroIcons = new ResourceGroup();
		for (UserHttp member : members) {
			donateHeroIcons
					.add(GameContext.dynamicIndex
							.getHero(member.donate_hero.lid).icon);
		}
		
		loadDonateIcons(donateHeroIcons);
		
		for (UserHttp member : members) {
			Table row = buildMemberRow(member, requestMode);

			Image separator = new Image(bgDrawable);
			// The separator is the white drawable at 25% alpha.
			separator.getColor().a = 0.25f;

			root.add(row).expandX().fill().space(10).row();
			root.add(separator).height(1).expandX().fill().row();
		}

		return root;
	}
	
	/**
	 * Shows a loading label, then replaces it with the member list when the server answers. A
	 * connection failure or non-200 status leaves the scene through back(). Errorcodes -1 and 1
	 * only show a toast, and a null list with errorcode 0 keeps the loading label. Parse errors
	 * are only logged.
	 */
	private void refreshMembers() {
		membersContainer.setActor(GameContext.ui.createLabel(GameContext.t.loading_dot));
		ServerRequests.getGuildMembers(guildInfo.id,
				new ResponseCallback(scheduler) {
					@Override
					protected void run() {
						if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
							UiUtils.showToast(GameContext.t.can_not_connect_to_server);
							back();
							return;
						}
						try {
							GuildMembersHttp result = ServerRequests.fromJson(
									GuildMembersHttp.class, response);
							if (result.errorcode == 0) {
								if (result.list != null) {
									membersContainer.setActor(buildMemberList(result.list, false));
									
									// The count shows the list length against
									// guildInfo.max_members, wrapped in parentheses.
									membersCountLabel.setText(TextFormat.append(
											"(", GameContext.t.a_splash_b_btmp(result.list.length, guildInfo.max_members.intValue()), ")"));
								}
							} else if (result.errorcode == -1) {
								UiUtils.showToast("data error");
							} else if (result.errorcode == 1) {
								UiUtils.showToast("error!");
							}
						} catch (Exception e) {
							Log2.error("Error parsing retrive profile result", e);
						}
					}
				});
	}
	
	/**
	 * Passes false so a manual refresh does not start a second polling chain next to the one
	 * afterCreate started.
	 */
	private void refreshRequests() {
		loadRequests(false);
	}
	
	private GuildRankingUserData[] previousRankings;
	private Container<Actor> membersContainer;
	private Container<Actor> requestsContainer;
	private SeasonTimeBar seasonBar;

	/**
	 * Leader-only. Fetches pending join requests; with a list, requestsTable is placed in
	 * leaderCell, and with a null list both cells are cleared so the section disappears.
	 */
	private void loadRequests(final boolean autoRefresh) {
		if (GameContext.profile.getUserId() == guildInfo.leaderId.intValue()) {
			ServerRequests.getGuildRequestList(guildInfo.id,
					new ResponseCallback(scheduler) {
						@Override
						protected void run() {
							if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
								UiUtils.showToast(GameContext.t.can_not_connect_to_server);
								back();
								return;
							}
							try {
								GuildMembersHttp result = ServerRequests.fromJson(
										GuildMembersHttp.class, response);
								if (result.errorcode == 0) {
									if (result.list != null) {
										requestsContainer.setActor(buildMemberList(result.list, true));
										leaderCell.setActor(requestsTable);
									} else {
										requestsContainer.setActor(null);
										leaderCell.setActor(null);
									}
								} else if (result.errorcode == -1) {
									UiUtils.showToast("data error");
								} else if (result.errorcode == 1) {
									UiUtils.showToast("error!");
								}

								// Polling continues only after a parsed response. A connection
								// failure returns early and a parse exception skips this block, so
								// either one ends the chain. The delay is a stage action, not a
								// scheduler task.
								if (autoRefresh) {
									stage.addAction(Actions.delay(
											AUTO_REFRESH_REQUEST_LIST_INTERVAL,
											Actions.run(new Runnable() {
												@Override
												public void run() {
													loadRequests(true);
												}
											})));
								}
							} catch (Exception e) {
								Log2.error("Error parsing retrive profile result", e);
							}
						}
					});
		}
	}

	@Override
	public boolean back() {
		GameContext.sceneManager.gotoScene(new HomeScene());
		return true;
	}

	/**
	 * The approve button stays disabled while the request is pending, and is re-enabled only on
	 * connection failure or an unparsable reply. Errorcode 3 reports that the maximum number of
	 * requests was reached; any other nonzero code is reported as the player being in another
	 * guild. Both lists are refreshed afterwards whatever the outcome.
	 */
	protected void approveRequest(final UserHttp member,
			final Button button) {
		button.setDisabled(true);
		ServerRequests.guildLeaderApproveRequest(
				member.request_id,
				guildInfo.id,
				member.id,
				ServerRequests.toJson(member.donate_hero),
				new ResponseCallback(this.scheduler) {
					@Override
					protected void run() {
						if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
							UiUtils.showToast(GameContext.t.error_processing_server);
							Log2.info(GameContext.t.error_processing_server);
							button.setDisabled(false);
						} else {
							try {
								ErrorableHttp result = ServerRequests.fromJson(
										ErrorableHttp.class, response);
								if (result.errorcode == 0) {
									UiUtils.showToast(GameContext.t.player_is_accepted_to_join_guild);
								} else if (result.errorcode == 3) {
									UiUtils.showToast("Max requests reached");
								} else {
									UiUtils.showToast(GameContext.t.player_is_in_another_guild);
								}
							} catch (Exception e) {
								UiUtils.showToast("error parsing result");
								button.setDisabled(false);
							}
						}

						refreshRequests();
						refreshMembers();
					}
				});
	}

	@Override
	public void create() {
		super.create();
		
		Image bg = new Image(bag.get(UiUtils.getSuitableBackground(), TextureRegion.class));
		bg.setFillParent(true);
		bg.setScaling(Scaling.fill);
		
		stage.addActor(bg);
		// The background is sent behind the board added by the base scene.
		bg.toBack();

		// Must exist before buildGuildPanel and buildTabs run, because several of their tables use
		// it as a background.
		panelBackground = new NinePatchDrawable(new NinePatch(bag.get(
				GameContext.r.heroBorderFill, TextureRegion.class),
				50, 50, 50, 50));

		board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
		// The guild panel takes half of the board width, and the tabs take the rest.
		board.add(buildGuildPanel()).width(board.getWidth() / 2).fill()
				.space(10);
		board.add(buildTabs()).expand().fill().space(10);

		if (C.DEV_TEST_GUILD_BOSS) {
			Actor btnTest = GameContext.ui.createTextLargeButton("Test Guild Boss");
			btnTest.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					GameContext.sceneManager.pushScene(new GuildBossScene2());
				}
			});
			board.addActor(btnTest);
			ActorAlignment.insideTopCenter(btnTest, board, -50);
		}
		
		// Data requests start only after every cell, label and container they fill has been
		// created.
		afterCreate();
	}
	
	/**
	 * Members, requests (with polling), boss state and season are requested together; their
	 * callbacks may arrive in any order. The reward scene is pushed last so it opens on top.
	 */
	private void afterCreate() {
		refreshMembers();
		loadRequests(true);
		refreshBossStatus();
		refreshSeason();

		if (GameContext.profile.shouldUpdateGuildScoreToServer)
			GuildUtils.updateGuildScoreToServer();

		pushRewardScene();
	}

	@Override
	public void dispose() {
		super.dispose();
		// Releases everything appended at runtime: guild icons, donated-hero icons and boss
		// models.
		guildResources.dispose();
		scheduler.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(true, false, false, false, false, true);
		
		if (shouldRefreshGuildInfo) {
			refreshGuildInfo();
			// The flag is cleared as soon as the request is sent, not when it succeeds.
			shouldRefreshGuildInfo = false;
		}

		// Dev builds only, and only once showGuildBoss has created a boss view.
		if (C.DEV && heroView != null) {
			if (testBossLid != null) {
				DynamicIndex.Hero bossHero = GameContext.dynamicIndex.getHero(testBossLid);
				GameContext.dynamicManager.append(guildResources, bossHero.entityLightProto);
				guildResources.finishLoading();
				
				heroView.showHero(guildResources.get(
						bossHero.entityLightProto, AnimatedEntityProto.class));
			}
		}
	}

	/**
	 * The kick button, disabled by KickListener, is re-enabled as soon as any response arrives.
	 * Members are refreshed in every case; a nonzero errorcode shows no message.
	 */
	protected void kickPlayer(Integer membershipId, final Button button) {
		ServerRequests.kickMember(membershipId,
				new ResponseCallback(scheduler) {
					@Override
					protected void run() {
						button.setDisabled(false);
						if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
							UiUtils.showToast(GameContext.t.error_processing_server);
							Log2.info(GameContext.t.error_processing_server);
						} else {
							try {
								ErrorableHttp result = ServerRequests.fromJson(
										ErrorableHttp.class, response);
								if (result.errorcode == 0) {
									UiUtils.showToast(GameContext.t.player_has_been_kicked);
								}
							} catch (Exception e) {
								UiUtils.showToast("error parsing result");
							}
						}

						refreshMembers();
					}
				});
	}

	/**
	 * Errorcode 6 shows the must-promote message and returns without reloading. Success and other
	 * codes show a toast and then reload guild state through GuildUtils.loadGuild.
	 */
	protected void leaveGuild() {
		ServerRequests.leaveGuild(
				GameContext.profile.getGuildMembershipId(),
				new ResponseCallback(scheduler) {
					@Override
					protected void run() {
						if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
							UiUtils.showToast(GameContext.t.error_processing_server);
							Log2.info(GameContext.t.error_processing_server);
						} else {
							try {
								Log2.info(response);
								ErrorableHttp result = ServerRequests.fromJson(
										ErrorableHttp.class, response);
								if (result.errorcode == 6) {
									UiUtils.showToast(GameContext.t.must_promote_before_leave_guild);
									return;
								} else if (result.errorcode == 0) {
									UiUtils.showToast(GameContext.t.leave_guild_success);
								} else {
									UiUtils.showToast(GameContext.t.error_processing_server);
								}
								
								GuildUtils.loadGuild();

							} catch (Exception e) {
								UiUtils.showToast("error parsing result");
							}
						}
					}
				});
	}

	/**
	 * Unlike approveRequest, only the request list is refreshed, and only when a reply was parsed;
	 * on failure the button is re-enabled instead.
	 */
	protected void cancelRequest(final UserHttp member,
			final Button button) {
		button.setDisabled(true);
		ServerRequests.guildLeaderCancelRequest(member.request_id, guildInfo.id,
				member.id, new ResponseCallback(scheduler) {
					@Override
					protected void run() {
						if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
							UiUtils.showToast(GameContext.t.error_processing_server);
							Log2.info(GameContext.t.error_processing_server);
							button.setDisabled(false);
						} else {
							try {
								ErrorableHttp result = ServerRequests.fromJson(
										ErrorableHttp.class, response);
								if (result.errorcode == 0) {
									UiUtils.showToast(GameContext.t.player_is_not_accepted_to_join_guild);
									refreshRequests();
								} else {
									UiUtils.showToast(GameContext.t.player_request_not_found);
									refreshRequests();
								}
							} catch (Exception e) {
								UiUtils.showToast("error parsing result");
								button.setDisabled(false);
							}
						}
					}
				});
	}

	/**
	 * The button disabled by PromoteListener is re-enabled first. On errorcode 0 the whole guild
	 * state is reloaded; on other codes only the lists are refreshed.
	 */
	protected void promotePlayer(Integer membershipId,
			final Button button) {
		ServerRequests.promoteMember(membershipId,
				new ResponseCallback(scheduler) {

					@Override
					protected void run() {
						button.setDisabled(false);

						if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
							UiUtils.showToast(GameContext.t.error_processing_server);
							Log2.info(GameContext.t.error_processing_server);
						} else {
							try {
								ErrorableHttp result = ServerRequests.fromJson(
										ErrorableHttp.class, response);
								if (result.errorcode == 0) {
									UiUtils.showToast(GameContext.t.player_is_promoted_to_leader);
									GuildUtils.loadGuild();
								} else {
									refreshRequests();
									refreshMembers();
								}
							} catch (Exception e) {
								UiUtils.showToast("error parsing result");
							}
						}
					}
				});
	}

	/**
	 * Opens hero selection with the guild's donateHeroLevel as the last argument. A null lid means
	 * the player picked nothing, so no request is sent. Errorcode 2 reports that the player is not
	 * in a guild and reloads guild state.
	 */
	protected void swapDonateHero() {
		GameContext.sceneManager.pushSceneReturnResult(
				new HeroSelectScene2(false, false, false, false, true,
						GameContext.dynamicIndex.guild.donateHeroLevel.get()),
				new JSceneResultHandler<String>() {
					@Override
					public void handleSceneResult(Object attachedObject, String heroLid) {
						if (heroLid != null) {
							ServerRequests.swapHero(
									ServerRequests.toJson(GuildUtils.makeDonateHeroObj(heroLid)),
									new ResponseCallback(scheduler) {
										@Override
										protected void run() {
											if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
												UiUtils.showToast(GameContext.t.error_processing_server);
												return;
											}
											try {
												ErrorableHttp result = ServerRequests.fromJson(
														ErrorableHttp.class, response);
												if (result.errorcode == 0) {
													UiUtils.showToast("change hero success");
													GuildUtils.loadGuild();
												} else if (result.errorcode == 2) {
													UiUtils.showToast(GameContext.t.you_are_not_in_guild);
													GuildUtils.loadGuild();
												} else {
													UiUtils.showToast("Error getting result");
												}
											} catch (Exception e) {
												UiUtils.showToast("Error parsing response");
												Log2.info(response);
											}
										}
									});
						}
					}
				});
	}

	NinePatchDrawable panelBackground;

	/**
	 * Called during loading, possibly more than once. The firstTime call creates guildResources
	 * with every configured guild icon; each call advances loading and returns its load ratio.
	 */
	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			ResourceGroup rg = new ResourceGroup();
			rg.add(GameContext.dynamicIndex.guild.icons);
			guildResources = GameContext.dynamicManager.add(rg);
		}
		guildResources.update();
		return guildResources.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag bag = super.requireResources();
		ResourceGroup resources = GuildRankingView.requireResources();
		resources.add(GameContext.r.heroBorderFill);
		resources.add(UiUtils.getSuitableBackground());
		resources.add(GameContext.r.guildShopBtn, GameContext.r.guildShopBtnOn);
		resources.add(GameContext.r.guildBossMiniBG, GameContext.r.guildBossMiniFrame);
		resources.add(GameContext.r.guildBossBtn, GameContext.r.guildBossBtnOn);
		resources.add(GameContext.r.guildLeaderIcon);
		resources.add(GameContext.r.guildRankingBtn);
		resources.add(GameContext.r.fight_btn);
		resources.add(GameContext.r.generalBtnOn);
		return GameContext.resourceManager.append(bag, resources);
	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		scheduler.update(deltaTime);
	}

	/**
	 * Fluent setter. It must be called before create() so that pushRewardScene sees the rankings.
	 */
	public GuildScene setPreviousRanking(GuildRankingUserData[] previousRankings) {
		this.previousRankings = previousRankings;
		return this;
	}
	
	/**
	 * Pushes the reward scene for past seasons whose reward is still unclaimed. Example: if
	 * previousRankings holds seasonId 5, guildId 12, rank 3, and the history entry under key "5"
	 * has guildId 12 and receivedReward false, that entry's rank is set to 3 and it is listed. A
	 * guild mismatch, a missing entry or a claimed reward skips the season; if nothing remains, no
	 * scene is pushed.
	 */
	private void pushRewardScene() {
		if (previousRankings == null) return;
		
		ArrayList<GuildRankingUserData> rankingList = new ArrayList<>();
		for (int i = 0; i < previousRankings.length; i++) {
			GuildRankingUserData data = GameContext.profile.guildRankingRewardHistory.get(
					previousRankings[i].seasonId.toString());
			if (data != null && data.guildId.equals(previousRankings[i].guildId)) {
				if (!data.receivedReward) {
					data.rank = previousRankings[i].rank;
					rankingList.add(data);
				}
			}
		}
		
		if (rankingList.size() > 0) {
			GameContext.sceneManager.pushScene(new GuildRankingRewardScene(rankingList));
		}
	}

	/**
	 * Replaces guildInfo with the server's copy and updates the header labels and icon in place.
	 * The icon index must lie within the configured icon list, which requireAdditional loaded.
	 */
	private void refreshGuildInfo() {
		ServerRequests.getGuildInfoOfUser(new ResponseCallback(scheduler) {
			@Override
			protected void run() {
				if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
					UiUtils.showToast(GameContext.t.error_processing_server);
					return;
				}
				
				try {
					GuildInfoHttp result = ServerRequests.fromJson(GuildInfoHttp.class, response);
					if (result.errorcode == 0) {
						guildInfo = result.info;
						noticeLabel.setText(TextFormat
								.append(GameContext.t.guild_notice, ": ", guildInfo.notice));
						guildNameLabel.setText(TextFormat
								.append(GameContext.t.guild_name, " ", guildInfo.name));
						guildIcon.setDrawable(new TextureRegionDrawable(
								guildResources.get(
										GameContext.dynamicIndex.guild.icons[guildInfo.icon.intValue()], TextureRegion.class)));
					} else {
						UiUtils.showToast("something wrong");
					}
				} catch (Exception e) {
					UiUtils.showToast("error parsing result");
				}
			}
		});
	}

	/**
	 * Blocks until the icons are loaded, so rows can read them immediately after this returns.
	 */
	private void loadDonateIcons(ResourceGroup donateHeroIcons) {
		GameContext.dynamicManager.append(guildResources, donateHeroIcons);
		guildResources.finishLoading();
	}
	
	/**
	 * Decides between the boss view and the summon panel using server time rather than the device
	 * clock. On failure bossCell is left as it is.
	 */
	private void refreshBossStatus() {
		ServerRequests.getServerTime(scheduler, new HttpServerTimeHandler() {
			@Override
			public void success(long serverTime) {
				if (GuildUtils.checkBossStillAlive(serverTime)) {
					float remainSeconds = GuildUtils.calculateTimeBossEscape(serverTime);
					showGuildBoss(remainSeconds);
				} else {
					showSummonBoss();
				}
			}
			
			@Override
			public void failed() {
			}
		});
	}
	
	/**
	 * The callback is queued on GameContext.codeExecutor rather than on this scene's scheduler.
	 * The bar is updated only inside the season window: start 100, current 150, end 200 updates
	 * it, while current 250 or start 300 returns early. A connection failure reloads guild state.
	 */
	private void refreshSeason() {
		ServerRequests.getGuildBossSeason(new ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
					UiUtils.showToast(GameContext.t.error_processing_server);
					GuildUtils.loadGuild();
					return;
				}
				
				GuildSeasonHttp result = ServerRequests.fromJson(GuildSeasonHttp.class, response);
				if (result.errorcode == 0) {
					if (result.season_start > result.current_time) {
						return;
					}
					
					if (result.current_time > result.season_end) {
						return;
					}
					
					seasonBar.SetGuildSeasonRemainTime(result.season_start, result.current_time, result.season_end);
				} else {
					UiUtils.showToast(GameContext.t.error);
					return;
				}
			}
		});
	}
	
}
