/*
 * Lets the player redeem a prepaid mobile phone card for gold or gems. create builds single-choice
 * carrier check boxes, PIN and serial fields and a charge button. The button, or the serial
 * field's done action, runs one shared Runnable that reads the form and sends it to the server. A
 * reply with positive money credits the currency, records the purchase in the saved profile, sends
 * a payment log and clears the fields. Any other outcome shows a dialog or toast and records a
 * failure analytics event.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.PayWithMobileCardHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.UiUtils;

public class MobileCardPaymentScene extends BoardScene {

    /**
     * Display names for the carrier options; each is upper-cased when stored as the value sent to
     * the server.
     */
    private static final String[] carriers = new String[] { "Mobifone", "Vinaphone", "Viettel" };

    /**
     * Chooses the title text and is passed to the payment request; it is fixed for the scene's
     * lifetime.
     */
    private final boolean payForGold;

    public MobileCardPaymentScene(boolean payForGold) {
        super(C.WIDTH * 0.5f, C.HEIGHT * 0.55f);
        this.payForGold = payForGold;
    }

    @Override
    public void create() {
        super.create();

        Label title = GameContext.ui.createLabel(GameContext.t.pay_with_mobile_card(payForGold));

        Table table_carriers = GameContext.ui.createTable().left();
        // libGDX ButtonGroup defaults to a minimum and maximum of one checked button, so the first
        // carrier added starts checked and getChecked later returns a button.
        final ButtonGroup carrierButtonGroup = new ButtonGroup<Button>();
        for (int i = 0, len = carriers.length; i < len; i++) {
            Label l_carrier = GameContext.ui.createLabel(carriers[i]);
            final Button checkBox = GameContext.ui.createCheckBox();
            // The upper-cased name is the carrier value that goo reads back from the checked
            // button.
            checkBox.setUserObject(carriers[i].toUpperCase());
            carrierButtonGroup.add(checkBox);
            table_carriers.add(checkBox);
            table_carriers.add(l_carrier).spaceRight(20);
            // Starts a new row after every second carrier, so the three carriers lay out as two on
            // the first row and one on the second.
            if ((i + 1) % 2 == 0) {
                table_carriers.row().spaceTop(10);
            }

            // Clicking the name label also checks its box, which makes the label part of the click
            // target.
            l_carrier.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent e, float x, float y) {
                    checkBox.setChecked(true);
                }
            });
            // Each check box is registered with the board's navigator, as is the pay button at the
            // end of create.
            navigator.add(checkBox);
        }

        final TextField tf_pin = GameContext.ui.createTextField();
        tf_pin.setMessageText(GameContext.t.card_pin);

        final TextField tf_serial = GameContext.ui.createTextField();
        tf_serial.setMessageText(GameContext.t.card_serial);

        Table form = GameContext.ui.createTable();
        form.add(GameContext.ui.createLabel(GameContext.t.carrier_colon)).right();
        form.add(table_carriers).spaceLeft(15).expandX().fill();
        form.row().spaceTop(10);
        form.add(GameContext.ui.createLabel(GameContext.t.card_pin_colon)).right();
        form.add(tf_pin).spaceLeft(15).expandX().fill();
        form.row().spaceTop(10);
        form.add(GameContext.ui.createLabel(GameContext.t.card_serial_colon)).right();
        form.add(tf_serial).spaceLeft(15).expandX().fill();
        form.row().spaceTop(10);

        LayoutTable buttons = new LayoutTable();
        // Gives the button row 40 units of spacing and a 120-unit minimum cell width.
        buttons.space(40).minWidth(120);
        final TextButton bt_pay = GameContext.ui.createTextButton(GameContext.t.card_charge);
        buttons.add(bt_pay);
        buttons.pack();

        board.add(title);
        board.row();
        board.add(form).expand().fillX().pad(20);
        board.row();
        board.add(buttons);

        // Shared by the pay button and the serial field's done action, so both paths submit the
        // form in the same way.
        final Runnable goo = new Runnable() {

            @Override
            public void run() {
                // Disabling the button for a while limits repeated submissions while a request is
                // pending.
                UiUtils.disableButtonForWhile(bt_pay);
                UiUtils.showToast(GameContext.t.please_wait_while);
                final String pin = tf_pin.getText();
                final String serial = tf_serial.getText();
                // The cast relies on every button in the group holding the String user object set
                // when the boxes were created.
                final String carrier = (String) carrierButtonGroup.getChecked().getUserObject();

                // The response is handled through GameContext.codeExecutor, and pin, serial and
                // carrier are captured so that the payment log below can reuse them.
                ServerRequests.payWithMobileCard(payForGold, pin, serial, carrier, new ResponseCallback(GameContext.codeExecutor) {

                    @Override
                    protected void run() {
                        if (requestSuccess && responseCode == 200) {
                            Log2.debug("card pay response: ", response);
                            try {
                                PayWithMobileCardHttp.MobileCardPaymentHttp paymentResult = ServerRequests.fromJson(PayWithMobileCardHttp.class, response).payment;

                                // Positive money is treated as a successful charge; otherwise the
                                // server's messenger text is shown as the failure reason.
                                if (paymentResult.money > 0) {
                                    // Payment type 2 credits gold, type 1 credits gems.
                                    int bonusGold = paymentResult.type == 2 ? paymentResult.amount : 0;
                                    // Only one of the two bonuses can be nonzero. A type other
                                    // than 1 or 2 still counts as a success but credits nothing.
                                    int bonusGems = paymentResult.type == 1 ? paymentResult.amount : 0;

                                    CurrencyUtils.deposit(bonusGold, bonusGems);

                                    // update profile
                                    Profile profile = GameContext.profile;
                                    profile.boughtGold += bonusGold;
                                    profile.boughtGems += bonusGems;
                                    // The transaction id is kept in the profile, and the profile
                                    // saver then persists the bought totals together with the id.
                                    profile.mobilePaymentOrdersId.add(paymentResult.transaction_id);
                                    GameContext.profileSaver.save();

                                    // A separate request reports the completed payment, and its
                                    // result is not checked here.
                                    ServerRequests.paidLogWithMobileCard(paymentResult.transaction_id, pin, serial, carrier, paymentResult.money, bonusGold, bonusGems);

                                    UiUtils.showMessageDialog(GameContext.t.card_charge_success, paymentResult.messenger);
                                    AnalyticsEvents.payWithMobileCardOk();
                                    // The fields are cleared only after a success, so after a
                                    // failure the player can correct the values and retry.
                                    tf_pin.setText("");
                                    tf_serial.setText("");
                                }
                                else {
                                    UiUtils.showMessageDialog(GameContext.t.card_charge_failed, paymentResult.messenger);
                                    AnalyticsEvents.payWithMobileCardFailed();
                                }
                            } catch (Exception e) {
                                // Covers JSON parse errors and a null payment object, both of
                                // which are reported as a server processing error.
                                Log2.error("pay with mobile card error", e);
                                UiUtils.showToast(GameContext.t.error_processing_server);
                                AnalyticsEvents.payWithMobileCardFailed();
                            }
                        }
                        else {
                            // Request failures and non-200 statuses share one message and one
                            // failure event.
                            UiUtils.showToast(GameContext.t.require_internet_to_charge_card);
                            AnalyticsEvents.payWithMobileCardFailed();
                        }
                    }
                });
            }
        };
        // The PIN field's done action moves focus to the serial field instead of submitting.
        UiUtils.setupTextField(tf_pin, GameContext.t.next, new Runnable() {
            @Override
            public void run() {
                UiUtils.focusTextfield(tf_serial);
            }
        });
        UiUtils.setupTextField(tf_serial, GameContext.t.card_charge, goo);

        bt_pay.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Text field input is finished before goo reads the current field values.
                UiUtils.doneTextFields(tf_pin, tf_serial);
                goo.run();
            }
        });

        navigator.add(bt_pay);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        AdsManager.hideBanner();
        AnalyticsEvents.screen("MOBILE_CARD_PAYMENT_SCENE");
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag bag = super.requireResources();
        ResourceGroup d = new ResourceGroup();
        // No extra resources beyond the base scene's are needed.
        return GameContext.resourceManager.append(bag, d);
    }
}
