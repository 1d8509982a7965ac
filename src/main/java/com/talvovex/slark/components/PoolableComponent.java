/*
 * Base for Artemis components that return themselves to an ObjectPool. freeToPool runs the
 * cleanBeforeFreeToPool hook, which subclasses override to release what they hold, and then frees
 * the object to its pool.
 */
package com.talvovex.slark.components;

import com.artemis.Component;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.pool.JPoolElementInterface;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.jarvis.text.TextFormat;

public class PoolableComponent extends Component implements JPoolElementInterface {

    protected com.talvovex.jarvis.pool.ObjectPool pool;

    /**
     * Package-private, so subclasses must be in this package.
     */
    PoolableComponent() {
    }

    // ------------------------------------------------------------------------
    // Public Methods
    @Override
    public void freeToPool() {
        // With no pool, only a warning is logged; the hook does not run and the object is left
        // unchanged.
        if (pool != null) {
            cleanBeforeFreeToPool();
            pool.free(this);
        } else {
            Log2.warning(TextFormat.append("Pool element (", this.getClass().getName(),
                    ") does not have pool to free to"));
        }
    }

    @Override
    public ObjectPool getPool() {
        return pool;
    }

    @Override
    public void setPool(com.talvovex.jarvis.pool.ObjectPool pool) {
        this.pool = pool;
    }

    // ------------------------------------------------------------------------
    // Proteced Method
    protected void cleanBeforeFreeToPool() {

    }

}
