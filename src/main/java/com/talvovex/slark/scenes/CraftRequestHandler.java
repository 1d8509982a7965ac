/*
 * Finishes starting a craft once the server time arrives. On failure it shows a toast and
 * re-enables the craft button. On success it charges the gold price, and only if that works does
 * it continue. It moves each item in the craft slots out of the profile inventory into the
 * committed list, copies the computed reward and duration into the profile, and stamps the start
 * time. All data comes through the CraftButtonListener fields.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.utils.AntiCheatUtils;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.UiUtils;

class CraftRequestHandler implements HttpServerTimeHandler {
	final CraftButtonListener listener;
	CraftRequestHandler(CraftButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public void failed() {
		UiUtils.showToast(GameContext.t.require_internet_to_craft);
		listener.craftButton.setDisabled(false);
	}

	@Override
	public void success(long serverTime) {
		listener.scene.navigator.ready(listener.getButton);

		if (CurrencyUtils.consumeOrShowCashShop(listener.goldPrice.get())) {
			final long localServerTime = DateUtils.calcLocalTime(serverTime);
			Profile p = GameContext.profile;
			listener.scene.craftingEquipments.clear();
			int slotCount = listener.craftSlots.size();
			for (int i = 0; i < slotCount; ++i) {
				ItemSlot<Equipment> slot = (ItemSlot<Equipment>) listener.craftSlots
						.get(i);
				Equipment data = slot.getData();
				if (data != null) {
					listener.scene.craftingEquipments.add(data.lid);
					// List.remove(Object) drops one occurrence, so two slots with the same lid
					// take two copies. When no copy is left, the lid is taken back out of the
					// committed list and the process ends.
					if (p.inventory.remove(data.lid)) {

					} else {
						listener.scene.craftingEquipments
								.remove(data.lid);
						System.out
								.println("talvovex CraftingScene ============================== ");
						System.exit(0);
					}
				}
			}

			// The check and make calls for this target bracket the write to craftingX. Before that
			// write, craftCount must still match the hash that updateSummary stored for it.
			if (listener.scene.craftTo == CraftingScene.CraftTarget.Tickets) {
				GameContext.profile
						.checkHashCraftingFang();
			} else {
				GameContext.profile
						.checkHashCraftingGems();
			}

			AntiCheatUtils.checkEncryptedInt(
					listener.craftCount,
					listener.scene.encryptedCountHash);
			listener.scene.craftingX.set(listener.craftCount
					.get());
			if (listener.scene.craftTo == CraftingScene.CraftTarget.Tickets) {
				GameContext.profile.makeHashCraftingFang();
			} else {
				GameContext.profile.makeHashCraftingGems();
			}

			listener.scene.craftingDuration
					.set(listener.durationSeconds.get());
			// The start time comes from server time. crafting must be true before updateView runs,
			// so that it switches to the crafting page.
			listener.scene.setCraftStartTime(localServerTime);
			listener.scene.setNeedToShowCraftingStatus(true);
			listener.scene.crafting = true;
			listener.updateView.run();

			// The pending lids are now committed. Clearing them keeps the next opening of the
			// scene from reserving them again.
			listener.scene.pendingEquipments.clear();

			// Achievements
			if (listener.scene.craftTo == CraftingScene.CraftTarget.Gems) {
				if (GameContext.runSpecific.enableGameServices) {
					GameContext.runSpecific.getGameServicesHelper()
							.unlockAchievement(
									GameContext.runSpecific.ACH_CRAFT_GEMS);
					GameContext.runSpecific.getGameServicesHelper()
							.increaseAchievement(
									GameContext.runSpecific.ACH_CRAFT_GEMS_X_TIMES);
				}
			}

		} else {
			listener.craftButton.setDisabled(false);
		}
	}
}
