/*
 * Shows the current month's daily reward calendar and lets the player claim the next reward once
 * per calendar day. The constructor snapshots the profile's reward group, claimed count and claim
 * eligibility; requireResources and requireAdditional load the fixed art and the month's reward
 * assets. create then builds one stacked cell per reward, styled as claimed, claimable or future.
 * Tapping the claimable cell runs claimReward, which grants the reward, records the claim on the
 * profile and restyles that cell in place. Cells sit five per row in a scroll pane that starts
 * scrolled to the claimable cell.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.text.model.T_;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.scenes.RewardEffectScene.RewardEffectStyle;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.scenes.basic.StageScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

public class DailyRewardScene extends BoardScene {
	
	/**
	 * Ascending threshold tables read by createCurrencyPack: the pack image index is the number of
	 * leading entries the amount exceeds, so each entry lines up by index with
	 * GameContext.r.goldPacks or gemsPacks.
	 */
	private static final int[] goldTiers;
	private static final int[] gemTiers;
	
	static {
		goldTiers = new int[] {
			100,
			5000,
			0,
			0,
			0,
			20000
		};
		
		gemTiers = new int[] {
			5,
			50,
			0,
			0,
			0,
			200
		};
	}
	
	// Passed data
	private final long currentTime;
	
	// --------------------
	
	private final int month;
	
	private final DynamicIndex.DailyRewards.DailyRewardGroup monthRewards;
	
	/**
	 * Claimed count read once at construction and never updated, which is why claimReward shows
	 * receivedCount + 1 in the title rather than rereading it.
	 */
	private final int receivedCount;
	
	/**
	 * True when the reward at index receivedCount may be claimed now; set in the constructor and
	 * recomputed by the claim click listener.
	 */
	private boolean canClaim = false;
	
	private NinePatchDrawable slotBackground;
	
	private TextureRegionDrawable checkDrawable;
	
	private TextureRegionDrawable whiteDrawable;
	
	/**
	 * Dynamic bag of the month's reward assets, built on the first requireAdditional call and
	 * released in dispose; create passes it to the frame buttons.
	 */
	private ResourceBag rewardResources;
	
	private Label titleLabel;
	
	private ParticleEffectPool effectPool;
	
	// ------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------

	public DailyRewardScene(long currentTime) {
		super(C.WIDTH * 0.82f, C.HEIGHT * 0.8f, true);
		
		this.currentTime = currentTime;
		
		String group = GameContext.profile.currentDailyRewardGroup;
		// Any group other than these three is reset to dr001 on the profile before the lookup
		// below, so getRewardsInMonth only ever receives one of these three names.
		if (!group.equals("dr001") && !group.equals("dr002") && !group.equals("dr003")) {
			GameContext.profile.currentDailyRewardGroup = "dr001";
		}
		this.month = DateUtils.getMonthOfYear(currentTime);
		this.monthRewards = GameContext.dynamicIndex.dailyRewards.getRewardsInMonth(GameContext.profile.currentDailyRewardGroup);
		this.receivedCount = GameContext.profile.receivedDailyRewards.get();
		
		// Development flag: rewards can be claimed without waiting
		if (C.DEV_GET_DAILY_REWARDS_WITHOUT_WAITING) {
			canClaim = true;
		} else {
			// Claiming is allowed when nothing was ever claimed (time <= 0) or when today's day of
			// month differs from the last claim's, e.g. a last claim on the 14th and today the
			// 15th allows one.
			boolean canReceive = GameContext.profile.lastDailyRewardReceivedTime <= 0 ||
					DateUtils.getDateOfMonth(currentTime) != DateUtils.getDateOfMonth(GameContext.profile.lastDailyRewardReceivedTime);
			canClaim = canReceive;
		}
	}
	
	// ------------------------------------------------------------
	// Implement methods
	// ------------------------------------------------------------

	private void assignResources() {
		this.slotBackground = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.dailyRewardsRect, TextureRegion.class), 15, 15, 15, 15));
		this.checkDrawable = new TextureRegionDrawable(bag.get(GameContext.r.dailyRewardsCheck, TextureRegion.class));
		this.whiteDrawable = GameContext.ui.createWhiteDrawable();
		this.effectPool = (ParticleEffectPool) bag.get(GameContext.r.rewardBackEffect);
	}
	
	/**
	 * Grants one kind of reward, taking the first match in the order chest, hero, unit, equipment,
	 * gold, gems, tickets; a hero or unit the player already owns is passed over and the later
	 * fields are checked instead. Hero, unit and equipment grants push a RewardEffectScene, a
	 * chest pushes a RewardScene. The claim is then recorded on the profile and the cell restyled
	 * as claimed.
	 */
	private void claimReward(DynamicIndex.DailyRewards.DailyReward dr, final Actor icon, final Stack cell, final Actor stick) {
		dr.checkHash();		
		DynamicIndex.CommonEntry entity = null;
		DynamicIndex index = GameContext.dynamicIndex;
		if (dr.chest != null) {
			// Show chest dialog and open this chest
			final DynamicIndex.Reward rw = new DynamicIndex.Reward(dr.chest);
			HeroUtils.addAvailableRewardToProfile(rw, "dailyreward");
			GameContext.sceneManager.pushScene(new RewardScene(GameContext.t.reward, GameContext.t.luckily_received, rw, false));
		} else if (dr.hero != null && !HeroUtils.hasHero(dr.hero)) {
			entity = index.getHero(dr.hero);
			HeroUtils.addHeroPreferA(dr.hero);
			HeroUtils.addLogHero(dr.hero, "dailyreward");
		} else if (dr.unit != null && !HeroUtils.hasUnit(dr.unit)) {
			entity = index.getUnit(dr.unit);
			// Adds the unit unitCount times; a count of zero grants nothing, yet the effect scene
			// is still shown and the claim still recorded.
			for (int i = 0; i < dr.unitCount; i++) {
				HeroUtils.addUnitPreferA(dr.unit);
			}
		} else if (dr.equipment != null) {
			entity = index.getEquipment(dr.equipment);
			for (int i = 0; i < dr.equipmentCount; i++) {
				HeroUtils.addEquipmentPreferA(dr.equipment);
				HeroUtils.addLogItem(dr.equipment, "dailyreward");
			}
		} else if (dr.gold != null) {
			CurrencyUtils.deposit(dr.gold.get());
		} else if (dr.gems != null) {
			CurrencyUtils.deposit(0, dr.gems.get());
			// Gems from daily rewards are also totalled separately on the profile.
			GameContext.profile.receivedGemsDailyRewards += dr.gems.get();
		} else if (dr.tickets != null) {
			CurrencyUtils.deposit(0, 0, dr.tickets.get());
		}
		
		if (entity != null) {
			GameContext.sceneManager.pushScene(new RewardEffectScene(entity));
		}
		
		// Mark received
		GameContext.profile.lastDailyRewardReceivedTime = currentTime;
		GameContext.profile.receivedDailyRewards.increase(1);
		
		// Update rendering stuffs
		cell.removeActor(stick);
		// Removing the stick marker and adding the dark overlay and check mark makes the cell
		// match the already claimed cells built in create.
		this.applyClaimedOverlay(icon, cell);
		
		titleLabel.setText(GameContext.t.daily_rewards_title_btmp(month, this.receivedCount + 1));
		
		if (GameContext.runSpecific.enableGameServices) {
			GameContext.runSpecific.getGameServicesHelper().increaseAchievement(GameContext.runSpecific.ACH_CLAIM_DAILY_REWARD_X_TIMES);
		}
	}
	
	/**
	 * Picks the pack image by counting how many leading tier entries the amount exceeds, then
	 * clamps to the number of images. For example 3000 gold exceeds 100 but not 5000, giving image
	 * 1, and 80 gold gives image 0. The amount label sits under the image.
	 */
	private Table createCurrencyPack(boolean isGold, int count) {
		int[] tiers = isGold ? DailyRewardScene.goldTiers : DailyRewardScene.gemTiers;
		JResourcePointer[] resourcePointers = isGold ? GameContext.r.goldPacks : GameContext.r.gemsPacks;
		
		int tier = 0;
		while (tier < tiers.length && count > tiers[tier]) {
			tier++;
		}
		tier = MathUtils.clamp(tier, 0, resourcePointers.length - 1);
		
		Image image = new Image(bag.get(resourcePointers[tier], TextureRegion.class));
		image.setScaling(Scaling.fit);
		image.setAlign(Align.center | Align.bottom);
		
		Actor countLabel = GameContext.ui.createLabel(TextFormat.niceIntegerTmp(count));
		countLabel.setColor(UiStyles.color3);
		
		Table tbl = GameContext.ui.createTable();
		
		tbl.add(image).expand().fill().padTop(-15);
		tbl.row();
		tbl.add(countLabel).padBottom(-5);
		
		return tbl;
	}
	
	/**
	 * Layers a 60% black image, inset from the slot border, and a check image pinned bottom right
	 * over the cell's existing children; used both for past claims in create and for the claim
	 * just made.
	 */
	private void applyClaimedOverlay(final Actor icon, final Stack cell) {
		// Add overlay to mark this item as "Got it"
		Actor overlay = new Image(whiteDrawable);
		overlay.setColor(0, 0, 0, 0.6f);
		cell.add(new Container<Actor>(overlay)
				.pad(5, 6, 6, 6)
				.fill());
		cell.add(new Container<Actor>(new Image(checkDrawable))
				.bottom().right().pad(62, 62, 10, 10));
	}
	
	@Override
	public void create() {
		super.create();
		board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

		assignResources();
		
		// The title starts from the count read in the constructor; claimReward rewrites it after a
		// claim.
		titleLabel = GameContext.ui.createLabel(GameContext.t.daily_rewards_title_btmp(month, receivedCount), Align.center, true);
		
		Actor btnHelp = GameContext.ui.createTextButton(GameContext.t.rewards);
		navigator.add(btnHelp);
		
		final ClickListener onReceivedClickListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				UiUtils.showToast(GameContext.t.daily_reward_received_message);
			}
		};
		
		final ClickListener onFutureClickListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The cell's user object holds its reward index, set when the cell is built, and
				// is passed into the future reward message.
				UiUtils.showToast(GameContext.t.daily_reward_future_message_tmp((Integer)event.getListenerActor().getUserObject()));
			}
		};
		
		DynamicIndex index = GameContext.dynamicIndex;
		Table itemTbl = GameContext.ui.createTable().top();
		DynamicIndex.DailyRewards.DailyReward[] rewards = this.monthRewards.rewards; 
		int rLen = rewards.length;
		Actor scrollTo = null;
		
		for (int i = 0; i < rLen; i++) {
			final DynamicIndex.DailyRewards.DailyReward dr = rewards[i];
			
			DynamicIndex.CommonEntry entity;
			Actor icon;
			
			// Chests show a fixed chest image and leave entity null, so a future chest gets no
			// preview listener.
			if (dr.chest != null) {
				icon = new Image(bag.get(GameContext.r.dailyRewardsChest, TextureRegion.class));
				((Image)icon).setScaling(Scaling.fit);
				((Image)icon).setAlign(Align.center | Align.bottom);
				entity = null; 
			} else {
				Actor frameBtn;
				if (dr.hero != null) {
					entity = index.getHero(dr.hero);
					frameBtn = GameContext.ui.createFrameButton(rewardResources, entity, null);
				} else if (dr.unit != null) {
					entity = index.getUnit(dr.unit);
					frameBtn = GameContext.ui.createFrameButton(rewardResources, entity, dr.unitCount);
				} else if (dr.equipment != null) {
					entity = index.getEquipment(dr.equipment);
					frameBtn = GameContext.ui.createFrameButton(rewardResources, entity, dr.equipmentCount);
				} else if (dr.gold != null) {
					entity = null;
					frameBtn = createCurrencyPack(true, dr.gold.get());
				} else if (dr.gems != null) {
					entity = null;
					frameBtn = createCurrencyPack(false, dr.gems.get());
				} else if (dr.tickets != null) {
					entity = null;
					frameBtn = GameContext.ui.createTicketsLabelLarge(dr.tickets.get());
				} else {
					// A reward must carry a chest, hero, unit, equipment, gold, gems or tickets to
					// get an icon. Anything else aborts scene creation.
					throw new RuntimeException("Reward one without anything usable");
				}
				icon = frameBtn;
			}

			// Icons ignore touches so taps reach the listeners on the enclosing cell.
			icon.setTouchable(Touchable.disabled);
			
			Stack stack = new Stack();
			stack.add(icon);
			
			// Highlighted rewards get a particle effect from the shared pool stacked over the
			// icon.
			if (dr.highlight) {
				ParticleActor act = new ParticleActor(effectPool.obtain());
				act.setSuggestSizeToScale(200);
				stack.add(act);
			}
			
			Container<Actor> iconCntr = new Container<Actor>(stack)
					.size(96).pad(20);
			
			Stack cell = new Stack();
			cell.setUserObject(i);
			cell.add(new Image(slotBackground));
			cell.add(iconCntr);
			
			// Only the cell at index receivedCount can be claimable, and only when canClaim holds;
			// earlier cells are shown as claimed, and later cells, or this one when not claimable,
			// take the future branch.
			if (i == receivedCount && canClaim) {
				// Can claim this reward
				final Actor icon2 = icon;
				final Actor stick = new Container<Actor>(GameContext.ui.createStickLabelWithoutStick(" "))
						.top().left().fill().pad(0, 0, 88, 88);
				
				cell.add(stick);
				
				cell.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						// The listener removes itself first, so a second tap cannot claim again.
						// Eligibility is then recomputed from the profile's last claim time, which
						// may have changed since the scene was built.
						cell.removeListener(this);
						canClaim = GameContext.profile.lastDailyRewardReceivedTime <= 0 ||
								DateUtils.getDateOfMonth(currentTime) != DateUtils.getDateOfMonth(GameContext.profile.lastDailyRewardReceivedTime);
						if (canClaim) {
							claimReward(dr, icon2, cell, stick);
						}
					}
				});
				
				scrollTo = cell;
			} else if (i < receivedCount) {
				applyClaimedOverlay(icon, cell);
				
				cell.addListener(onReceivedClickListener);
			} else {
				// Future
				
				cell.addListener(onFutureClickListener);
				
				// Future heroes, units and equipment also open a preview on tap: a preview style
				// RewardEffectScene for heroes, an item details scene for units and equipment,
				// with no equipment scene when the profile language short name is vi.
				if (entity != null) {
					final DynamicIndex.CommonEntry entityCopy = entity;
					cell.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							StageScene scene = null;						
							if (entityCopy instanceof DynamicIndex.Hero) {
								scene = new RewardEffectScene(entityCopy).setRewardEffectStyle(RewardEffectStyle.Preview);
							} else if (entityCopy instanceof DynamicIndex.Unit) {
								scene = ItemDetailsScene
										.create(ItemKind2.Unit)
										.setupDataForUnit(null, (DynamicIndex.Unit)entityCopy, null, null, false, false, 0);
							} else if (entityCopy instanceof DynamicIndex.Equipment) {
								if (!GameContext.profile.language.shortName.contentEquals("vi")) {
									scene = ItemDetailsScene
										.create(ItemKind2.Equip)
										.setupDataForEquipment(null, (DynamicIndex.Equipment)entityCopy, false, 0, null);
								}
							}
							
							if (scene != null) {
								GameContext.sceneManager.pushScene(scene);
							}
						}
					});
				}
			}
			
			itemTbl.add(cell).space(10);
			
			// A new row starts after every fifth cell, e.g. after indices 4, 9 and 14.
			if ((i + 1) % 5 == 0) {
				itemTbl.row();
			}
			
			navigator.add(cell);
		}

		Table topBar = GameContext.ui.createTable();
		
		topBar.add(btnHelp);
		// Right padding equal to the button width balances the button on the left, centring the
		// title across the bar.
		topBar.add(titleLabel).expandX().fill().padRight(btnHelp.getWidth());

		AutoScrollPane itemScrollPane = GameContext.ui.createScrollPane(true, itemTbl);
		topBar.row().spaceTop(10);
		topBar.add(itemScrollPane)
			.colspan(2).expand().fill().top().minHeight(100).pad(0, 10, 0, 10);
		
		board.add(topBar).expand().fill();
		

		btnHelp.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				T_ translations = GameContext.t;
				UiUtils.showMessageDialog(translations.daily_rewards_help_title, translations.daily_rewards_help_description);
			}
		});
		
		// Invoke to update actual size of children for better result
		itemScrollPane.validate();
		
		if (scrollTo != null) {
			// Targets the claimable cell's top edge (y + height) and centres it both ways; this
			// needs the layout from validate above to have real positions.
			itemScrollPane.scrollTo(0, scrollTo.getY() + scrollTo.getHeight(), 1, 1, true, true);
		}
		
		navigator.add(itemScrollPane);
		if (scrollTo != null) {
			navigator.ready(scrollTo);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// Releases the month's reward bag created in requireAdditional.
		rewardResources.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(false, true, null);

		AdsManager.hideBanner();
	}
	
	/**
	 * Called repeatedly while loading: the first call gathers the month's reward assets into a new
	 * dynamic bag, and every call advances loading and returns its progress ratio.
	 */
	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			ResourceGroup resGroup = new ResourceGroup();
			ResourceCollector.rewardsInMonth(resGroup, monthRewards);		
			rewardResources = GameContext.dynamicManager.add(resGroup);
		}
		rewardResources.update();
		return rewardResources.getLoadRatio();
	}

	@Override
	public LoadingScene requireLoadingScene() {
		return new LoadingScene();
	}
	
	/**
	 * Adds the art this scene draws directly, namely both pack image sets, the slot, check and
	 * chest images and the highlight effect, to the base scene's bag.
	 */
	@Override
	public ResourceBag requireResources() {
		ResourceBag ret = super.requireResources();
		
		ResourceGroup resGroup = new ResourceGroup();
		resGroup.add(GameContext.r.goldPacks);
		resGroup.add(GameContext.r.gemsPacks);
		resGroup.add(
				GameContext.r.dailyRewardsCheck, 
				GameContext.r.dailyRewardsRect,
				GameContext.r.dailyRewardsChest);
		
		resGroup.add(GameContext.r.rewardBackEffect);
		
		return GameContext.resourceManager.append(ret, resGroup);
	}
}
