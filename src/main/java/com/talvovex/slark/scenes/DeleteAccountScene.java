/*
 * Asks the user to type the word Delete before sending an account deletion request to the server.
 * The delete button's listener checks the field and either calls processDeleteAcc or shows a
 * toast. processDeleteAcc disables the button until the response arrives. It passes an OK response
 * to LogOutScene and reports any other result through ServerRequests.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.utils.UiUtils;

import java.net.HttpURLConnection;

/**
 * Scene allows user to remove account.
 */
public class DeleteAccountScene extends BoardScene {

	/**
	 * Kept as a field so the response callback can re-enable it.
	 */
	private TextButton deleteButton;
	
	public DeleteAccountScene() {
		super(0.75f * C.WIDTH, 0.60f * C.HEIGHT);
	}
	
	@Override
	public void create() {
		super.create();
		
		final TextField confirmField = GameContext.ui.createTextField();
		confirmField.setMessageText("Type: Delete");
		
		UiUtils.setupTextField(confirmField, GameContext.t.next, new Runnable() {
			@Override
			public void run() {
				
			}
		});
		
		deleteButton = GameContext.ui.createTextButton("Delete my game account");
		Button cancelButton = GameContext.ui.createTextButton(GameContext.t.cancel);
		
		Table cont = GameContext.ui.createTable();
		cont.add(GameContext.ui.createLabel("You are deleting your game account!")).fill();
		cont.row();
		cont.add(GameContext.ui.createLabel("Type: Delete")).fill().row();
		Cell<TextField> confirmCell = cont.add(confirmField).expandX().fill();
		confirmCell.spaceBottom(10).width(300).row();
		
		// The content spans both columns, so cancel and delete sit side by side beneath it.
		board.add(cont).expand().colspan(2).row();
		board.add(cancelButton).expand().width(250).height(150);
		board.add(deleteButton).expand().width(250);
	
		deleteButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The match is exact and case-sensitive. For example, "delete" or "Delete " is
				// rejected.
				if (confirmField.getText().equals("Delete")) {
				    processDeleteAcc();
				} else {
					UiUtils.showToast("Please type Delete to confirm account deletion.");
		        }
			}
		});
		
		cancelButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				back();
			}
		});
		
		navigator.add(confirmField);
		navigator.add(deleteButton);
		navigator.add(cancelButton);
		navigator.ready(confirmField);
	}
	
    public void processDeleteAcc() {
        // Disabled while the request is pending so repeated taps don't send repeated deletions.
        deleteButton.setDisabled(true);
        ServerRequests.deleteAcc(new ResponseCallback(GameContext.codeExecutor) {

            @Override
            protected void run() {
                // A success needs both a completed request and HTTP 200. For example, a 500
                // response goes to showInvalidResponse.
                if (requestSuccess && responseCode == HttpURLConnection.HTTP_OK) {
                    LogOutScene.processResponse(response, true);
                } else {
                    ServerRequests.showInvalidResponse(requestSuccess, responseCode);
                }
                // Re-enabled after either branch so the user can retry.
                deleteButton.setDisabled(false);
            }
        });
    }

}
