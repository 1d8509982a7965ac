/*
 * An overlay stage holding app-wide UI pieces: toast messages, touch effects, a currency bar, an
 * invite notifier, a text-field popup and the card game's overlay. The constructor loads the touch
 * and tap-effect resources first and blocks until they are ready. It then builds each component
 * and registers it with the stage. Fonts.init must already have run, because the toast asks for a
 * font.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.ui.topui.TextFieldPopup;
import com.talvovex.jarvis.ui.topui.ToastComponent;
import com.talvovex.jarvis.ui.topui.TopUiStage;
import com.talvovex.jarvis.ui.topui.TouchEffectComponent;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.CardGameTopUi;
import com.talvovex.slark.utils.UiUtils;

public class TopUi extends TopUiStage {

	private ResourceBag resources;

	public final ToastComponent toast;
	public final CurrencyBarUi superBar;
	public final TopUiInviteNotifier notice;
	public final TextFieldPopup textHint;
	public final CardGameTopUi cardGameTopUi;

	public TopUi(Batch batch) {
		super(UiUtils.createUiViewport(), batch);

		// Loading resources
		JResourcePointer[] pointers = new JResourcePointer[2];
		pointers[0] = GameContext.r.touch;
		pointers[1] = GameContext.r.tapEffect;
		resources = GameContext.resourceManager.add(pointers);
		// Blocks until loading finishes, so the resources.get call for the tap effect below
		// succeeds.
		resources.finishLoading();
		
		// Add toast
		toast = new ToastComponent(Fonts.getLargeStroke());
		// The stroked large font plus color2 keeps toasts readable over any background.
		toast.setTextColor(UiStyles.color2);
		
		this.addComponent(toast);
		// touch draw
		this.addComponent(new TouchEffectComponent(
				resources.get(GameContext.r.tapEffect,ParticleEffectPool.class).obtain()));
		
		this.superBar = new CurrencyBarUi();
		this.addComponent(superBar);
		
		notice = new TopUiInviteNotifier();
		this.addComponent(notice);
		
		textHint = new TextFieldPopup(GameContext.ui.textFieldStyle);
		this.addComponent(textHint);

		cardGameTopUi = new CardGameTopUi();
		this.addComponent(cardGameTopUi);
	}

	@Override
	public void dispose() {
		super.dispose();
		// The resource bag is released after the stage, once its components have been disposed.
		resources.dispose();
	}

	@Override
	public void draw() {
		// Debug drawing is set up before the stage renders.
		UiUtils.drawDebugStage(this);
		super.draw();
	}

}
