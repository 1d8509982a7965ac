/*
 * Triggers unit generation on a PlayerManager in turn over at most four slots. It polls the next
 * slot until its status is OK, waits a random 3 to 5 seconds, then generates that slot and moves
 * on, wrapping around.
 */
package com.talvovex.slark.ingame.ai;

import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.slark.ingame.PlayerManager;

public class UnitSpawner implements AiController {
    private static final SimpleEncryptedFloat minInterval = new SimpleEncryptedFloat(3);
    private static final SimpleEncryptedFloat maxInterval = new SimpleEncryptedFloat(5);
    
    private final PlayerManager generator;
    
    private final int slotCount;

    private int nextSlot;
    
    private float cooldown;

    public UnitSpawner(PlayerManager generator) {
        super();
        this.generator = generator;
        this.slotCount = Math.min(generator.getUnitCount(), 4);
        this.nextSlot = 0;
        this.cooldown = 0;
    }

    @Override
    public void update(float delta) {
        
        // With no units slotCount is 0, so this always returns and the modulo below is never
        // reached.
        if (nextSlot >= slotCount)
            return;
        
        if (cooldown > 0) {
            cooldown -= delta;
            if (cooldown <= 0) {

                // try generate unit
                generator.generateUnit(nextSlot);
                
                nextSlot = (nextSlot + 1) % slotCount;
            }
        } else {
            // Any status but OK keeps polling the same slot every update.
            PlayerManager.GenerateStatus status = generator.getGeneratingUnitStatus(nextSlot);
            if (status == PlayerManager.GenerateStatus.OK) {
                cooldown = MathUtils.random(minInterval.get(), maxInterval.get());
            }
        }
    }
}
