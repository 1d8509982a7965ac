/*
 * Base for commands that run their own logic through execute; unlike the pooled commands,
 * subclasses are built with a public constructor.
 */
package com.talvovex.slark.entitycommands;

import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.text.TextFormat;

public abstract class CodeCommand extends EntityCommand {

    public abstract void execute();

    @Override
    public void cleanIfNotUse() {
        // Dropping one unused only logs a warning; execute is not called here.
        Log2.warning(TextFormat.append("Code command (", this.getClass()
                .getName(),
                " add to animation pending will not be executed because entity is removed/deleted"));
    }

    // ======================================================
    // Constructor

    public CodeCommand() {
        super(false);
    }

}
