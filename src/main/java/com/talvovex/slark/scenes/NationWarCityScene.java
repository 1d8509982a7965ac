/*
 * Edits the player's nation war city setup: one tab per city, a team of up to three heroes with
 * five equipment slots each, an optional guardian hero, and a side panel with rank, income, point
 * claiming and defense mode. Each edit writes into the shared NwUserData, sets its isDirty flag
 * and is redrawn by loadCity, which refills all slots from the selected city; closeScene uploads
 * the data only while the flag is set. Rank info arrives asynchronously into placeInfo, which both
 * the point labels and the claim cap read. Slots exist only after create has built the layout, so
 * loadCity and clearBoard depend on it.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.NwUserData;
import com.talvovex.slark.common.model.NwUserData.NwCity;
import com.talvovex.slark.common.model.NwUserData.NwHero;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.NwClaimPointHttp;
import com.talvovex.slark.http.model.NwGetInfoHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.CurrencyBarUi;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.ResponseHandler;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class NationWarCityScene extends BoardScene {
    private DynamicIndex.NationWar nationWarIndex;
    /**
     * Package-private so the team slot listener and its result handler can mark it dirty; it is
     * set from GameContext.profile.nwData, the same object whose dirty flag closeScene clears.
     */
    NwUserData userData;
    /**
     * Index into NwUserData.cityIds, not a city id; currentCity and loadCity map it through that
     * array.
     */
    private int selectedCityIndex;

    private Label cityNameLabel;
    private Button changeNameButton;
    private ButtonGroup<Button> cityTabGroup;
    /**
     * Three hero slots, one per team row, each paired by index with a list of five equipment slots
     * in equipSlots.
     */
    private ArrayList<ItemSlot<DynamicIndex.Hero>> heroSlots;
    private ArrayList<ArrayList<ItemSlot<DynamicIndex.Equipment>>> equipSlots;

    private Label rankLabel;
    private LabelWithIcon currentRooksLabel, incomeLabel, maxClaimLabel;

    private ItemSlot<DynamicIndex.Hero> guardianSlot;
    private Button upgradeButton;
    private Table guardianTable;
    private TextButton guardianButton;
    /**
     * Kept so loadCity can collapse the guardian column to size zero in cities that do not allow a
     * guardian.
     */
    private Cell<Table> guardianCell;
    private static final int GUARDIAN_HEIGHT = 150;

    private Drawable borderDrawable;

    /**
     * Latest successful rank reply, or null before the first one or after a reply with an error
     * code; the claim button refuses to claim while it is null.
     */
    private NwGetInfoHttp placeInfo;
    /**
     * Dynamic asset bag made on the first requireAdditional call; every item slot draws from it
     * and loadCityAssets adds each city's heroes and equipment to it.
     */
    private ResourceBag sceneResources;

    public NationWarCityScene() {
        // Opens on the first city tab.
        this(0);
    }

    /**
     * Only data references, the labels and the rename button are built here; the slot widgets and
     * tabs wait for create, and the point labels start at zero until rank info arrives.
     */
    public NationWarCityScene(int cityIndex) {
        super(C.WIDTH_F * 0.95f, C.HEIGHT * 0.85f);
        nationWarIndex = GameContext.dynamicIndex.nationWar;
        userData = GameContext.profile.nwData;

        cityNameLabel = GameContext.ui.createLabelLarge("");
        changeNameButton = GameContext.ui.createTextButton(GameContext.t.nw_change_name);
        cityTabGroup = new ButtonGroup<Button>();

        selectedCityIndex = cityIndex;
        rankLabel = GameContext.ui.createLabel();
        currentRooksLabel = GameContext.ui.createNwCoinsLabel(0);
        incomeLabel = GameContext.ui.createNwCoinsLabel(0);
        maxClaimLabel = GameContext.ui.createNwCoinsLabel(0);
    }

    // after getinfo, we know the current place of user
    // which value of maxPointGainByPlaces we need.
    // place is passed by param; 0 when no range matches
    private int getMaxPointCanHold(int place) {
        int maxPoint = 0;
        for (int i = 0; i < nationWarIndex.maxPointGainByPlaces.length; i++) {
            Integer[] range = nationWarIndex.maxPointGainByPlaces[i].rank_range;
            // The first matching entry wins. A one-element range matches that exact place, a
            // two-element range matches inclusively, and the last entry also matches every place
            // at or above its start. With entries [1], [2,10] and [11,50], place 3 matches the
            // second, while place 120 matches the third because it is last and 120 >= 11.
            if (range.length == 1 && place == range[0] ||
                    range.length > 1 && place >= range[0] && place <= range[1] ||
                    range.length > 1 && i == nationWarIndex.maxPointGainByPlaces.length - 1 && place >= range[0]) {
                maxPoint = nationWarIndex.maxPointGainByPlaces[i].point;
                break;
            }
        }
        return maxPoint;
    }

    private void bindGuardianButton(Button guardianBtn) {
        guardianBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, final Actor actor) {
                // Offers only the player's guardian heroes, with those from getSelectedGuardians
                // shown as selected and this city's guardian offered for unchoosing.
                GameContext.sceneManager.pushSceneReturnResult(
                        new HeroSelectScene2(false, false, false, false)
                                .setCustomHeroesList(userData.guardians)
                                .setSelectedHeroes(userData.getSelectedGuardians())
                                .setHeroToUnchoose(currentCity().guardian.hero_id)
                                .setShowSell(false)
                                .setShowSkills(false)
                                .setShowProfileHero(false), new JSceneResultHandler<String>() {
                    @Override
                    public void handleSceneResult(Object attachedObject, String result) {
                        // A cancelled or empty pick leaves the guardian untouched and the data
                        // clean.
                        if (result == null || result.isEmpty()) return;
                        NwCity city = currentCity();
                        // A city without a guardian record gets an empty one so the pick has
                        // somewhere to go.
                        if (city.guardian == null) {
                            city.guardian = new NwHero();
                        }

                        // Picking the current guardian again removes it: the lid is cleared and
                        // every skill level reset to zero.
                        if (result.equals(city.guardian.hero_id)) {
                            city.guardian.setHeroLid(null);
                            Arrays.fill(city.guardian.skills_level, 0);
                        } else {
                            DynamicIndex.Hero hd = GameContext.dynamicIndex.getHero(result);
                            if (hd != null) {
                                city.guardian.setHeroLid(hd.lid);
                                DynamicIndex.Skill[] skills = hd.details().skills;
                                // Copies the player's level for each skill the hero has and zeroes
                                // the rest; if skills_level has four entries and the hero has two
                                // skills, the result is [level0, level1, 0, 0].
                                for (int i = 0; i < city.guardian.skills_level.length; i++) {
                                    city.guardian.skills_level[i] = i < skills.length ? GameContext.profile.upgradeData.getLevelIndexOf(hd.details().skills[i].lid) : 0;
                                }
                            }
                        }
                        // The guardian slot is not redrawn here; it shows the change the next time
                        // loadCity runs.
                        userData.isDirty = true;
                    }
                });
            }
        });
    }

    private void bindEquipSlot(ItemSlot<DynamicIndex.Equipment> equipSlot, int heroTeamId, int equipSlotId) {
        // Captured for the listener; a is the team row and b the equipment position within it.
        final int a = heroTeamId;
        final int b = equipSlotId;
        equipSlot.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, final Actor actor) {
                // The city is read at click time from selectedCityIndex, so the same fifteen slots
                // serve every tab.
                NwCity city = userData.GetCity(NwUserData.cityIds[selectedCityIndex]);
                // An equipment slot in a row with no hero yet only shows a toast.
                if (a >= city.team.size()) {
                    UiUtils.showToast(GameContext.t.nw_plz_add_hero);
                } else {
                    GameContext.sceneManager.pushScene(new EquipmentEditScene(b, selectedCityIndex, a));
                    // The data is flagged dirty as soon as the editor opens, whether or not
                    // anything is changed there.
                    userData.isDirty = true;
                }
            }
        });
        navigator.add(equipSlot);
    }


    private void bindHeroSlot(ItemSlot<DynamicIndex.Hero> heroSlot, int key) {
        // key is the team row the slot edits; the listener and its result handler carry it to
        // setTeamHero.
        heroSlot.addListener(new GuardianSlotListener(this, heroSlot, key));
        navigator.add(heroSlot);
    }

    private Table createSidePanel() {
        final Table sidePanel = GameContext.ui.createTable();
        sidePanel.setBackground(borderDrawable);
        sidePanel.pad(10);

        // create leaderboard
        TextButton leaderBoardBtn = GameContext.ui.createTextButton("");
        // The button's text label is removed so it shows only the leaderboard icon.
        leaderBoardBtn.clearChildren();
        leaderBoardBtn.add(new Image(new TextureRegionDrawable(bag.get(GameContext.r.leaderIcon, TextureRegion.class)), Scaling.fit));
        leaderBoardBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, final Actor actor) {
                GameContext.sceneManager.pushScene(new LeaderboardScene());
            }
        });
        navigator.add(leaderBoardBtn);

        final Table rankInfo = GameContext.ui.createTable();
        // rankInfo uses three columns, icon, caption and value, with captions of later rows
        // spanning the first two so values stay in the third column.
        rankInfo.add(leaderBoardBtn).size(60, 50);
        rankInfo.add(GameContext.ui.createLabel(GameContext.t.rank));
        rankInfo.add(rankLabel).left().row();

        rankInfo.add(GameContext.ui.createLabel(GameContext.t.rank_income)).colspan(2).space(5).left().expand();
        Table incomeRow = GameContext.ui.createTable();
        incomeRow.add(incomeLabel);
        incomeRow.add(GameContext.ui.createLabel("/h"));
        rankInfo.add(incomeRow).left().space(5).row();

        rankInfo.add(GameContext.ui.createLabel(GameContext.t.current_rooks)).colspan(2).left().space(5).expand();
        rankInfo.add(currentRooksLabel).left().space(5).row();
        rankInfo.add(GameContext.ui.createLabel(GameContext.t.max_claim_rooks)).colspan(2).space(5).left().expand();
        rankInfo.add(maxClaimLabel).left().space(5).row();

        Button claimBtn = GameContext.ui.createTextButton(GameContext.t.claim);
        claimBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The claim is capped by the place, so it waits for the place to be known.
                final NwGetInfoHttp info = placeInfo;
                // Without rank info a click only starts a new request; the player has to click
                // again once the reply has arrived.
                if (info == null) {
                    refreshServerInfo();
                    return;
                }
                ServerRequests.nwClaimPoint(new ResponseHandler(GameContext.codeExecutor) {

                    @Override
                    protected void handleResponse(String resultStr) {
                        try {
                            NwClaimPointHttp r = ServerRequests.fromJson(NwClaimPointHttp.class, resultStr);
                            if (r.errorcode == 0) {
                                Log2.info("point", r.point);
                                // The deposit is capped by the place read at click time: with a
                                // cap of 500 and 800 returned, 500 is deposited. Rank info is then
                                // fetched again so the labels match.
                                CurrencyUtils.depositNwCoinCanNegative(Math.min(getMaxPointCanHold(info.place), r.point));
                                refreshServerInfo();
                            } else {
                                UiUtils.showToast("error ", r.errorcode);
                            }
                        } catch (Exception e) {
                            // Any exception while parsing the reply or depositing ends here as a
                            // toast.
                            UiUtils.showToast("Error parsing result!");
                        }
                    }

                    @Override
                    protected void requestFailed() {
                        UiUtils.showToast(GameContext.t.error_processing_server);
                    }
                });

            }
        });
        navigator.add(claimBtn);
        rankInfo.add(claimBtn).colspan(3).row();

        sidePanel.add(rankInfo).expandX().fillX().space(5).row();

        sidePanel.add(new Image(GameContext.ui.getLine())).height(1).expandX().fillX().pad(20).row();

        Button easyCheckbox = GameContext.ui.createCheckBox();
        Button normalCheckbox = GameContext.ui.createCheckBox();
        navigator.add(easyCheckbox);
        navigator.add(normalCheckbox);
        // The group keeps exactly one of the two defense modes checked, so checking one unchecks
        // the other.
        ButtonGroup<Button> checkbox = new ButtonGroup<Button>();
        checkbox.add(easyCheckbox);
        checkbox.add(normalCheckbox);
        Table diffTable = GameContext.ui.createTable();
        diffTable.add(GameContext.ui.createLabel(GameContext.t.nw_defense)).colspan(2).row();
        diffTable.add(easyCheckbox);
        diffTable.add(GameContext.ui.createLabel("3 vs 3")).row();
        diffTable.add(normalCheckbox);
        diffTable.add(GameContext.ui.createLabel("5 vs 5")).row();
        sidePanel.add(diffTable).colspan(2).row();

        final ChangeListener easyNormalListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, final Actor actor) {
                // Mode 0 is the 3 vs 3 defense, mode 1 the 5 vs 5 one.
                userData.defenseMode = 0;
                userData.isDirty = true;
            }
        };
        final ChangeListener normalHardListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, final Actor actor) {
                userData.defenseMode = 1;
                userData.isDirty = true;
            }
        };
        // Initial states are set before the listeners are attached, so opening the panel neither
        // changes defenseMode nor marks the data dirty.
        easyCheckbox.setChecked(userData.defenseMode == 0);
        normalCheckbox.setChecked(userData.defenseMode == 1);
        easyCheckbox.addListener(easyNormalListener);
        normalCheckbox.addListener(normalHardListener);

        sidePanel.top();
        return sidePanel;
    }

    /**
     * Toggles heroLid in the current city's team and redraws. A hero already in the team is
     * removed and its equipment goes back to the inventory; otherwise the first member without a
     * hero gets it, then the team grows up to three, and only a full team replaces the member at
     * i. Skill levels 0 to 3 come from the player's upgrade data, so the hero must have at least
     * four skills. A lid getHero does not find changes nothing.
     */
    final void setTeamHero(String heroLid, int i) {
        NwCity city = currentCity();
        DynamicIndex.Hero hd = GameContext.dynamicIndex.getHero(heroLid);
        if (hd == null) return;

        // unselect if selected or select when slot has free
        for (int j = 0; j < city.team.size(); j++) {
            NwHero hero = city.team.get(j);
            // Called before comparing hero_id, as loadCity also does before reading it.
            hero.checkHashHero();
            if (hero.hero_id != null && hero.hero_id.equals(heroLid)) {
                GameContext.profile.inventory.addAll(hero.getEquipment());
                // Later members shift down one row, and loadCity redraws from the shortened list.
                city.team.remove(j);
                loadCity(selectedCityIndex);
                return;
            }
        }
        for (int j = 0; j < city.team.size(); j++) {
            NwHero hero = city.team.get(j);
            if (hero.hero_id == null) {
                hero.setHeroLid(heroLid);
                hero.skills_level[0] = GameContext.profile.upgradeData.getLevelIndexOf(hd.details().skills[0].lid);
                hero.skills_level[1] = GameContext.profile.upgradeData.getLevelIndexOf(hd.details().skills[1].lid);
                hero.skills_level[2] = GameContext.profile.upgradeData.getLevelIndexOf(hd.details().skills[2].lid);
                hero.skills_level[3] = GameContext.profile.upgradeData.getLevelIndexOf(hd.details().skills[3].lid);
                loadCity(selectedCityIndex);
                return;
            }
        }

        // if no empty slot, add a new hero while the team has room, else replace the hero at the given index
        if (city.team.size() < 3) {
            // With fewer than three members a new pick is appended even if the tapped slot held a
            // hero: with two members, picking a new hero from row 0 adds a third instead of
            // replacing row 0.
            NwHero hero = new NwHero(
                    hd.lid,
                    new Integer[] {
                            GameContext.profile.upgradeData.getLevelIndexOf(hd.details().skills[0].lid),
                            GameContext.profile.upgradeData.getLevelIndexOf(hd.details().skills[1].lid),
                            GameContext.profile.upgradeData.getLevelIndexOf(hd.details().skills[2].lid),
                            GameContext.profile.upgradeData.getLevelIndexOf(hd.details().skills[3].lid)
                    }, new String[] {});
            city.team.add(hero);
        } else {
            // i is the tapped slot row, 0 to 2.
            NwHero hero = city.team.get(i);
            city.team.get(i).setHeroLid(heroLid);
            hero.skills_level[0] = GameContext.profile.upgradeData.getLevelIndexOf(hd.details().skills[0].lid);
            hero.skills_level[1] = GameContext.profile.upgradeData.getLevelIndexOf(hd.details().skills[1].lid);
            hero.skills_level[2] = GameContext.profile.upgradeData.getLevelIndexOf(hd.details().skills[2].lid);
            hero.skills_level[3] = GameContext.profile.upgradeData.getLevelIndexOf(hd.details().skills[3].lid);
        }
        loadCity(selectedCityIndex);
    }

    private NwCity currentCity() {
        return userData.GetCity(NwUserData.cityIds[selectedCityIndex]);
    }

    private void refreshServerInfo() {
        ServerRequests.nwGetInfo(new ResponseCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                // A failed request or a non-200 status is ignored, leaving placeInfo and the
                // labels as they were.
                if (!requestSuccess || responseCode != HttpStatus.SC_OK) return;
                NwGetInfoHttp r = ServerRequests.fromJson(NwGetInfoHttp.class, response);
                // A server error code clears placeInfo, which blocks claiming, but the labels keep
                // their previous text until a later successful reply.
                if (r.errorcode != 0) {
                    placeInfo = null;
                    UiUtils.showToast("Error getting info from server.");
                } else {
                    placeInfo = r;
                    refreshPointLabels();
                }
            }
        });
    }

    /**
     * Gathers the UI assets of every team hero, their equipment and the guardian into one group,
     * appends it to sceneResources and finishes loading before loadCity sets the slots' data from
     * that bag.
     */
    private void loadCityAssets(NwCity city) {
        ResourceGroup rg = new ResourceGroup();
        for (int i = 0; i < city.team.size(); i++) {
            DynamicIndex.Hero hd = GameContext.dynamicIndex.getHero(city.team.get(i).hero_id);
            if (hd != null) {
                ResourceCollector.heroUi(rg, hd);
            }

            for (int j = 0; j < city.team.get(i).getEquipment().size(); j++) {
                DynamicIndex.Equipment eq = GameContext.dynamicIndex.getEquipment(city.team.get(i).getEquipment().get(j));
                ResourceCollector.equipmentUi(rg, eq);
            }
        }
        if (city.guardian != null) {
            DynamicIndex.Hero hd = GameContext.dynamicIndex.getHero(city.guardian.hero_id);
            if (hd != null) {
                ResourceCollector.heroUi(rg, hd);
            }
        }
        GameContext.dynamicManager.append(sceneResources, rg);
        sceneResources.finishLoading();
    }

    /**
     * Shows the place, hourly gain, current points capped at the place's maximum, and that
     * maximum; with point_current 1200 and a cap of 1000 the current label reads 1000. Every label
     * shows -- while placeInfo is null.
     */
    private void refreshPointLabels() {
        NwGetInfoHttp i = placeInfo;
        if (i != null) {
            rankLabel.setText(TextFormat.niceInteger(i.place));
            rankLabel.setColor(Color.GREEN);
            int maxPointAvailable = getMaxPointCanHold(placeInfo.place);
            incomeLabel.setText(TextFormat.niceInteger(i.point_gain_per_hour));
            currentRooksLabel.setText(TextFormat.niceInteger(Math.min(i.point_current, maxPointAvailable)));
            maxClaimLabel.setText(TextFormat.niceInteger(maxPointAvailable));
        } else {
            rankLabel.setText("--");
            incomeLabel.setText("--");
            currentRooksLabel.setText("--");
            maxClaimLabel.setText("--");
        }

    }

    public void afterCreate() {
        Button selectedTab = cityTabGroup.getButtons().get(selectedCityIndex);
        // ButtonGroup checks the first tab on its own when tabs are added; unchecking all first
        // makes setChecked a real change even for tab 0, so with libGDX's default programmatic
        // change events the tab's listener fires and loads that city.
        cityTabGroup.uncheckAll();
        selectedTab.setChecked(true);
    }

    /**
     * Empties every hero and equipment slot but leaves the guardian slot and the city name as they
     * are.
     */
    public void clearBoard() {
        for (int i = 0, size = heroSlots.size(); i < size; i++) {
            heroSlots.get(i).setData(null);
            for (int j = 0, size2 = equipSlots.get(i).size(); j < size2; j ++) {
                equipSlots.get(i).get(j).setData(null);
            }
        }
    }

    @Override
    public void closeScene() {
        super.closeScene();
        // The nation war data is uploaded only after an edit; a failed upload leaves the flag set.
        if (userData.isDirty) {
            ServerRequests.nwUpdateInfo(new ResponseHandler(GameContext.codeExecutor) {
                @Override
                protected void handleResponse(String resultStr) {
                    ErrorableHttp r = ServerRequests.fromJson(ErrorableHttp.class, resultStr);
                    if (r.errorcode == 0) {
                        // Clears the flag on the profile's nwData, which is the object userData
                        // refers to.
                        GameContext.profile.nwData.isDirty = false;
                    } else
                        UiUtils.showToast("Update data failed");
                }

                @Override
                protected void requestFailed() {
                    UiUtils.showToast("Update data failed");
                }
            });
            // The profile update is sent whenever the data was dirty, regardless of the nation war
            // upload's outcome.
            ServerRequests.updateProfile(true);
        }
    }

    @Override
    public void create() {
        super.create();

        // Made first because createSidePanel and the main zone use it as their background.
        borderDrawable = new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.heroBorder, TextureRegion.class), 50, 50, 50, 50));
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
        Table mainZone = GameContext.ui.createTable();

        mainZone.add(createTabs()).expandX().fillX().row();

        mainZone.add(createLayout()).expand().fill().row();
        mainZone.setBackground(borderDrawable);
        mainZone.pad(10);
        board.add(createSidePanel()).expandY().spaceRight(5).fill();
        board.add(mainZone).expand().fill();

        // Runs after the tabs exist; checking the selected tab loads its city, then rank info is
        // requested.
        afterCreate();
        refreshServerInfo();
    }

    public Table createLayout() {
        // initialize array of heroes and their equipment
        heroSlots = new ArrayList<ItemSlot<DynamicIndex.Hero>>();
        equipSlots = new ArrayList<ArrayList<ItemSlot<DynamicIndex.Equipment>>>();

        // Renames the selected city: the input is shortened to NwUserData.MAX_NAME_LENGTH, flagged
        // dirty and shown by reloading the city. Cancelling does nothing.
        changeNameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.runSpecific.getTextInput("",  "",  GameContext.t.done, new Input.TextInputListener() {
                    @Override
                    public void input(String input) {
                        NwCity city = currentCity();
                        city.name = TextFormat.shortenNoDot(input, NwUserData.MAX_NAME_LENGTH);
                        userData.isDirty = true;
                        loadCity(selectedCityIndex);
                    }

                    @Override
                    public void canceled() {
                    }
                }, false);
            }
        });
        navigator.add(changeNameButton);

        final Table mainTable = GameContext.ui.createTable();

        final Table cityNameZone = GameContext.ui.createTable();
        cityNameZone.add(cityNameLabel).padTop(10).row();
        cityNameZone.add(changeNameButton).row();
        guardianTable = GameContext.ui.createTable();
        guardianTable.add(guardianButton = GameContext.ui.createTextButton("Guardian")).row();
        // The guardian slot gets no listener; picking goes through the guardian button above it.
        guardianTable.add(guardianSlot = new ItemSlot<DynamicIndex.Hero>(null, 0)).row();
        guardianSlot.setDynamicBag(sceneResources);
        guardianTable.add(upgradeButton = GameContext.ui.createTextButton("Upgrade"));
        bindGuardianButton(guardianButton);
        Table teamTable = new Table();

        teamTable.pad(10);
        // Three team rows, each a hero slot of 86 followed by five equipment slots of 48; row i of
        // heroSlots pairs with row i of equipSlots.
        for (int i = 0; i < 3; i++) {
            ItemSlot<DynamicIndex.Hero> hSlot = new ItemSlot<DynamicIndex.Hero>(null, 0);
            hSlot.setDynamicBag(sceneResources);
            hSlot.setCountLabelVisible(false);
            bindHeroSlot(hSlot, i);
            heroSlots.add(hSlot);
            teamTable.add(hSlot).size(86).pad(5);

            ArrayList<ItemSlot<DynamicIndex.Equipment>> equips = new ArrayList<ItemSlot<DynamicIndex.Equipment>>();
            for (int j = 0; j < 5; j++) {
                ItemSlot<DynamicIndex.Equipment> e = new ItemSlot<DynamicIndex.Equipment>(null, 0);
                e.setDynamicBag(sceneResources);
                e.setCountLabelVisible(false);
                equips.add(e);
                bindEquipSlot(e, i, j);
                teamTable.add(e).size(48).space(5);
            }
            equipSlots.add(equips);
            teamTable.row();
        }
        mainTable.add(cityNameZone).colspan(2).row();
        guardianCell = mainTable.add(guardianTable).width(300);
        mainTable.add(teamTable).expand();
        return mainTable;
    }

    public Table createTabs() {
        Table citySelectTable = GameContext.ui.createTable();
        for (int i = 0; i < NwUserData.cityIds.length; ++i) {
            // Tab labels come from nationWarIndex.cities by position, so cities needs at least as
            // many entries as cityIds.
            TextButton cityButton = GameContext.ui.createTextButton(nationWarIndex.cities[i].base_name);
            cityTabGroup.add(cityButton);
            cityButton.setStyle(GameContext.ui.getShopTabStyle());
            citySelectTable.add(cityButton).fillX().expandX();

            final int a = i;
            cityButton.addListener(new ChangeListener()
            {
                @Override
                public void changed(ChangeEvent event, Actor actor)
                {
                    // The listener ignores the direction of the change: when the group unchecks
                    // the previous tab it also fires, but the newly checked tab fires last, so its
                    // city is the one left loaded.
                    clearBoard();
                    loadCity(a);
                }
            });
            navigator.add(cityButton);
        }

        return citySelectTable;
    }

    @Override
    public void focus() {
        super.focus();
        CurrencyBarUi superBar = GameContext.topUi.superBar;
        superBar.show(false, false, false, false, false, false, false, false, false, true, 0f, false, false, false);
        clearBoard();
        // Clears and refills the slots from userData each time focus runs, so the board matches
        // the current data.
        loadCity(selectedCityIndex);
        GameContext.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                GameContext.profile.compare_map_before_and_after2();
            }
        });
    }

    /**
     * Shows city i and makes it the selected city. Assets load first, then the name falls back to
     * the city's default name when the stored one is null or empty, all slots are emptied and
     * refilled from the team, and the guardian column is shown or collapsed. The team may hold at
     * most three members with at most five equipment entries each, the sizes of the slot lists.
     */
    public void loadCity(int i) {
        NwCity city = userData.GetCity(NwUserData.cityIds[i]);
        selectedCityIndex = i;
        loadCityAssets(city);
        if (city.name == null || city.name.equals("")) {
            cityNameLabel.setText(nationWarIndex.cities[i].name);
        } else {
            cityNameLabel.setText(city.name);
        }
        for (int j = 0, size = heroSlots.size(); j < size; j++) {
            heroSlots.get(j).setData(null);
            for (int k = 0, size2 = equipSlots.get(j).size(); k < size2; k ++) {
                equipSlots.get(j).get(k).setData(null);
            }
        }

        // fill hero and equipment slots
        for (int k = 0, size = city.team.size(); k < size; k++) {
            NwHero hero = city.team.get(k);
            hero.checkHashHero();
            heroSlots.get(k).setData(GameContext.dynamicIndex.getHero(hero.hero_id));
            for (int j = 0, size2 = hero.getEquipment().size(); j < size2; j++) {
                DynamicIndex.Equipment e = GameContext.dynamicIndex.getEquipment(hero.getEquipment().get(j));
                equipSlots.get(k).get(j).setData(e);
            }
        }

        boolean isGuardianAllowed = GameContext.dynamicIndex.nationWar.allowGuardianCities[i];

        guardianTable.setVisible(isGuardianAllowed);
        // GUARDIAN_HEIGHT sets both cell dimensions; zero removes the column's space when the city
        // allows no guardian.
        guardianCell.size(isGuardianAllowed ? GUARDIAN_HEIGHT : 0);

        if (city.guardian != null) {
            // hero is typed as CommonEntry, so the slot is cast raw to accept it.
            DynamicIndex.CommonEntry hero = GameContext.dynamicIndex.getHero(city.guardian.hero_id);
            ((ItemSlot) guardianSlot).setData(hero);
            if (hero != null) {
                // The count shows the player's upgrade level index plus one, so level index 0
                // displays as 1.
                guardianSlot.setDataCount(GameContext.profile.upgradeData.getLevelIndexOf(hero.lid) + 1);
                guardianButton.setText(hero.name);
                upgradeButton.setVisible(false);
            } else {
                guardianSlot.setDataCount(0);
                guardianButton.setText(GameContext.t.select);
                upgradeButton.setVisible(false);
            }
        } else {
            guardianSlot.setData(null);
            guardianSlot.setDataCount(0);
            guardianButton.setText(GameContext.t.select);
            upgradeButton.setVisible(false);
        }
    }

    /**
     * The first call creates sceneResources from an empty group; every call advances its loading
     * and returns the load ratio.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        float ratio;
        if (firstTime) {
            ResourceGroup rg = new ResourceGroup();
            sceneResources = GameContext.dynamicManager.add(rg);
        }
        sceneResources.update();
        ratio = sceneResources.getLoadRatio();
        return ratio;
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag parentBag = super.requireResources();
        ResourceGroup rg = new ResourceGroup();
        // The two images create and createSidePanel read from bag: the nine-patch border and the
        // leaderboard icon.
        rg.add(GameContext.r.heroBorder);
        rg.add(GameContext.r.leaderIcon);
        return GameContext.resourceManager.append(parentBag, rg);
    }

}
