/*
 * A text-entry dialog on ResultBoardScene<String>: a title, a text field showing a hint, and a
 * confirm button. Accepting stores the field's text as the scene result and then closes through
 * back, so a caller reading the result after close gets the typed string. Closing any other way
 * leaves the result null. Both constructors build the same board at half the screen width and 40%
 * of its height, and the board is never fitted to its content.
 */
package com.talvovex.slark.scenes.basic;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.UiUtils;

public class TextInputScene extends ResultBoardScene<String> {

	private final String title;
	private final String hintText;
	private final String buttonText;

	public TextInputScene(String title, String hintText, String buttonText, boolean hasCloseButton) {
		super(C.WIDTH * 0.5f, C.HEIGHT * 0.4f, hasCloseButton);
		this.title = title;
		this.hintText = hintText;
		this.buttonText = buttonText;
	}

	public TextInputScene(String title, String hintText, String buttonText, boolean hasCloseButton,
		boolean outsideClose) {
		super(C.WIDTH * 0.5f, C.HEIGHT * 0.4f, hasCloseButton);
		this.title = title;
		this.hintText = hintText;
		this.buttonText = buttonText;
	}

	@Override
	public void create() {
		super.create();

		Label lblTitle = GameContext.ui.createLabel(this.title);
		final TextField txtContent = GameContext.ui.createTextField();
		txtContent.setMessageText(this.hintText);

		LayoutTable tblA = new LayoutTable();
		tblA.space(40f);

		// The button sits in its own LayoutTable, spaced 40, placed in the board's last row.
		Actor btnConfirm = GameContext.ui.createTextButton(this.buttonText);
		tblA.add(btnConfirm);
		tblA.pack();

		board.add(lblTitle);
		board.row();
		// The field takes the spare space and fills the board's width, with 20 padding all round.
		board.add(txtContent).expand().fillX().pad(20);
		board.row();
		board.add(tblA);

		// One accept routine is shared by the text field setup and the confirm button, so both
		// store the result and close in the same way.
		final Runnable handleAccept = new Runnable() {
			@Override
			public void run() {
				// The result must be stored before back closes the scene, or the caller would read
				// null.
				sceneResult = txtContent.getText();
				back();
			}
		};

		// The text field, the button label and the accept routine go to UiUtils.setupTextField,
		// which receives the same handleAccept the button runs.
		UiUtils.setupTextField(txtContent, buttonText, handleAccept);
		// Focus order goes from the close button (if any, added in super.create) to the field,
		// then to the confirm button.
		navigator.add(txtContent);
		btnConfirm.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The field is finished through doneTextField before its text is read.
				UiUtils.doneTextField(txtContent);
				handleAccept.run();
			}
		});
		navigator.add(btnConfirm);
	}

	@Override
	public void focus() {
		super.focus();
		AdsManager.hideBanner();
	}

	@Override
	public ResourceBag requireResources() {
		// An empty group is appended, so nothing is loaded beyond the parent's bag.
		ResourceBag myBag = super.requireResources();
		ResourceGroup myGroup = new ResourceGroup();
		return GameContext.resourceManager.append(myBag, myGroup);
	}

}
