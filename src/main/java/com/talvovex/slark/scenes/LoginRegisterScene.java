/*
 * A board scene with two pages, log-in and register, held in a page stack. Each page's submit
 * button validates the fields locally and disables itself. It then sends a request whose
 * ResponseCallback is registered on pendingRequests, and that callback routes the JSON reply to
 * handleLogInResult or handleSignInResult. Success stores the credentials through saveAccount,
 * closes the scene and runs the optional onSuccess. The executor has to be ticked from update so
 * the callbacks fire, flushed in back and disposed in dispose.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.element.JPageStack;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.common.text.model.LocalizedStrings;
import com.talvovex.slark.http.HttpCheckNewVersionHandler;
import com.talvovex.slark.http.HttpErrorCodes;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.UserLogInResultHttp;
import com.talvovex.slark.http.model.UserSignInResultHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.scenes.basic.MessageScene;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.Arrays;
import java.util.List;

public class LoginRegisterScene extends BoardScene {

    /**
     * Pages are keyed by their localized titles, and btSwitch switches pages by those same
     * strings, so the keys used in create must match them.
     */
    private JPageStack pageStack;

    /**
     * Only the register page checks this list. It is an exact, case-sensitive match on the
     * untrimmed password text.
     */
    private final List<String> weakPasswords = Arrays.asList("123", "123456",
            "abc", "abcdef", "abcxyz", "password");

    /**
     * Every ResponseCallback in this scene is built on this executor. update ticks it with the
     * frame delta, back calls finishAllPending, and dispose releases it.
     */
    private final CodeExecutor pendingRequests = new CodeExecutor();

    /**
     * When true, create advances the page stack once, from the log-in page (added first) to the
     * register page.
     */
    private final boolean startOnRegister;

    /**
     * May be null. It runs right after closeScene on a successful log-in or registration.
     */
    private final Runnable onSuccess;

    public LoginRegisterScene(boolean startOnRegister, Runnable onSuccess) {
        // The board is 60% of the screen width and 80% of its height.
        super(C.WIDTH * 0.6f, C.HEIGHT * 0.8f);

        this.startOnRegister = startOnRegister;
        this.onSuccess = onSuccess;
    }

    /**
     * With no arguments the scene opens on the register page and has no success callback.
     */
    public LoginRegisterScene() {
        this(true, null);
    }

    public LoginRegisterScene(Runnable onSuccess) {
        this(true, onSuccess);
    }

    /**
     * Builds one page. The register page adds an instruction label and a retype-password field,
     * and the log-in page adds a forgot-password button. Controls are added to navigator in the
     * order user, password, retype (register only), submit, switch.
     */
    private Actor createPage(final boolean isRegisterPage) {

        final UiStyles ui = GameContext.ui;
        LocalizedStrings t = GameContext.t;

        Label lbTitle = ui.createLabel(isRegisterPage ? t.register : t.log_in);

        // Name
        Label lbUser = GameContext.ui.createLabel(t.user_name_colon);
        final TextField tfUser = GameContext.ui
                .createTextField();

        // Control user name field
        {
            String userName = GameContext.runSpecific.getUserNameInPreferences();
            // The user name is prefilled only when preferences hold a non-zero user id and a name.
            // saveAccount writes both after a successful log-in or registration.
            if (GameContext.runSpecific.getUserIdInPreferences() != 0
                    && userName != null) {
                tfUser.setText(userName);
            }
            tfUser.setMessageText(t.user_name);
        }

        // Password
        Label lbPassword = GameContext.ui.createLabel(t.password_colon);
        final TextField tfPassword = GameContext.ui
                .createTextField();
        {
            tfPassword.setPasswordCharacter('*');
            tfPassword.setPasswordMode(true);
            tfPassword.setMessageText(t.password);
        }

        // Retype Password
        final Label lbRetypePassword = isRegisterPage ? GameContext.ui
                .createLabel(t.retype_password_colon) : null;
        // On the log-in page both of these are null. Every later use is guarded by isRegisterPage,
        // except the doneTextFields calls, which receive the null field as it is.
        final TextField tfRetypePassword = isRegisterPage ? GameContext.ui
                .createTextField() : null;
        if (tfRetypePassword != null) {
            tfRetypePassword.setPasswordCharacter('*');
            tfRetypePassword.setPasswordMode(true);
            tfRetypePassword.setMessageText(t.retype_password);
        }

        // Form
        Table tbForm = GameContext.ui.createTable();

        // The instruction label spans both columns so it sits above the label/field pairs.
        if (isRegisterPage) {
            Label lbInstruction = GameContext.ui.createLabel(
                    t.user_name_can_only, Align.center,
                    true);
            tbForm.add(lbInstruction).colspan(2).fill();
            tbForm.row().spaceTop(15);
        }

        tbForm.add(lbUser).right();
        tbForm.add(tfUser).spaceLeft(10).width(200);
        navigator.add(tfUser);
        navigator.ready(tfUser);

        tbForm.row().spaceTop(10);

        tbForm.add(lbPassword).right();
        tbForm.add(tfPassword).spaceLeft(5).width(200);
        navigator.add(tfPassword);

        if (isRegisterPage) {
            tbForm.row().spaceTop(5);
            tbForm.add(lbRetypePassword).right();
            tbForm.add(tfRetypePassword).spaceLeft(5).width(200);
            navigator.add(tfRetypePassword);
        }

        // Submit button
        Button btRegister = ui.createTextButton(isRegisterPage ? t.register
                : t.log_in);

        // Switch button
        Button btSwitch = ui.createTextButton(isRegisterPage ? t.log_in
                : t.register);

        // Final view
        Table tbPage = ui.createTable();
        tbPage.add(lbTitle)
                .colspan(2);
        tbPage.row().spaceTop(5);
        tbPage.add(tbForm).expand().fill().colspan(2);

        tbPage.row().spaceTop(5);
        tbPage.add(btRegister).minSize(170, 60).colspan(2);

        // Only the log-in page gets the forgot-password button, which opens ContactSupportDialog
        // with true.
        if (!isRegisterPage) {
            Button btForgotPass = ui.createTextButton(t.forgotpass);
            tbPage.row().spaceTop(50);
            tbPage.add(btForgotPass).size(270, 40).colspan(2);

            btForgotPass.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    GameContext.sceneManager
                            .pushScene(new ContactSupportDialog(true));
                }
            });
        }

        tbPage.row().spaceTop(40);
        tbPage.add(
                ui.createLabel(isRegisterPage ? t.already_have_account_tap_to_login
                        : t.not_have_account_tap_to_register))
                .right();
        tbPage.add(btSwitch).size(150, 40).spaceLeft(5).left();

        // Input behavior
        Runnable actionToSubmitForm = new Runnable() {
            @Override
            public void run() {
                if (isRegisterPage) {
                    String pass1 = tfPassword.getText();
                    String pass2 = tfRetypePassword.getText();

                    if (!pass1.equals(pass2)) {
                        UiUtils.showToast(GameContext.t.mismatch_password);
                        return;
                    } else if (pass1.equals(tfUser.getText())
                            || weakPasswords.contains(pass1)) {
                        UiUtils.showToast(GameContext.t.password_is_not_safe);
                        return;
                    }
                }
                submitForm(isRegisterPage, tfUser, tfPassword, btRegister);
            }
        };

        // Pressing Next in the user field moves focus to the password field. No field's Next
        // action submits the form.
        UiUtils.setupTextField(tfUser, t.next, new Runnable() {
            @Override
            public void run() {
                UiUtils.focusTextfield(tfPassword);
            }
        });
        // On the log-in page this Next action does nothing. On the register page it moves focus to
        // the retype field.
        UiUtils.setupTextFieldPassword(tfPassword, t.next, new Runnable() {
            @Override
            public void run() {
                if (isRegisterPage) {
                    UiUtils.focusTextfield(tfRetypePassword);
                }
            }
        });
        if (isRegisterPage) {
            UiUtils.setupTextFieldPassword(tfRetypePassword, t.next, null);
        }
        btRegister.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                UiUtils.doneTextFields(tfUser, tfPassword, tfRetypePassword);
                actionToSubmitForm.run();
            }
        });

        navigator.add(btRegister);

        // Switching is ignored while the submit button is disabled. submitForm disables it while a
        // request is in flight, and the callback enables it again.
        btSwitch.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (!btRegister.isDisabled()) {
                    UiUtils.doneTextFields(tfUser, tfPassword, tfRetypePassword);
                    pageStack.switchToPage(
                            isRegisterPage ? GameContext.t.log_in : GameContext.t.register);
                }
            }
        });

        navigator.add(btSwitch);

        return tbPage;
    }

    /**
     * Writes the credentials onto the current profile, adjusts its stored version bounds and saves
     * it. It then mirrors the id and name into preferences (read by createPage for prefill), calls
     * updateProfile and runs the two GameFlowUtils checks.
     */
    private void saveAccount(int userId, String userName, String password) {
        GameContext.profile.setUserId(userId);
        GameContext.profile.setUserName(userName);
        GameContext.profile.setPassword(password);

        // Clamp the profile's stored game code versions to C.GAME_CODE_VERSION
        Profile profile = GameContext.profile;
        // With GAME_CODE_VERSION 40: a stored smallest of 0 or 50 becomes 40 and 30 stays 30. A
        // stored highest of 30 becomes 40 and 45 stays 45.
        if (profile.last_smallest_gamecodeversion == 0
                || profile.last_smallest_gamecodeversion > C.GAME_CODE_VERSION) {
            profile.last_smallest_gamecodeversion = C.GAME_CODE_VERSION;
        }
        if (C.GAME_CODE_VERSION > profile.highestGameCodeVersion) {
            profile.highestGameCodeVersion = C.GAME_CODE_VERSION;
        }
        // The profile is saved before the preferences and server calls, so those all see the
        // updated credentials.
        GameContext.profileSaver.save();

        GameContext.runSpecific
                .setUserIdInPreferences(GameContext.profile.getUserId());
        GameContext.runSpecific
                .setUserNameInPreferences(GameContext.profile.getUserName());

        ServerRequests.updateProfile();

        GameFlowUtils.checkHackedNormalPayments();
        GameFlowUtils.checkHackBigBoss();
    }

    /**
     * The trimmed user name is written back into its field, but the trimmed password is not. On
     * register, both lengths must be 4 to 32 and both toasts can appear together; "abc"/"ab" shows
     * two toasts and sends nothing. On log-in, only the user name is checked, at 3 to 32
     * characters.
     */
    private void submitForm(final boolean isRegisterPage,
            final TextField tfUser, final TextField tfPassword, final Button btRegister) {
        final String username = tfUser.getText().trim();
        tfUser.setText(username);
        final String password = tfPassword.getText().trim();

        // Validate input
        final boolean valid;
        if (isRegisterPage) {
            boolean valid1;
            if (username.length() < 4 || username.length() > 32) {
                UiUtils.showToast(GameContext.t.username_invalid);
                valid1 = false;
            } else {
                valid1 = true;
            }
            if (password.length() < 4 || password.length() > 32) {
                UiUtils.showToast(GameContext.t.password_invalid);
                valid1 = false;
            }
            valid = valid1;
        } else {
            if (username.length() < 3 || username.length() > 32) {
                UiUtils.showToast(GameContext.t.username_invalid);
                valid = false;
            } else {
                valid = true;
            }
        }

        if (valid) {
            // The button stays disabled until the callback runs or failedToCheckNewVersion runs.
            // This also blocks page switching during the request.
            btRegister.setDisabled(true);

            final ResponseCallback cb = new ResponseCallback(pendingRequests) {
                @Override
                protected void run() {
                    // A reply is parsed only when the request completed with HTTP 200. Any other
                    // outcome goes to showInvalidResponse, and the button is enabled again in both
                    // cases.
                    if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                        // Hooray we get response OK!
                        Log2.debug("login/register response: ", response);
                        if (isRegisterPage) {
                            // The untrimmed-field password is not passed here; the trimmed
                            // password is, so it is what saveAccount stores.
                            handleSignInResult(response, password);
                        } else {
                            handleLogInResult(response, password);
                        }
                    } else {
                        ServerRequests.showInvalidResponse(requestSuccess,
                                responseCode);
                    }
                    btRegister.setDisabled(false);
                }
            };

            if (isRegisterPage) {
                sendRegister(username, password, cb);
            } else {
                checkVersionAndLogIn(username, password, cb, btRegister);
            }
        }
    }

    /**
     * Logs in only after the version check reports the latest version, and only when isSiCorrect
     * holds; otherwise it shows the update-application message instead. The callback is sent with
     * logIn2 on the latest version, or on a new version that does not need an application update.
     */
    private void checkVersionAndLogIn(final String username,
            final String password, final ResponseCallback cb, final Button btRegister) {
        // Log in only once the server reports this is the latest version
        if (GameContext.runSpecific.isSiCorrect()) {
            ServerRequests.checkForNewVersion("login", pendingRequests,
                    new HttpCheckNewVersionHandler() {

                        @Override
                        public void latestVersion() {
                            ServerRequests.logIn2(username, password, cb);
                        }

                        @Override
                        public void failedToCheckNewVersion(int responseCode) {
                            btRegister.setDisabled(false);
                            // No request will use cb on this path, so it is removed from
                            // pendingRequests here.
                            cb.removePending();

                            if (C.SHOW_SERVER_RESPONSE_CODE) {
                                UiUtils.showToast(
                                        GameContext.t.cant_connect_to_server,
                                        "ResponseCode: ", responseCode);
                            } else {
                                UiUtils.showToast(GameContext.t.cant_connect_to_server);
                            }
                        }

                        @Override
                        public void hasNewVersion(boolean needUpdateApplication,
                                boolean needUpdateData) {
                            // needUpdateData is not consulted. Unless the application needs an
                            // update, this proceeds straight to log-in.
                            if (needUpdateApplication) {
                                GameContext.sceneManager
                                        .pushScene(new MessageScene(
                                                GameContext.t.update_application,
                                                GameContext.t.update_application_to_login,
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        GameFlowUtils
                                                                .gotoUpdateGameApplication();
                                                    }
                                                }));
                                // The log-in request is dropped here. The user is left on the
                                // message scene, whose action opens the application update.
                                cb.removePending();
                            } else {
                                latestVersion();
                            }
                        }
                    });
        } else {
            GameContext.sceneManager
                    .pushScene(new MessageScene(
                            GameContext.t.update_application,
                            GameContext.t.update_application_to_login,
                            new Runnable() {
                                @Override
                                public void run() {
                                    GameFlowUtils
                                            .gotoUpdateGameApplication();
                                }
                            }));
        }
    }

    /**
     * Registration skips the version check and depends only on isSiCorrect.
     */
    private void sendRegister(String username, String password,
            ResponseCallback cb) {

        if (GameContext.runSpecific.isSiCorrect()) {
            ServerRequests.register(username, password, cb);
        } else {
            GameContext.sceneManager
                    .pushScene(new MessageScene(
                            GameContext.t.update_application,
                            GameContext.t.update_application_to_login,
                            new Runnable() {
                                @Override
                                public void run() {
                                    GameFlowUtils
                                            .gotoUpdateGameApplication();
                                }
                            }));
        }
    }

    /**
     * On errorcode 0, the profile JSON in result.config replaces the local profile only if its
     * highestGameCodeVersion is at most C.GAME_CODE_VERSION. Otherwise the local profile stays in place.
     */
    private void handleLogInResult(String response, String password) {
        try {
            UserLogInResultHttp result = ServerRequests.fromJson(
                    UserLogInResultHttp.class, response);
            if (result.errorcode == 0) {
                Profile loadedProfile = ServerRequests.fromJson(Profile.class,
                        result.config);

                // A profile saved by a newer game version is not loaded
                boolean hasAlreadyUsedHighProfile = loadedProfile.highestGameCodeVersion > C.GAME_CODE_VERSION;
                boolean hasAlreadyUsedLowProfile = !hasAlreadyUsedHighProfile;

                boolean data_loaded = true;

                if (hasAlreadyUsedLowProfile) {
                    // loadFromString can return false. Then the local profile is kept, a toast is
                    // shown and updateProfile is called.
                    data_loaded = data_loaded
                            && GameContext.profileSaver.loadFromString(result.config);
                } else {
                    data_loaded = false;
                }

                if (data_loaded) {
                    // The loaded profile becomes the current profile before saveAccount, so the
                    // credentials and version bounds are written onto it and saved.
                    GameContext.profile = GameContext.profileSaver.getData();
                    saveAccount(result.user_id, result.user_name, password);
                    UiUtils.showToast(GameContext.t.log_in_successful);

                    // Send confirm message to server
                    {
                        // The confirmation reply is only logged; it never changes the UI or the
                        // profile.
                        ResponseCallback cb = new ResponseCallback(
                                pendingRequests) {
                            @Override
                            protected void run() {

                                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                                    // Hooray we get response OK!
                                    Log2.info(
                                            "login confirm to server response: ",
                                            response);
                                } else {
                                    Log2.warning("login confirm to server failed");
                                }
                            }
                        };
                        ServerRequests.logIn2ConfirmOk(cb);
                    }

                    // closeScene runs before onSuccess, so the callback runs with this scene
                    // already closed.
                    closeScene();

                    if (onSuccess != null) {
                        onSuccess.run();
                    }
                } else {
                    if (hasAlreadyUsedHighProfile) {
                        UiUtils
                                .showMessageDialog(
                                        GameContext.t.new_profile_in_old_version_title,
                                        GameContext.t.new_profile_in_old_version_description,
                                        new Runnable() {
                                            // The dialog action opens the store's update URL from
                                            // runSpecific.
                                            @Override
                                            public void run() {
                                                GameContext.runSpecific
                                                        .gotoUrl(GameContext.runSpecific.store.updateUrl);
                                            }
                                        });
                    } else {
                        Log2.warning(
                                "can not load profile from string when log in, string: ",
                                result.config);
                        UiUtils
                                .showToast(GameContext.t.cant_load_profile_user_current);

                        ServerRequests.updateProfile();
                    }
                }

            } else {
                switch (result.errorcode) {
                case 5:
                    // Server database error
                    UiUtils.showToast(GameContext.t.database_error);
                    break;

                case 10:
                    // Invalid user name or password
                    UiUtils.showToast(GameContext.t.invalid_username_password);
                    break;
                case 9:
                    // User name is banned
                    UiUtils.showToast(GameContext.t.username_is_bannded_can_not_login);
                    break;
                case 11:
                    // Can't load profile data on server
                    UiUtils.showToast(GameContext.t.cant_load_profile_data_on_server);
                    break;

                case 12:
                    // Can't log in, need to log out first in other device.
                    UiUtils.showMessageDialog(
                            GameContext.t.can_not_log_in,
                            GameContext.t.log_out_before_log_in);
                    break;

                // The toast shows the current client token before retrieveServerToken is called.
                // The user has to submit again afterwards.
                case HttpErrorCodes.ERROR_CODE_INVALID_CLIENT_TOKEN:
                    // Invalid token!!!
                    UiUtils.showToast(GameContext.t.invalid_token(GameContext.config.clientToken));
                    ServerRequests.retrieveServerToken();
                    break;

                case 2:
                    // Device is banned
                    UiUtils.showToast(GameContext.t.device_is_banned_cant_register);
                    break;

                default:
                    // Unknown
                    UiUtils.showToast(GameContext.t.unknown_return_code(result.errorcode));
                }
            }
        } catch (Exception e) {
            // Errors are caught here, so the callback still enables the submit button after a
            // malformed reply.
            Log2.error("Error while processing log in result", e);
            System.out.println("examplestudio: Error while processing log in result "
                    + e.toString());
            UiUtils.showToast(GameContext.t.unknown_error_when_login);
        }
    }

    /**
     * On errorcode 0 the account is saved and the current local rating is sent with updateRating
     * before the scene closes. onSuccess then runs, and only after that are the partner
     * notification and the analytics event sent. Other codes map to toasts.
     */
    private void handleSignInResult(String response, String password) {
        try {
            UserSignInResultHttp result = ServerRequests.fromJson(
                    UserSignInResultHttp.class, response);
            if (result.errorcode == 0) {
                saveAccount(result.user_id, result.user_name, password);
                ServerRequests.updateRating(GameContext.profile.rating.get());
                UiUtils.showToast(GameContext.t.sign_in_successful);
                closeScene();

                if (onSuccess != null) {
                    onSuccess.run();
                }

                ServerRequests.sendRegisterInfoToPartner(result.user_id,
                        result.user_name);
                AnalyticsEvents.registerOk();
            } else {
                // Fail to register
                switch (result.errorcode) {
                case 2:
                    // Device cannot create new account
                    UiUtils.showToast(GameContext.t.device_is_banned_cant_register);
                    break;
                case 3:
                    // Violate user name rules
                    UiUtils.showToast(GameContext.t.username_is_not_acceptable);
                    break;
                case 4:
                    // Server response: Device has already created too much
                    // account
                    UiUtils.showToast(GameContext.t.device_created_too_much_account);
                    break;
                case 5:
                    // Database error
                    UiUtils.showToast(GameContext.t.database_error);
                    break;
                case 1:
                    // User name already exists
                    UiUtils.showToast(GameContext.t.username_already_exist);
                    break;
                // Code 6 is handled with no message.
                case 6:
                    break;
                case 7:
                    UiUtils.showToast(GameContext.t.username_too_short);
                    break;
                case 8:
                    UiUtils.showToast(GameContext.t.username_too_long);
                    break;
                case HttpErrorCodes.ERROR_CODE_INVALID_CLIENT_TOKEN:
                    // Invalid token!!!
                    UiUtils.showToast(GameContext.t.invalid_token(GameContext.config.clientToken));
                    ServerRequests.retrieveServerToken();
                    break;

                default:
                    // Unknown
                    UiUtils.showToast(GameContext.t.unknown_return_code(result.errorcode));
                }
            }
        } catch (Exception e) {
            // Errors are caught here for the same reason as in handleLogInResult, so the button is
            // enabled again.
            Log2.error("Error while processing register result", e);
            UiUtils.showToast(GameContext.t.unknown_error_when_register);
        }
    }

    @Override
    public boolean back() {
        // Pending requests are finished before the scene goes back, so no callback acts on the
        // closed scene later.
        pendingRequests.finishAllPending();

        return super.back();
    }

    @Override
    public void create() {
        super.create();

        pageStack = new JPageStack();
        // Log-in is added first, so it is the page shown unless startOnRegister advances the
        // stack.
        pageStack.addPage(GameContext.t.log_in, createPage(false));
        pageStack.addPage(GameContext.t.register, createPage(true));

        board.add(pageStack).expand().fill();

        if (startOnRegister) {
            pageStack.nextPage();
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        // The executor is released after the parent's dispose.
        pendingRequests.dispose();
    }

    @Override
    public void focus() {
        super.focus();

        // While this scene has focus, the top super bar and the banner ad are hidden.
        GameContext.topUi.superBar.hide();
        AdsManager.hideBanner();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag bag = super.requireResources();

        // The group is empty, so this scene needs no resources beyond the parent's bag.
        ResourceGroup group = new ResourceGroup();

        bag = GameContext.resourceManager.append(bag, group);
        return bag;
    }

    @Override
    public void update(float dt) {
        super.update(dt);

        // Ticking the executor every frame is what lets queued ResponseCallbacks run.
        pendingRequests.update(dt);
    }
}
