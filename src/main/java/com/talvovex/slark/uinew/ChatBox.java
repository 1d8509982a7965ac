/*
 * Builds a chat panel with a scrolling message list above a text field and a send button, laid out
 * as a two-column table. Pressing the button or submitting the field runs sendMessage, which
 * normalises the text and passes it to the registered ChatBoxListener only while the shared
 * cooldown in GameContext.GameState.chatcoolDownTimer is at or below zero. A send sets that timer
 * to ten and disables the button. update must be called every frame to count the timer down and
 * re-enable the button. Incoming lines arrive through addChat, which masks matched words before
 * adding a coloured label.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.jarvis.utils.ActorUtils;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.utils.UiUtils;

import java.util.regex.Pattern;

public class ChatBox extends Table {
    private final static String CENSOR_MASK = "***";
    /**
     * Case-insensitive alternation of substrings with no word boundaries, so addChat replaces
     * every match with CENSOR_MASK, including matches inside longer words.
     */
    private final static Pattern PROFANITY_PATTERN = Pattern.compile("(?i)(hack|fuck|ass|butt|bitch|dick|cock|pussy|cheat|mod|apk|speedhack|gay|sex|porn|hentai|blowjob|nude|naked|boobs|tits|cum|onlyfans|cocaine|heroin|ketamine|lồn|địt|cặc|đĩ)");
	private Table messageTable;
	private Table chatContainer;
	private ScrollPane scrollPane;
	private TextField textField;
	private Button button;
	private final float defaultPadding = 10f;
	private ChatBoxListener listener;
	private final Color tempColor = new Color();
	private FocusNavigator navigator;
	private float fadeTime = 0f;
	/**
	 * Set only by hideChatBox and never cleared; update then keeps the button disabled even after
	 * the cooldown ends.
	 */
	private boolean hidden = false;

    public interface ChatBoxListener {
        public void chatSend(String message);
    }

    public ChatBox() {
        this(null);
    }

    public ChatBox(FocusNavigator navigator) {
        this.navigator = navigator;

        setup();
    }

    private void addToNavigator(Actor actor) {
        if (navigator != null) navigator.add(actor);
    }

    /**
     * The field is cleared before any check, so text typed during the cooldown or with no listener
     * set is dropped. The text is cut to 256 characters before whitespace is stripped, so the sent
     * text can be shorter: "  hi\n  there " becomes "  hi  there ", then "hi  there", then "hi
     * there".
     */
    private void sendMessage() {
        String message = textField.getText();
        if (message.length() > 0) {
            textField.setText("");
            // limit message to maximum 256 characters
            if (message.length() > 256) message = message.substring(0, 256);
            // This regex matches newlines (\n), carriage returns (\r), and tabs (\t).
            message = message.replaceAll("[\\n\\t\\r]", "").trim().replaceAll("\\s+", " ");
            if (message.length() > 0 && listener != null) {
                if (GameContext.GameState.chatcoolDownTimer <= 0f) {
                    listener.chatSend(message);
                    startCooldown();
                }
            }
        }
    }

	private void startCooldown() {
        // The timer is a static field shared by every ChatBox and is reduced by the dt passed to
        // update.
        GameContext.GameState.chatcoolDownTimer = 10f;
		button.setDisabled(true);
	}

    private void setup() {
        messageTable = GameContext.ui.createTable().bottom().left();

        scrollPane = GameContext.ui.createScrollPane(true, messageTable);

        textField = GameContext.ui.createTextField();
        textField.setMessageText(GameContext.t.tap_to_type);

        button = GameContext.ui.createTextButton(GameContext.t.send);

        chatContainer = GameContext.ui.createTable();
        chatContainer.top().left();

        chatContainer.add(scrollPane).top().left().expand().fill().pad(defaultPadding).padLeft(5f);

        add(chatContainer).expand().fill().colspan(2).pad(15f);
        row().spaceTop(5f);
        add(textField).expandX().fill().padLeft(15f).padBottom(15f);
        add(button).spaceLeft(5f).padRight(15f).padBottom(15f);

        button.addListener(new ChangeListener() {
            @Override public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                UiUtils.doneTextField(textField);
		        sendMessage();
            }
        });

		// A box built while another box's cooldown is still running starts with its button
		// disabled.
		if (GameContext.GameState.chatcoolDownTimer > 0) {
			button.setDisabled(true);
		} else {
			button.setDisabled(false);
		}
        addToNavigator(button);

        // Submitting from the keyboard also sends; the field joins the navigator after the button.
        UiUtils.setupTextField(textField, GameContext.t.send, new Runnable() {
            @Override public void run () {
                sendMessage();
            }
        });
        addToNavigator(textField);
    }

    /**
     * A null message skips filtering and goes to the formatter unchanged. Color.set(int) reads the
     * value as RGBA8888, so the default -1 (all bits set) is opaque white. tempColor is reused for
     * every label because Actor.setColor copies the values.
     */
    public void addChat(String name, String message, int color) {
		// filter the message using the profanity pattern
        String filteredMessage = message;
        if (message != null) {
            filteredMessage = PROFANITY_PATTERN.matcher(message).replaceAll(CENSOR_MASK);
        }

		Actor label = GameContext.ui.createLabel(GameContext.t.a_colon_b_tmp(name, filteredMessage), Align.left, true);
        label.setColor(tempColor.set(color));
        messageTable.add(label).left().expandX().fill().padLeft(10f).padBottom(5f).padRight(10f);
        // Each message gets its own row, with 2 pixels above the next one.
        messageTable.row().spaceTop(2f);
    }

	public void addChat(String name, String message) {
		addChat(name, message, -1);
	}

	/**
	 * Hides the message list, the button and the field, but the scroll pane and container keep
	 * their space in the layout.
	 */
	public void hideChatBox() {
		if (messageTable != null) {
			messageTable.setVisible(false);
		}
        if (button != null) {
			button.setVisible(false);
		}
		if (textField != null) {
			textField.setDisabled(true);
			textField.setVisible(false);
		}
		hidden = true;
	}

    public boolean isScrollAtEnd() {
        // Exact comparison: true only when the pane is scrolled fully to the bottom.
        return scrollPane.getScrollPercentY() == 1f;
    }

    public void scrollToEnd() {
        // Validating first lays out newly added rows, so 1f refers to the new bottom rather than
        // the old one.
        ActorUtils.validateAll(this);
        scrollPane.setScrollPercentY(1f);
    }

    public void setChatBackground(Drawable drawable) {
        chatContainer.setBackground(drawable);
        // Padding is removed so the background reaches the container's edges.
        chatContainer.pad(0f);
    }

    public void setListener(ChatBoxListener l) {
        listener = l;
    }

    /**
     * The steps run in order: count down, enable when the timer is at or below zero, then let
     * hidden override. For example, a timer at 0.5 with dt 0.6 drops to -0.1 and the button is
     * enabled in the same frame.
     */
    public void update(float dt) {
        if (GameContext.GameState.chatcoolDownTimer > 0f) {
            GameContext.GameState.chatcoolDownTimer -= dt;
        }
        // Checked on every update, so a box also re-enables when another box ran the shared timer
        // out.
        if (GameContext.GameState.chatcoolDownTimer <= 0f) {
			button.setDisabled(false);
        }

		if (hidden) {
			button.setDisabled(true);
		}
    }
}
