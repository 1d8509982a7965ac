/*
 * Adds to and takes from the balances on GameContext.profile: gold, gems, tickets, ad points,
 * guild points, pv points, ga points, stella, nwCoin and pv2026 points, each held as an
 * EncryptedInteger. Changes usually follow a fixed order: check the field's hash, change the
 * value, often put a fresh EncryptedInteger with the same value in the field, then make the hash
 * again so it matches the new value. Consume paths compare every amount with the balance first. On
 * a shortfall they show a toast, may push a CashShopScene or CraftingScene, and return false
 * without changing anything. Most overloads fill the omitted amounts with zero and forward to the
 * widest deposit, depositCanNegative or consumeOrShowCashShop form. Gold and gem changes are
 * reported through logCurrencyChange when game services are enabled.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.scenes.CashShopScene;
import com.talvovex.slark.scenes.CraftingScene;
import g.NumberUtils;

public class CurrencyUtils {
    /**
     * Limit passed to NumberUtils.positiveIntAddLimitOverflow whenever positive gold is added, in
     * both deposit and depositCanNegative; no other currency in this class is given a cap.
     */
    public static final int MAX_GOLD = 2000000000;

    /**
     * These two values only choose the event names in logCurrencyChange; any type other than
     * GOLD_TYPE is logged with the gems events.
     */
    private final static int GOLD_TYPE = 0;
    private final static int GEMS_TYPE = 1;

    /**
     * Only static helpers live here, so the private constructor keeps the class from being
     * instantiated.
     */
    private CurrencyUtils() {
    }

    /**
     * Turns a signed change into an earned or spent event; callers pass the difference they
     * applied, negative for spending.
     */
    private static void logCurrencyChange(int type, int amount) {
        // Only log when amount != 0
        if (amount == 0)
            return;

        GameConfig2 config = GameContext.runSpecific;
        // With game services disabled, nothing is logged, whatever the amount.
        if (config.enableGameServices) {
            if (amount > 0) {
                config.getGameServicesHelper()
                        .logCurrency(type == GOLD_TYPE ? config.EVENT_GOLD_EARNED : config.EVENT_GEMS_EARNED, amount);
            } else if (amount < 0) {
                // Spent events take a positive count: an amount of -50 is logged as 50 under the
                // gold or gems spent event.
                config.getGameServicesHelper()
                        .logCurrency(type == GOLD_TYPE ? config.EVENT_GOLD_SPENT : config.EVENT_GEMS_SPENT, -amount);
            }
        }
    }

    /**
     * Check if enough resources to spend
     *
     * @param gold    the amount of gold to consume
     * @param gems    the amount of gems to consume
     * @param tickets the amount of tickets to consume
     * @return true if enough resources
     */
    public static boolean checkIfEnoughResourcesToConsume(int gold, int gems, int tickets, int adPoint, int nwCoin) {
        // Reads the balances without checking their hashes and never changes them; it only reports
        // a shortfall. The nwCoin argument is compared with p.stella.
        Profile p = GameContext.profile;
        int oldGold = p.gold.get();
        int oldGems = p.gems.get();
        int oldTickets = p.tickets.get();
        int oldAdPoint = p.adPoint.get();
        int oldnwCoin = p.stella.get();

        // Any negative amount throws before the balances are compared; the message names only
        // gold, gems and tickets.
        if (gold < 0 || gems < 0 || tickets < 0 || adPoint < 0 || nwCoin < 0) {
            throw new RuntimeException("Can not consume " + gold + " gold and " + gems + " gems and " + tickets + " tickets");
        } else if (oldGold < gold || oldGems < gems || oldTickets < tickets || oldAdPoint < adPoint
                || oldnwCoin < nwCoin) {
            // Whenever nwCoin is above zero, the Auction Coin toast is shown, even if the
            // shortfall is in another currency.
            if (nwCoin > 0) {
                UiUtils.showToast("Not enough Auction Coin");
            } else {
                UiUtils.showToast(GameContext.t.missing_gold_gems_tickets_ad_point(gold, gems, tickets, adPoint,
                        oldGold, oldGems, oldTickets, oldAdPoint));
            }
            // A gold, gems or coin shortfall opens the shop. The tab goes by a fixed priority of
            // tickets, gems, gold, then Stella. For example, being short of both gems and tickets
            // opens the Tickets tab.
            if (oldGold < gold || oldGems < gems || oldnwCoin < nwCoin) {
                CashShopScene.ShopTab tab = null;
                if (oldTickets < tickets) {
                    tab = CashShopScene.ShopTab.Tickets;
                } else if (oldGems < gems) {
                    tab = CashShopScene.ShopTab.Gems;
                } else if (oldGold < gold) {
                    tab = CashShopScene.ShopTab.Gold;
                } else if (oldnwCoin < nwCoin) {
                    tab = CashShopScene.ShopTab.Stella;
                }
                GameContext.sceneManager.pushScene(new CashShopScene(tab));
            } else if (oldTickets < tickets) {
                GameContext.sceneManager.pushScene(new CraftingScene(CraftingScene.CraftTarget.Tickets));
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Zero, negative or unaffordable amounts return false with no change. Otherwise the hash is
     * checked before the balance is read, the value is decreased, re-wrapped in a new
     * EncryptedInteger, and hashed again.
     */
    public static boolean consumePv2026Point(int pv2026Point) {
        Profile p = GameContext.profile;
        p.checkHashPv2026Point();
        int oldPv2026Point = p.pv2026Point.get();
        if (pv2026Point <= 0 || oldPv2026Point < pv2026Point) {
            // Do nothing
            return false;
        }
        // Decrease
        p.pv2026Point.decrease(pv2026Point);
        // Reencrypt
        p.pv2026Point = new EncryptedInteger(p.pv2026Point.get());
        // Rehash now
        p.makeHashPv2026Point();
        return true;
    }

    /**
     * Fills ga points and stella with zero; the 8-argument form then adds a zero nwCoin.
     */
    public static void deposit(int gold, int gems, int tickets, int adPoint, int guildPoint, int pvPoint) {
        deposit(gold, gems, tickets, adPoint, guildPoint, pvPoint, 0, 0);
    }

    /**
     * Accepts signed amounts and clamps each balance at zero. It changes the EncryptedInteger
     * objects the profile already holds and does not re-wrap them. Positive gold goes through the
     * MAX_GOLD limit, while negative gold is added directly. Only gold and gems are logged, using
     * the change actually applied after clamping.
     */
    public static void depositCanNegative(int gold, int gems, int tickets, int adPoint, int guildPoint, int pvPoint,
            int gaPoint, int stella, int nwcoin) {
        Profile p = GameContext.profile;
        EncryptedInteger oldGold = p.gold;
        EncryptedInteger oldGems = p.gems;
        EncryptedInteger oldTickets = p.tickets;
        EncryptedInteger oldAdPoint = p.adPoint;
        EncryptedInteger oldGuildPoint = p.guildPoint;
        EncryptedInteger oldPvPoint = p.pvPoint;
        EncryptedInteger oldgaPoint = p.gaPoint;
        EncryptedInteger oldstella = p.stella;
        EncryptedInteger oldnwcoin = p.nwCoin;
        if (gold != 0) {
            p.checkHashGold();
            int prev = oldGold.get();
            if (gold > 0) {
                oldGold.set(NumberUtils.positiveIntAddLimitOverflow(oldGold.get(), gold, MAX_GOLD));
            } else { // gold < 0
                // Example: gold 100 with an amount of -150 becomes -50, is clamped to 0 below, and
                // logCurrencyChange then receives -100, so 100 is logged as spent rather than 150.
                oldGold.increase(gold);
            }
            if (oldGold.get() < 0)
                oldGold.set(0);
            p.makeHashGold();
            logCurrencyChange(GOLD_TYPE, oldGold.get() - prev);
        }
        if (gems != 0) {
            p.checkHashGem();
            int prev = oldGems.get();
            oldGems.increase(gems);
            if (oldGems.get() < 0)
                oldGems.set(0);
            p.makeHashGems();
            logCurrencyChange(GEMS_TYPE, oldGems.get() - prev);
        }
        if (tickets != 0) {
            p.checkHashTickets();
            oldTickets.increase(tickets);
            if (oldTickets.get() < 0)
                oldTickets.set(0);
            p.makeHashTickets();
        }
        if (adPoint != 0) {
            p.checkHashAdPoint();
            oldAdPoint.increase(adPoint);
            if (oldAdPoint.get() < 0)
                oldAdPoint.set(0);
            p.makeHashAdPoint();
        }
        if (guildPoint != 0) {
            p.checkHashGuildPoint();
            oldGuildPoint.increase(guildPoint);
            if (oldGuildPoint.get() < 0)
                oldGuildPoint.set(0);
            p.makeHashGuildPoint();
        }
        if (pvPoint != 0) {
            p.checkHashPvPoint();
            oldPvPoint.increase(pvPoint);
            if (oldPvPoint.get() < 0)
                oldPvPoint.set(0);
            p.makeHashPvPoint();
        }
        if (gaPoint != 0) {
            p.checkHashGaPoint();
            oldgaPoint.increase(gaPoint);
            if (oldgaPoint.get() < 0)
                oldgaPoint.set(0);
            p.makeHashGaPoint();
        }
        if (stella != 0) {
            p.checkHashstella();
            oldstella.get();
            oldstella.increase(stella);
            if (oldstella.get() < 0)
                oldstella.set(0);
            p.makeHashStella();
        }
        if (nwcoin != 0) {
            p.checkHashNwCoin();
            oldnwcoin.get();
            oldnwcoin.increase(nwcoin);
            if (oldnwcoin.get() < 0)
                oldnwcoin.set(0);
            p.makeHashNwCoin();
        }
    }

    /**
     * Non-positive points are ignored. Positive points also raise the running total
     * totalpv2026point, which this class never lowers.
     */
    public static void depositPv2026Point(int point) {
        if (point <= 0) {
            return;
        }
        Profile p = GameContext.profile;
        p.checkHashPv2026Point();
        p.pv2026Point.increase(point);
        p.totalpv2026point += point;
        // Reencrypt
        p.pv2026Point = new EncryptedInteger(p.pv2026Point.get());
        // Rehash now
        p.makeHashPv2026Point();
    }

    /**
     * Goes through the widest deposit, which skips nwCoin unless it is above zero, so zero or
     * negative values change nothing.
     */
    public static void depositNwCoin(int nwCoin) {
        deposit(0, 0, 0, 0, 0, 0, 0, 0, nwCoin);
    }

    /**
     * Use this form when coins must be taken away; the balance is clamped at zero rather than
     * rejected.
     */
    public static void depositNwCoinCanNegative(int nwCoin) {
        depositCanNegative(0, 0, 0, 0, 0, 0, 0, 0, nwCoin);
    }

    /**
     * Passes zero for nwCoin, so the Auction Coin toast and Stella tab never appear from this
     * form.
     */
    public static boolean checkIfEnoughResourcesToConsume(int gold, int gems, int tickets, int adPoint) {
        return checkIfEnoughResourcesToConsume(gold, gems, tickets, adPoint, 0);
    }

    public static boolean consumeOrShowCashShop(int gold, int gems, int tickets, int adPoint, int guildPt, int pvPt) {
        return consumeOrShowCashShop(gold, gems, tickets, adPoint, guildPt, pvPt, 0);
    }

    public static boolean consumeOrShowCashShop(int gold, int gems, int tickets, int adPoint, int guildPt, int pvPt,
            int gaPt) {
        return consumeOrShowCashShop(gold, gems, tickets, adPoint, guildPt, pvPt, gaPt, 0);
    }

    public static void deposit(int gold, int gems, int tickets, int adPoint, int guildPoint, int pvPoint, int gaPoint,
            int stella) {
        deposit(gold, gems, tickets, adPoint, guildPoint, pvPoint, gaPoint, stella, 0);
    }

    /**
     * Widest consume form; it covers no nwCoin. Every amount is compared with its balance before
     * any field changes, so a shortfall leaves all balances untouched and returns false.
     */
    public static boolean consumeOrShowCashShop(int gold, int gems, int tickets, int adPoint, int guildPt, int pvPt,
            int gaPt, int stella) {
        Profile p = GameContext.profile;
        int oldGold = p.gold.get();
        int oldGems = p.gems.get();
        int oldTickets = p.tickets.get();
        int oldAdPoint = p.adPoint.get();
        int oldGuildPoint = p.guildPoint.get();
        int oldPvPoint = p.pvPoint.get();
        int oldgaPoint = p.gaPoint.get();
        int oldstella = p.stella.get();

        if (gold < 0 || gems < 0 || tickets < 0 || adPoint < 0 || guildPt < 0 || pvPt < 0 || gaPt < 0 || stella < 0) {
            throw new RuntimeException("Can not consume " + gold + " gold and " + gems + " gems and " + tickets + " tickets");
        } else if (oldGold < gold || oldGems < gems || oldTickets < tickets || oldAdPoint < adPoint
                || oldGuildPoint < guildPt || oldPvPoint < pvPt || oldgaPoint < gaPt || oldstella < stella) {
            // The toast text is built only from gold, gems, tickets and ad points, so it is shown
            // even when the shortfall is in guild, pv, ga points or stella.
            UiUtils.showToast(GameContext.t.missing_gold_gems_tickets_ad_point(gold, gems, tickets, adPoint,
                    oldGold, oldGems, oldTickets, oldAdPoint));

            // Only the first matching branch runs. For example, being short of both guild and pv
            // points shows only the guild toast. Ad point shortfalls get no extra message or
            // scene, and stella is the only other currency that opens the shop.
            if (oldGold < gold || oldGems < gems) {
                CashShopScene.ShopTab tab = null;
                if (oldTickets < tickets) {
                    tab = CashShopScene.ShopTab.Tickets;
                } else if (oldGems < gems) {
                    tab = CashShopScene.ShopTab.Gems;
                } else if (oldGold < gold) {
                    tab = CashShopScene.ShopTab.Gold;
                }
                GameContext.sceneManager.pushScene(new CashShopScene(tab));
            } else if (oldTickets < tickets) {
                GameContext.sceneManager.pushScene(new CraftingScene(CraftingScene.CraftTarget.Tickets));
            } else if (oldGuildPoint < guildPt) {
                UiUtils.showToast(GameContext.t.not_enough_guild_point);
            } else if (oldPvPoint < pvPt) {
                UiUtils.showToast("Not enough Honor points");
            } else if (oldgaPoint < gaPt) {
                UiUtils.showToast("Not enough Grand points");
            } else if (oldstella < stella) {
                UiUtils.showToast("Not enough Auction Coin");

                GameContext.sceneManager.pushScene(new CashShopScene(CashShopScene.ShopTab.Stella));
            }

            return false;
        } else {
            // Each positive amount is applied in turn: check the hash, decrease, verify the drop,
            // add to the used counter, log gold and gems, re-wrap, and hash again. Zero amounts
            // are skipped.
            if (gold > 0) {
                p.checkHashGold();
                p.gold.decrease(gold);
                // Because the amount is above zero and was already checked against the balance,
                // the new value must be strictly lower than oldGold. If it is not, the method
                // throws before the used counter or hash is updated, and any currencies handled
                // earlier in this block stay deducted.
                if (p.gold.get() >= oldGold)
                    throw new RuntimeException("memory locked");
                p.usedGold += gold;
                logCurrencyChange(GOLD_TYPE, -gold);
                // Reencrypt
                p.gold = new EncryptedInteger(p.gold.get());
                // Rehash now
                p.makeHashGold();
            }
            if (gems > 0) {
                p.checkHashGem();
                p.gems.decrease(gems);
                if (p.gems.get() >= oldGems)
                    throw new RuntimeException("memory locked");
                p.usedGems += gems;
                logCurrencyChange(GEMS_TYPE, -gems);
                // Reencrypt
                p.gems = new EncryptedInteger(p.gems.get());
                // Rehash now
                p.makeHashGems();
            }
            if (tickets > 0) {
                p.checkHashTickets();
                p.tickets.decrease(tickets);
                if (p.tickets.get() >= oldTickets)
                    throw new RuntimeException("memory locked");
                p.usedTickets += tickets;
                // Reencrypt
                p.tickets = new EncryptedInteger(p.tickets.get());
                // Rehash now
                p.makeHashTickets();
            }
            if (adPoint > 0) {
                p.checkHashAdPoint();
                p.adPoint.decrease(adPoint);
                if (p.adPoint.get() >= oldAdPoint)
                    throw new RuntimeException("memory locked");
                p.usedAdPoint += adPoint;
                // Reencrypt
                p.adPoint = new EncryptedInteger(p.adPoint.get());
                // Rehash now
                p.makeHashAdPoint();
            }
            if (guildPt > 0) {
                p.checkHashGuildPoint();
                p.guildPoint.decrease(guildPt);
                if (p.guildPoint.get() >= oldGuildPoint)
                    throw new RuntimeException("memory locked");
                p.usedGuildPoint += guildPt;
                // Reencrypt
                p.guildPoint = new EncryptedInteger(p.guildPoint.get());
                // Rehash now
                p.makeHashGuildPoint();
            }
            if (pvPt > 0) {
                p.checkHashPvPoint();
                p.pvPoint.decrease(pvPt);
                if (p.pvPoint.get() >= oldPvPoint)
                    throw new RuntimeException("memory locked");
                p.usedPvPoint += pvPt;
                // Reencrypt
                p.pvPoint = new EncryptedInteger(p.pvPoint.get());
                // Rehash now
                p.makeHashPvPoint();
            }
            if (gaPt > 0) {
                p.checkHashGaPoint();
                p.gaPoint.decrease(gaPt);
                if (p.gaPoint.get() >= oldgaPoint)
                    throw new RuntimeException("memory locked");
                p.usedGaPoint += gaPt;
                // Reencrypt
                p.gaPoint = new EncryptedInteger(p.gaPoint.get());
                // Rehash now
                p.makeHashGaPoint();
            }
            if (stella > 0) {
                p.checkHashstella();
                p.stella.decrease(stella);
                if (p.stella.get() >= oldstella)
                    throw new RuntimeException("memory locked");
                // Stella spending is added to two separate counters, usedStella and usedStellaNew.
                p.usedStella += stella;
                p.usedStellaNew += stella;
                // Reencrypt
                p.stella = new EncryptedInteger(p.stella.get());
                // Rehash now
                p.makeHashStella();
            }
            return true;
        }
    }

    /**
     * Widest deposit. Only amounts above zero are applied. A negative gold, gems, tickets or ad
     * point amount blocks the whole call, while a negative later amount is simply skipped. Gold
     * and gems are logged with the requested amount, not the difference after the gold limit.
     */
    public static void deposit(int gold, int gems, int tickets, int adPoint, int guildPoint, int pvPoint, int gaPoint,
            int stella, int nwcoin) {
        Profile p = GameContext.profile;
        EncryptedInteger oldGold = p.gold;
        EncryptedInteger oldGems = p.gems;
        EncryptedInteger oldTickets = p.tickets;
        EncryptedInteger oldAdPoint = p.adPoint;
        EncryptedInteger oldGuildPoint = p.guildPoint;
        EncryptedInteger oldPvPoint = p.pvPoint;
        EncryptedInteger oldgaPoint = p.gaPoint;
        EncryptedInteger oldstella = p.stella;
        EncryptedInteger oldnwcoin = p.nwCoin;
        // Negative gold, gems, tickets or ad points make the whole deposit a no-op
        if (gold >= 0 && gems >= 0 && tickets >= 0 && adPoint >= 0) {
            if (gold > 0) {
                p.checkHashGold();
                // The sum is written into the old object first, then copied into a new
                // EncryptedInteger that replaces p.gold, so makeHashGold hashes the new object.
                oldGold.set(NumberUtils.positiveIntAddLimitOverflow(oldGold.get(), gold, MAX_GOLD));
                // Reencrypt
                p.gold = new EncryptedInteger(oldGold.get());
                // Rehash now
                p.makeHashGold();
                logCurrencyChange(GOLD_TYPE, gold);
            }
            if (gems > 0) {
                p.checkHashGem();
                oldGems.increase(gems);
                // Reencrypt
                p.gems = new EncryptedInteger(oldGems.get());
                // Rehash now
                p.makeHashGems();
                logCurrencyChange(GEMS_TYPE, gems);
            }
            if (tickets > 0) {
                p.checkHashTickets();
                oldTickets.increase(tickets);
                // Reencrypt
                p.tickets = new EncryptedInteger(oldTickets.get());
                // Rehash now
                p.makeHashTickets();
            }
            if (adPoint > 0) {
                p.checkHashAdPoint();
                oldAdPoint.increase(adPoint);
                // Reencrypt
                p.adPoint = new EncryptedInteger(oldAdPoint.get());
                // Rehash now
                p.makeHashAdPoint();
            }
            if (guildPoint > 0) {
                p.checkHashGuildPoint();
                oldGuildPoint.increase(guildPoint);
                // Reencrypt
                p.guildPoint = new EncryptedInteger(oldGuildPoint.get());
                // Rehash now
                p.makeHashGuildPoint();
            }
            if (pvPoint > 0) {
                p.checkHashPvPoint();
                oldPvPoint.increase(pvPoint);
                // Reencrypt
                p.pvPoint = new EncryptedInteger(oldPvPoint.get());
                // Rehash now
                p.makeHashPvPoint();
            }
            if (gaPoint > 0) {
                p.checkHashGaPoint();
                oldgaPoint.increase(gaPoint);
                // Reencrypt
                p.gaPoint = new EncryptedInteger(oldgaPoint.get());
                // Rehash now
                p.makeHashGaPoint();
            }
            if (stella > 0) {
                p.checkHashstella();
                oldstella.increase(stella);
                // Reencrypt
                p.stella = new EncryptedInteger(oldstella.get());
                // Rehash now
                p.makeHashStella();
            }
            if (nwcoin > 0) {
                p.checkHashNwCoin();
                oldnwcoin.increase(nwcoin);
                // Reencrypt
                p.nwCoin = new EncryptedInteger(oldnwcoin.get());
                // Rehash now
                p.makeHashNwCoin();
            }
        }
    }

    /**
     * Overloads from here down chain toward the widest form, each filling one more trailing amount
     * with zero.
     */
    public static void deposit(int gold, int gems, int tickets, int adPoint, int guildPoint) {
        deposit(gold, gems, tickets, adPoint, guildPoint, 0);
    }

    public static void deposit(int gold, int gems, int tickets, int adPoint) {
        deposit(gold, gems, tickets, adPoint, 0);
    }

    public static void deposit(int gold, int gems, int tickets) {
        deposit(gold, gems, tickets, 0);
    }

    public static void deposit(int gold, int gems) {
        deposit(gold, gems, 0);
    }

    public static void depositCanNegative(int gold, int gems, int tickets, int adPoint, int guildPoint, int pvPoint, int gaPoint, int stella) {
        depositCanNegative(gold, gems, tickets, adPoint, guildPoint, pvPoint, gaPoint, stella, 0);
    }

    /**
     * Runs through the 2-, 3-, 4-, 5-, 6-, 8- and 9-argument deposit forms, so a negative gold
     * amount makes the call do nothing.
     */
    public static void deposit(int gold) {
        deposit(gold, 0);
    }

    /**
     * Fills pv, ga points and stella with zero; the 8-argument form then adds a zero nwCoin.
     */
    public static void depositCanNegative(int gold, int gems, int tickets, int adPoint, int guildPoint) {
        depositCanNegative(gold, gems, tickets, adPoint, guildPoint, 0, 0, 0);
    }

    public static boolean consumeOrShowCashShop(int gold, int gems, int tickets, int adPoint, int guildPt) {
        return consumeOrShowCashShop(gold, gems, tickets, adPoint, guildPt, 0);
    }

    public static boolean consumeOrShowCashShop(int gold, int gems, int tickets, int adPoint) {
        return consumeOrShowCashShop(gold, gems, tickets, adPoint, 0);
    }

    /**
     * Skips the 4-argument form and passes zero for both ad and guild points directly.
     */
    public static boolean consumeOrShowCashShop(int gold, int gems, int tickets) {
        return consumeOrShowCashShop(gold, gems, tickets, 0, 0);
    }

    public static boolean consumeOrShowCashShop(int gold, int gems) {
        return consumeOrShowCashShop(gold, gems, 0);
    }

    public static boolean consumeOrShowCashShop(int gold) {
        return consumeOrShowCashShop(gold, 0, 0);
    }

    /**
     * A null price leaves all three amounts at zero, and the chained call returns true without
     * changing anything. Each amount is scaled and rounded with MathUtils.round. For example, gold
     * 150 and gems 3 at multiplier 0.5 give 75 gold and 2 gems, since 1.5 rounds up. A negative
     * multiplier produces negative amounts, which throw.
     */
    public static boolean consumeOrShowCashShop(DynamicIndex.Price price, float multiplier) {
        int gold = 0, gems = 0, tickets = 0;
        gold += price != null ? price.gold.get() : 0;
        gems += price != null ? price.gems.get() : 0;
        tickets += price != null ? price.tickets.get() : 0;
        return consumeOrShowCashShop(MathUtils.round(gold * multiplier), MathUtils.round(gems * multiplier), MathUtils.round(tickets * multiplier));
    }

    /**
     * A multiplier of 1 keeps the price as listed; the rounding then has no effect because the
     * amounts are already whole.
     */
    public static boolean consumeOrShowCashShop(DynamicIndex.Price price) {
        return consumeOrShowCashShop(price, 1f);
    }
}
