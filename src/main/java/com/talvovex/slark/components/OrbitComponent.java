/*
 * Pooled orbit settings: an axis, a radius and an rx/ry offset given to create(), plus currentDeg
 * as the running angle.
 */
package com.talvovex.slark.components;

import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;

public class OrbitComponent extends PoolableComponent {

    public int axis;
    public float currentDeg;
    public float radius;
    public float rx;
    public float ry;

    public static OrbitComponent create(int axis, float radius, float rx, float ry) {
        OrbitComponent c = pool.obtain();
        c.axis = axis;
        c.radius = radius;
        c.rx = rx;
        c.ry = ry;
        // The angle starts at 90, not 0, and is reset on each obtain so a reused instance never
        // resumes a previous angle.
        c.currentDeg = 90;
        return c;
    }

    private OrbitComponent() {
    }

    private static ObjectPool<OrbitComponent> pool = PoolManager
            .register(new ObjectPool<OrbitComponent>(PoolManager.INIT_SIZE,
                    new JPoolElementCreator<OrbitComponent>() {
                        @Override
                        public OrbitComponent createElement() {
                            return new OrbitComponent();
                        }
                    }));
}
