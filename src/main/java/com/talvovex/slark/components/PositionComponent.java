/*
 * A pooled position component whose x and y are held as SimpleEncryptedFloat values. create takes
 * an instance from a pool registered with PoolManager and sets both coordinates.
 */
package com.talvovex.slark.components;

import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;

public class PositionComponent extends PoolableComponent {

    // ------------------------------------------------------------------------
    // Factory Methods
    private static ObjectPool<PositionComponent> elementPool = PoolManager
            .register(new ObjectPool<PositionComponent>(PoolManager.INIT_SIZE,
                    new JPoolElementCreator<PositionComponent>() {

                        @Override
                        public PositionComponent createElement() {
                            return new PositionComponent();
                        }

                    }));

    public static PositionComponent create() {
        // Places a new or reused instance at the origin.
        return create(0, 0);
    }

    public static PositionComponent create(float x, float y) {
        // There is no cleanup override, so a reused instance still holds its old coordinates until
        // both are overwritten here.
        PositionComponent e = elementPool.obtain();
        e.x.set(x);
        e.y.set(y);
        return e;
    }

    // ------------------------------------------------------------------------
    // Fields
    public final SimpleEncryptedFloat x = new SimpleEncryptedFloat(0);
    /**
     * Both wrappers are final, so pooling reuses the same objects and only their values change.
     */
    public final SimpleEncryptedFloat y = new SimpleEncryptedFloat(0);

    // ------------------------------------------------------------------------
    // Constructor
    private PositionComponent() {
    }
}
