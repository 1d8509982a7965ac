/*
 * Tests currency changes on a Profile that is loaded fresh into GameContext for each test from a
 * temporary file. Every test starts at 100 gold, 10 gems and 5 tickets. Rewards go through
 * HeroUtils and payments through CurrencyUtils, and both work on GameContext.profile. The keys and
 * config from setUpGame must therefore be in place first. One test writes a balance directly,
 * bypassing CurrencyUtils, and expects the next spend to throw.
 */
package com.talvovex.slark.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.files.FileHandle;
import com.talvovex.jarvis.localsaving.LocalSaving;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.ResourceKeyProvider;
import com.talvovex.slark.common.model.Config;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.model.PriceText;
import com.talvovex.slark.dynamic.model.RewardText;
import com.talvovex.warcry.desktop.DesktopLauncher;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Rewards granted to the saved profile and prices paid from it, with the profile's guard against
 * balances changed behind its back.
 */
public class RewardsAndPricesTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void setUpGame() throws Exception {
		C.setKeyProvider(new ResourceKeyProvider());
		C.initKeys();
		GameContext.runSpecific = new GameConfig2(DesktopLauncher.settings(new String[0]));
		GameContext.config = new Config();
	}

	@Before
	public void loadProfile() throws Exception {
		// The TemporaryFolder rule gives each test its own new file, so no balance carries over
		// from one test to the next.
		LocalSaving<Profile> saver = new LocalSaving<Profile>(Profile.class, new FileHandle(tmp.newFile("profile")));
		saver.load();
		GameContext.profile = saver.getData();
		// These starting balances are the base for every expected number below.
		CurrencyUtils.deposit(100, 10, 5);
	}

	private static DynamicIndex.Price price(int gold, int gems, int tickets) {
		PriceText text = new PriceText();
		text.gold = gold;
		text.gems = gems;
		text.tickets = tickets;
		return new DynamicIndex.Price(text);
	}

	@Test
	public void discountedRewardAddsRoundedCurrencies() {
		RewardText text = new RewardText();
		text.gold = 99;
		text.gems = 3;
		text.tickets = 1;
		// With the 0.5 multiplier, 99 gold becomes 49.5; the result 100 + 50 = 150 shows it was
		// rounded up. Likewise 3 gems become 1.5, rounded to 2 (10 + 2 = 12), and 1 ticket becomes
		// 0.5, rounded to 1 (5 + 1 = 6).
		HeroUtils.addAvailableRewardToProfile(new DynamicIndex.Reward(text), 0.5f, "test");
		Profile p = GameContext.profile;
		assertEquals(150, p.gold.get());
		assertEquals(12, p.gems.get());
		assertEquals(6, p.tickets.get());
	}

	@Test
	public void priceTimesMultiplierIsPaidAndCounted() {
		Profile p = GameContext.profile;
		// At 0.5, a price of 30 gold and 3 gems costs 15 gold and 1.5 gems. Gold goes from 100 to
		// 85 and gems from 10 to 8, so the half gem rounds up to 2. Both paid amounts are also
		// added to usedGold and usedGems.
		assertTrue(CurrencyUtils.consumeOrShowCashShop(price(30, 3, 0), 0.5f));
		assertEquals(85, p.gold.get());
		assertEquals(8, p.gems.get());
		assertEquals(15, p.usedGold);
		assertEquals(2, p.usedGems);
	}

	@Test
	public void depositCapsGoldAndRefusesNegativeAmounts() {
		Profile p = GameContext.profile;
		// When one of the amounts is negative, the whole deposit is refused, including the
		// positive 50, so gold stays at 100.
		CurrencyUtils.deposit(50, -1);
		assertEquals(100, p.gold.get());
		// Adding MAX_GOLD on top of 100 would go past the limit, so the balance is held at
		// MAX_GOLD.
		CurrencyUtils.deposit(CurrencyUtils.MAX_GOLD);
		assertEquals(CurrencyUtils.MAX_GOLD, p.gold.get());
	}

	@Test
	public void storePricesParseWithACommaOrADotAsDecimalSeparator() {
		// In these four cases, whichever of comma or dot comes last is read as the decimal
		// separator and the other as grouping. Currency symbols before or after the number are
		// ignored.
		assertEquals(12.99f, LocalPriceFormatter.parseLocalPrice("12,99 zł", 0f), 0.001f);
		assertEquals(1234.56f, LocalPriceFormatter.parseLocalPrice("1.234,56 €", 0f), 0.001f);
		assertEquals(0.99f, LocalPriceFormatter.parseLocalPrice("$0.99", 0f), 0.001f);
		assertEquals(1234.5f, LocalPriceFormatter.parseLocalPrice("$1,234.50", 0f), 0.001f);
	}

	@Test
	public void balanceChangedWithoutItsHashIsRefused() {
		// Setting gold directly skips the hash that the profile keeps with the balance. The next
		// spend finds the two disagreeing and throws a RuntimeException whose message starts with
		// "hack detected".
		GameContext.profile.gold.set(999999);
		try {
			CurrencyUtils.consumeOrShowCashShop(10);
			fail("a tampered balance was spent");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("hack detected"));
		}
	}
}
