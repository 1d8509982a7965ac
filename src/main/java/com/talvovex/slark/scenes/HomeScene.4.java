/*
 * Checks the player profile held in GameContext for out-of-range or unexpected items, heroes,
 * orders and resources, reports what it finds through ServerApi, and routes the back action.
 * runPeriodicChecks does a few checks on the calling thread, including one that can end the
 * process and a five-minute throttle. It hands most counting and reporting to
 * GameContext.backgroundExecutor as separate Runnables, so they can finish in any order. Those
 * tasks read and write the shared static profile and gameState fields, such as the last_*
 * counters, lastordersize2, lastcheckorderid, enableConfig and the change flags.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.HttpCallback;
import com.talvovex.jarvis.log.Log;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.OrderInfo;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerApi;
import com.talvovex.slark.http.model.EnableConfigHttp;
import com.talvovex.slark.scenes.basic.BaseScene;
import com.talvovex.slark.utils.AgeUtils;
import com.talvovex.slark.utils.AntiHackUtils;
import com.talvovex.slark.utils.DeviceUtils;

public class HomeScene extends BaseScene {

    /**
     * Shared static executor that is passed to the server-time checkpoint and to the enable-config
     * HttpCallback below.
     */
    public static final CodeExecutor homeCodeExecutor = new CodeExecutor();

    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;
    private boolean sceneFlag;

    /**
     * Counts entries containing "paidwheel" across both source lists, where a null or empty list
     * adds nothing. For example, four such entries against a spincount of 3 schedule a report with
     * total 4 and spincount 3. The count is copied into a final local so the anonymous Runnable
     * can capture it.
     */
    private void notifyPaidWheelExcess() {
        int paidwheel = 0;
        if (GameContext.profile.heroesitem_source != null
                && GameContext.profile.heroesitem_source.size() > 0) {
            for (int i = 0; i < GameContext.profile.heroesitem_source.size(); i++) {
                if (GameContext.profile.heroesitem_source.get(i).contains(
                        "paidwheel"))
                    paidwheel++;
            }
        }
        if (GameContext.profile.heroesitemvip_source != null
                && GameContext.profile.heroesitemvip_source.size() > 0) {
            for (int i = 0; i < GameContext.profile.heroesitemvip_source.size(); i++) {
                if (GameContext.profile.heroesitemvip_source.get(i).contains(
                        "paidwheel"))
                    paidwheel++;
            }
        }
        // The comparison is strict, so a count equal to spincount sends nothing.
        if (paidwheel > GameContext.profile.spincount) {
            final int total = paidwheel;
            GameContext.backgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    // spincount is read when the task runs, not when it is scheduled, so it may
                    // differ from the value compared above.
                    ServerApi.notifyResourcesTooMuch(null, total,
                            GameContext.profile.spincount, 1, 0);
                }
            });
        }
    }

    /**
     * Splits each source entry at its first "-" into an id part and a source part. A VIP entry is
     * flagged by its source part and a normal entry by its id, and each loop sends at most one
     * report before a final summary report. All calls run on the calling thread, not the
     * background executor.
     */
    private void reportSuspiciousItems() {
        String listitems = "";
        if (GameContext.profile.heroesitemvip_source != null
                && GameContext.profile.heroesitemvip_source.size() > 0) {
            for (int i = 0; i < GameContext.profile.heroesitemvip_source.size(); i++) {
                // listitems grows before the check, so a match at index 2 reports the first three
                // entries joined by ";".
                listitems += GameContext.profile.heroesitemvip_source.get(i)
                        + ";";
                String temp[] = GameContext.profile.heroesitemvip_source.get(i)
                        .split("-", 2);
                if (temp[1].contains("pv2026wheel") || temp[1].contains("comos") || temp[1].contains("adswheel")) {
                    ServerApi.checkItemsSource(null, listitems,
                            GameContext.profile.heroesitemvip_source.get(i));
                    // After a match, the rest of the VIP entries are never appended to listitems.
                    break;
                }
            }
        }
        // Drops the trailing ";" only when the string is longer than five characters, so a
        // four-character "a-b;" keeps it.
        if (listitems.length() > 5)
            listitems = listitems.substring(0, listitems.length() - 1);
        // Normal entries are only checked here and never appended to listitems.
        if (GameContext.profile.heroesitem_source != null
                && GameContext.profile.heroesitem_source.size() > 0) {
            for (int i = 0; i < GameContext.profile.heroesitem_source.size(); i++) {
                String temp[] = GameContext.profile.heroesitem_source.get(i)
                        .split("-", 2);
                // result unused; still fails on ids shorter than two characters
                temp[0].substring(0, 2);
                // Exact equality on the id part, so ids that merely contain one of these strings
                // do not match.
                if (temp[0].equals("ew067") || temp[0].equals("ee067")
                        || temp[0].equals("ea067") || temp[0].equals("ew064")
                        || temp[0].equals("ee064") || temp[0].equals("ea064")
                        || temp[0].equals("ew065") || temp[0].equals("ee065")
                        || temp[0].equals("ea065") || temp[0].equals("ew066")
                        || temp[0].equals("ee066") || temp[0].equals("ea066")
                        || temp[0].equals("ewar070") || temp[0].equals("ew069")
                        || temp[0].equals("ee069") || temp[0].equals("ewa069")) {

                    // Entries whose source part holds any of these words are skipped and scanning
                    // goes on to the next entry.
                    if (temp[1].contains("pboss")
                            || temp[1].contains("combine")
                            || temp[1].contains("gift")
                            || temp[1].contains("auction"))
                        continue;
                    // ewar070 is also skipped for paidwheel sources, while the other listed ids
                    // are still reported for them.
                    if (temp[0].equals("ewar070") && temp[1].contains("paidwheel")) {
                        continue;
                    }
                    // Only the first non-skipped match is reported, with the VIP list built above.
                    ServerApi.checkItemsSource(null, listitems,
                            GameContext.profile.heroesitem_source.get(i));
                    break;
                }
            }
        }
        if (listitems.length() > 5) {
            // Sent whenever the list is longer than five characters, even after earlier reports,
            // so one call can produce up to three checkItemsSource requests.
            ServerApi.checkItemsSource(null, listitems, null);

        }
    }

    /**
     * The hero check and the first background task run on every call. Everything after the
     * throttle runs at most once per five minutes and is scheduled in the order written.
     */
    private void runPeriodicChecks() {
        GameContext.gameState.enableConfig.enable_lucifer2.intValue();
        // The process ends only when the profile owns or uses h078 or h078d1 and both AgeUtils
        // conditions hold: year value under 5 and day value over 10.
        if (GameContext.profile.heroes.contains("h078d1")
                || GameContext.profile.heroes.contains("h078")
                || GameContext.profile.hero.equals("h078d1")
                || GameContext.profile.hero.equals("h078")) {
            if (AgeUtils.getProfileAgeByYear2() < 5
                    && AgeUtils.getProfileAgeByDay() > 10)
                System.exit(0);
        }
        // hackcheck
        GameContext.backgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {

                // Called first in the task, so the item counts below are read after it has run.
                GameContext.profile.compare_map_before_and_after2();


                // Holding any ew070 requires at least three orders and at most two copies,
                // otherwise the process exits. ewa070 is capped at two, so three copies exit and
                // two do not.
                int totalitem = GameContext.profile.getItemCount("ew070");
                if (totalitem > 0) {
                    if (GameContext.profile.totalOfOrder() < 3)
                        System.exit(0);
                    if (totalitem > 2)
                        System.exit(0);
                }
                totalitem = GameContext.profile.getItemCount("ewa070");
                if (totalitem >2)
                    System.exit(0);
                // Both card sets are checked, the second with true. Each full set sends its own
                // notifyFullcard, so both full means two calls.
                if (GameContext.profile.cardGameUserdata.isFullCard(false)) {
                    ServerApi.notifyFullcard(null);
                }
                if (GameContext.profile.cardGameWCUserdata.isFullCard(true)) {
                    ServerApi.notifyFullcard(null);
                }

            }

        });

        long currentTime = System.currentTimeMillis();
        // 1000 * 60 * 5 is 300000 ms. The timestamp is stored before any task is scheduled, so the
        // next pass waits five minutes even if a task fails.
        if (currentTime - GameContext.gameState.lasttimesendnotify < 1000 * 60 * 5) {
            return;
        }
        GameContext.gameState.lasttimesendnotify = currentTime;

        DynamicIndex.HeroEntry hero = GameContext.dynamicIndex
                .getHero(GameContext.profile.hero);
        // Checks the lid of the active hero, while the loop below checks the raw ids in the heroes
        // list. Each matching id schedules its own notifyBHero, so three matches give three calls.
        if (hero.lid.startsWith("b") || hero.lid.startsWith("u")) {
            GameContext.backgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    ServerApi.notifyBHero(null);
                }

            });
        }
        for (int i = 0; i < GameContext.profile.heroes.size(); i++) {
            String temp = GameContext.profile.heroes.get(i);
            if (temp.startsWith("b") || temp.startsWith("u")) {
                GameContext.backgroundExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        ServerApi.notifyBHero(null);
                    }

                });
            }
        }
        // Reports with all-zero counts when VIP hero points exceed the number of orders.
        if (GameContext.profile.getVIPHeroesPoints() > GameContext.profile
                .totalOfOrder()) {
            GameContext.backgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    ServerApi.notifyNumberOfHeroes(null, 0, 0, 0, 0, 0, 0, 0,
                            null, 0, 0, 0, 0, 0);
                }

            });
        }
        // Needs a positive user id. stella is limited to 10000 and the other currencies to
        // 10,000,000, and exceeding any one is enough.
        if (GameContext.profile.getUserId() > 0
                && (GameContext.profile.stella.get() > 10000
                        || GameContext.profile.gems.get() > 10000000
                        || GameContext.profile.gaPoint.get() > 10000000
                        || GameContext.profile.pvPoint.get() > 10000000 || GameContext.profile.nwCoin
                        .get() > 10000000)) {
            GameContext.backgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    ServerApi.notifyResourcesTooMuch(null, 0, 0, 1, 0);
                }

            });
        }
        if (GameContext.profile.getUserId() > 0
                && GameContext.profile.totalOfOrder() > 5) {
            // Values are read on this thread before scheduling. A null gpa or autogift means no
            // candidate, and pref counts only when non-empty.
            final String gpa = GameContext.profile.getRandomGPA();
            final String autogift = GameContext.profile.getRandomAutogift();
            final String pref = GameContext.profile.getSuspiciousOrderID();
            if (gpa != null || autogift != null || pref.length() > 0) {
                GameContext.backgroundExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        ServerApi
                                .checkUserGPAandAutogift(gpa, autogift, pref,
                                        null);

                    }

                });
            }
        }
        GameContext.backgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                int arr[] = AgeUtils.countVipItems();

                int vipheroes = arr[0];
                int vipdm = arr[1];
                int scrollOfSkin = arr[2];
                int goldpotion = arr[3];
                int mora = arr[4];
                int diamond = arr[5];
                // Index order of arr sets the argument order. Gold potions must exceed 5 while the
                // others only need to be above 0, so five gold potions alone send nothing.
                if (arr[0] > 0 || arr[1] > 0 || arr[2] > 0 || arr[3] > 5
                        || arr[4] > 0 || arr[5] > 0)
                    ServerApi.notifyNumberOfHeroes(null, vipheroes, vipdm,
                            scrollOfSkin, goldpotion, mora, diamond, 0, null,
                            0, 0, 0, 0, 0);
            }

        });
        GameContext.backgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                int new067 = GameContext.profile.getItemCount("ew067");
                int nee067 = GameContext.profile.getItemCount("ee067");
                int nea067 = GameContext.profile.getItemCount("ea067");
                int newa068 = GameContext.profile.getItemCount("ewa068");
                int neaa068 = GameContext.profile.getItemCount("eaa068");
                // Reports only when a count reaches its threshold (5, or 10 for the two 068 items)
                // and at least one count differs from the last one reported. The last_* fields are
                // updated first, so unchanged counts are reported once.
                if (new067 >= 5 || nee067 >= 5 || nea067 >= 5
                        || newa068 >= 10 || neaa068 >= 10) {
                    if (GameContext.profile.last_new067 != new067
                            || GameContext.profile.last_nee067 != nee067
                            || GameContext.profile.last_nea067 != nea067
                            || GameContext.profile.last_newa068 != newa068
                            || GameContext.profile.last_neaa068 != neaa068) {
                        GameContext.profile.last_new067 = new067;
                        GameContext.profile.last_nee067 = nee067;
                        GameContext.profile.last_nea067 = nea067;
                        GameContext.profile.last_newa068 = newa068;
                        GameContext.profile.last_neaa068 = neaa068;
                        // Argument order here is nea067, nee067, new067, neaa068, newa068, which
                        // differs from the order of the locals above.
                        ServerApi.notifyNumberOfHeroes(null, 0, 0, 0, 0, 0, 0,
                                0, null, nea067, nee067, new067, neaa068,
                                newa068);
                    }

                }
            }
        });

        reportSuspiciousItems();

        checkLogisticsNotifications();

        // Both run on the calling thread, with the checkpoint given homeCodeExecutor.
        AntiHackUtils.getServerTimeCheckpoint(homeCodeExecutor);
        AntiHackUtils.checkHackSpeed();
        GameContext.backgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                String s = AgeUtils.checkDuplicateOrderId2();
                // A non-empty result is sent with the boolean argument true. The change-flag
                // report below sends false and an empty string.
                if (s.length() > 0) {
                    ServerApi.notifyhckiap(null, null, null, null, null, 0,
                            null, true, s, 0, null, 0, 0, 0, 0, 0, 0, 0, null, 0, 0,
                            0, 0, 0);
                }
            }
        });
        GameContext.backgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                int count = AgeUtils.countPaidWheel();
                // Reports only counts above 50, with the current spincount.
                if (count > 50) {
                    ServerApi.notifyResourcesTooMuch(null, 0,
                            GameContext.profile.spincount, 1, count);
                }
            }
        });
        GameContext.backgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                int orderlistsize = GameContext.profile.orderlist.size();
                // With more than five orders, growth of the list checks the newest order and
                // stores the new size. Because lastordersize2 only rises, an unchanged size falls
                // to the else branch, which checks one random GPA order at most every 12 hours
                // (43,200,000 ms).
                if (orderlistsize > 5) {
                    if (GameContext.profile.lastordersize2 < orderlistsize) {
                        GameContext.profile.lastordersize2 = orderlistsize;
                        OrderInfo temp = GameContext.profile.orderlist
                                .get(orderlistsize - 1);
                        String orderid = temp.orderid;
                        ServerApi.checkorderid(
                                null,
                                orderid,
                                DeviceUtils
                                        .getRealPackidFromShortPackid(temp.packid),
                                DeviceUtils
                                        .getPlatformNameFromOrderid(orderid));
                    } else {
                        long time = System.currentTimeMillis();
                        if (time - GameContext.profile.lastcheckorderid > 1000 * 60 * 60 * 12) {
                            GameContext.profile.lastcheckorderid = time;
                            OrderInfo temp = GameContext.profile
                                    .getRandomGPAOrderObjs();
                            // getRandomGPAOrderObjs may return null, in which case nothing is sent
                            // but the 12-hour timer has still been reset.
                            if (temp != null) {
                                String orderid = temp.orderid;
                                ServerApi.checkorderid(
                                        null,
                                        orderid,
                                        DeviceUtils
                                                .getRealPackidFromShortPackid(temp.packid),
                                        DeviceUtils
                                                .getPlatformNameFromOrderid(orderid));
                            }
                        }
                    }
                }
                // Gives enableConfig a default object before the asynchronous request, so readers
                // see a value until a response arrives.
                if (GameContext.gameState.enableConfig == null)
                    GameContext.gameState.enableConfig = new EnableConfigHttp();
                ServerApi.getEnableConfig(new HttpCallback(homeCodeExecutor) {

                    @Override
                    protected void run() {
                        // The config is replaced only by a 200 response that parses and has
                        // errorcode 0. A parse failure is logged and leaves the previous config.
                        if (requestSuccess) {
                            if (responseCode == 200) {
                                try {
                                    EnableConfigHttp je = ServerApi.fromJson(
                                            EnableConfigHttp.class, response);
                                    if (je.errorcode == 0) {
                                        GameContext.gameState.enableConfig = je;
                                    }
                                } catch (Exception e) {
                                    Log.error(
                                            "error while process getEnableConfig response",
                                            e);
                                }
                            }
                        }
                    }
                });
                int count1 = 0;
                int count2 = 0;
                int count3 = 0;
                int count4 = 0;
                // Counts u065 to u068 across units and army together. For example, two u065 in
                // units and one u067 in army total 3, which triggers the report.
                for (int i = 0; i < GameContext.profile.units.size(); i++) {
                    String temp = GameContext.profile.units.get(i);
                    if (temp.equals("u065"))
                        count1++;
                    else if (temp.equals("u066"))
                        count2++;
                    else if (temp.equals("u067"))
                        count3++;
                    else if (temp.equals("u068"))
                        count4++;
                }
                for (int i = 0; i < GameContext.profile.army.size(); i++) {
                    String temp = GameContext.profile.army.get(i);
                    if (temp.equals("u065"))
                        count1++;
                    else if (temp.equals("u066"))
                        count2++;
                    else if (temp.equals("u067"))
                        count3++;
                    else if (temp.equals("u068"))
                        count4++;
                }
                if (count1 + count2 + count3 + count4 >= 3)
                    ServerApi.notifyLich(null,
                            GameContext.profile.getProfileCreatedTime(),
                            count1 + count2 + count3 + count4);
            }
        });
        // The flags are checked on this thread but read again when the task runs, then cleared
        // after the report is sent.
        if (GameContext.gameState.isitemchanged != 0
                || GameContext.gameState.isherochanged != 0)
            GameContext.backgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    ServerApi.notifyhckiap(null, null, null, null, null, 0,
                            null, false, "", 0, null, 0,
                            GameContext.gameState.isitemchanged,
                            GameContext.gameState.isherochanged, 0, 0, 0, 0, null,
                            0, 0, 0, 0, 0);
                    GameContext.gameState.isherochanged = 0;
                    GameContext.gameState.isitemchanged = 0;
                }

            });

    }

    /**
     * Exits the app when the dev flag is set, otherwise goes to MenuScene. Returns true in both
     * cases, marking the back action as handled.
     */
    @Override
    public boolean back() {
        if (C.DEV_IGNORE_MENU_SCENE) {
            Gdx.app.exit();
        } else {
            GameContext.sceneManager.gotoScene(new MenuScene());
        }
        return true;
    }

}
