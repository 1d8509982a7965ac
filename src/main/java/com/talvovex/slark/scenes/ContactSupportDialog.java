/*
 * Shows a support dialog whose only interactive element is a contact button; pressing it sends a
 * support email tagged with the player's user name. The one-argument constructor makes a larger
 * board that can also show a forgotten-password explanation above the contact row. create() must
 * run after construction, because it builds the widgets into the board and navigator supplied by
 * BoardScene.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.scenes.basic.BoardScene;

public class ContactSupportDialog extends BoardScene {

    private boolean showForgotPassword;

    public ContactSupportDialog() {
        // The plain dialog is smaller, 55% of the screen width by 40% of the height, because it
        // holds only the contact row.
        super(C.WIDTH_F * 0.55f, C.HEIGHT * 0.4f);
        showForgotPassword = false;
    }

    public ContactSupportDialog(boolean showForgotPassword) {
        // This variant is 75% by 75% so the wrapped forgotten-password text fits above the contact
        // row.
        super(C.WIDTH_F * 0.75f, C.HEIGHT * 0.75f);
        this.showForgotPassword = showForgotPassword;
    }

    @Override
    public void create() {
        super.create();
        final Actor labelEmail;
        // The address shown depends on the store channel of the current run; only BazaarCafe gets
        // a different one.
        if (GameContext.runSpecific.store == GameConfig2.StoreChannel.BazaarCafe) {
            labelEmail = GameContext.ui.createTextButton("support@publisher.example");
        } else {
            labelEmail = GameContext.ui.createTextButton("support@developer.example");

        }
        labelEmail.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                String userName = GameContext.profile.getUserName();

                // Players with no user name are reported as "unregistered-user" instead of passing
                // null.
                GameContext.runSpecific.sendEmailSupport(userName != null ? userName : "unregistered-user");
            }
        });

        if(showForgotPassword) {
            board.row();
            // The explanation spans both columns so it sits on its own row above the label and
            // button pair.
            board.add(GameContext.ui.createLabel(GameContext.translations.forgotpass_des, Align.center, true)).colspan(2).fill();
            board.row();
        }
        board.add(GameContext.ui.createLabel(GameContext.translations.contact_support_email));
        board.add(labelEmail);
        // Adding the button to the navigator lets it be selected without pointer input.
        navigator.add(labelEmail);
    }
}
