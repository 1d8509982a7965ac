/*
 * Shows the detail view for one auction lot: name, item slot, highest bid, the player's bid, a
 * bid-amount stepper, a bid button, an optional buyout button and a bid-history button pinned to
 * the top-right corner. Set fills everything from a lot. It also sets the stepper's range from the
 * player's funds, decides whether bidding is enabled and whether a buyout price is offered. Button
 * taps are forwarded through IBidPanelTask with the lot and the button tapped. Set must run before
 * the buttons are used, because their listeners read bidItem and the buyout listener dereferences
 * it.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.AuctionHouseInfoHttp.AuctionHouseBidItem;
import com.talvovex.slark.scenes.AuctionHouseScene;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

public class AuctionHouseBidPanel extends Table {
	private ResourceBag resourceBundle;
	private ResourceBag uiResourceBundle;
	private Label nameLabel;
	private ItemSlot itemView;
	/**
	 * Callback target for all four buttons; each listener checks it for null and then does
	 * nothing.
	 */
	public IBidPanelTask BidPanelTasks;
	private AuctionHouseBidItem bidItem;
	private LabelWithIcon highestBidLabel;
	private LabelWithIcon yourBidLabel;
	private BidValueSelector bidValueSelector;
	private LabelWithIcon buyoutLabel;
	private Button buyButton;

	public AuctionHouseBidPanel(
		ResourceBag resourceBundle,
		ResourceBag uiResourceBundle,
		FocusNavigator focusNavigator) {
		this.resourceBundle = resourceBundle;
		this.uiResourceBundle = uiResourceBundle;
		nameLabel = GameContext.ui.createLabel();
		itemView = new ItemSlot<DynamicIndex.CommonEntry>(null, 0);
		itemView.setDynamicBag(resourceBundle);
		itemView.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				UiUtils.showDataDetails(itemView.getData(), 0);
			}
		});
		
		highestBidLabel = new LabelWithIcon("",GameContext.ui.getLabelStyleNormal(),new Image());
		yourBidLabel = new LabelWithIcon("",GameContext.ui.getLabelStyleNormal(),new Image());
		
		bidValueSelector = new BidValueSelector(uiResourceBundle, focusNavigator);
		// The stepper gets a nine-patch frame with 10-unit borders on each side, cut from the UI
		// bag.
		bidValueSelector.setBackground(
		    new NinePatchDrawable(
		            new NinePatch(
		                    uiResourceBundle.get(GameContext.gameRoot.checkFrame,TextureRegion.class),
		                    10, 10, 10, 10)));
		Button.ButtonStyle style;
		
		style = new Button.ButtonStyle();
		style.up = new TextureRegionDrawable(uiResourceBundle.get(GameContext.gameRoot.bidHistoryButton, TextureRegion.class));
		style.down = new TextureRegionDrawable(uiResourceBundle.get(GameContext.gameRoot.bidHistoryButtonTouch, TextureRegion.class));
		showBidLogsBtn = GameContext.ui.createButtonWith(style);
		showBidLogsBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(BidPanelTasks != null)
				{
					BidPanelTasks.onShowLogsBtnClick(bidItem, showBidLogsBtn);
				}
			}
		});
		focusNavigator.add(showBidLogsBtn);
		
		style = new Button.ButtonStyle();
		style.up = new TextureRegionDrawable(uiResourceBundle.get(GameContext.gameRoot.bidButton, TextureRegion.class));
		style.down = new TextureRegionDrawable(uiResourceBundle.get(GameContext.gameRoot.bidButtonDown, TextureRegion.class));
		style.disabled = new TextureRegionDrawable(uiResourceBundle.get(GameContext.gameRoot.bidButtonDisabled, TextureRegion.class));
		// A disabled libGDX Button does not fire change events, so this separate ClickListener is
		// attached while bidBtn is disabled to still report taps through onBidBtnDisabledClick.
		disabledBidClickListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(BidPanelTasks != null)
				{
					BidPanelTasks.onBidBtnDisabledClick(bidItem, bidBtn);
				}
			}
			
		};
		bidBtn = GameContext.ui.createButtonWith(style);
		bidBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(BidPanelTasks != null)
				{
					// The stepper's float value is cast to int, so any fraction is dropped before
					// the callback.
					BidPanelTasks.onBidBtnClick(bidItem, (int)bidValueSelector.getValue(),bidBtn);
				}
			}
		});
		focusNavigator.add(bidBtn);
		
		buyoutLabel = GameContext.ui.createStellaLabelLarge(0);
		
		// The buyout button starts hidden and disabled; only Set turns it on for a lot that can be
		// bought out.
		buyButton = GameContext.ui.createButton();
        buyButton.add(buyoutLabel);
        buyButton.setDisabled(true);
        buyButton.setVisible(false);
        buyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
            	if(BidPanelTasks != null)
				{
            		// The buyout conditions from Set are checked again at tap time and the price
            		// is recomputed from the current bid; if neither branch matches, no callback
            		// is made.
            		if(bidItem.item_details.type.equals("equipment") && bidItem.currency.equals("stella") && AuctionHouseScene.checkItemInTheBuyableList(bidItem.item_details.lid))
            		{
            			int price = equipmentBuyoutPrice(bidItem.item_details.lid, bidItem.current_bid);
            			BidPanelTasks.onBuyBtnClick(bidItem, price, buyButton);
            		}else if(bidItem.item_details.type.equals("hero") && bidItem.currency.equals("stella") && AuctionHouseScene.checkHeroInTheBuyableList(bidItem.item_details.lid))
            		{
            			int price = heroBuyoutPrice(bidItem.item_details.lid, bidItem.current_bid);
            			BidPanelTasks.onBuyBtnClick(bidItem, price, buyButton);
            		}
				}
            }
        });
        focusNavigator.add(buyButton);

		// The table has two columns: name, slot, stepper and buttons span both, while each bid
		// label sits beside its caption.
		top();
		add(nameLabel).colspan(2).row();
		add(itemView).expand().colspan(2).size(128f).row();
		add(GameContext.ui.createLabel(GameContext.translations.auction_highest));
		add(highestBidLabel).row();
        add(GameContext.ui.createLabel(GameContext.translations.auction_your));
        add(yourBidLabel).row();
        
        add(bidValueSelector).colspan(2).expand().fillX().padLeft(20f).padRight(20f).row();
        add(bidBtn).colspan(2).expand().row();
        add(buyButton).colspan(2).expand();
        
        // Pinned to the top-right corner through a fill-parent container instead of a table cell
        Container<Button> showBidLogsBtnContainer = new Container<Button>(showBidLogsBtn);
		showBidLogsBtnContainer.setFillParent(true);
		showBidLogsBtnContainer.align(Align.topRight);
		showBidLogsBtnContainer.padTop(20f);
		showBidLogsBtnContainer.padRight(20f);
        addActor(showBidLogsBtnContainer);
	}
	
	/**
	 * A stepper holding a bid amount between minValue and maxValue, moved by step with the down
	 * and up buttons on either side of the value label.
	 */
	public class BidValueSelector extends Table
	{
		private EncryptedFloat value = new EncryptedFloat(0f);
		private EncryptedFloat maxValue = new EncryptedFloat(0f);
		private EncryptedFloat minValue = new EncryptedFloat(0f);
		private EncryptedFloat step = new EncryptedFloat(0f);
		private LabelWithIcon valueLabel;
		private ResourceBag resourceBundle;
		private Button upButton;
		private Button downButton;
		private Image icon;
		
		public BidValueSelector(ResourceBag resourceBundle, FocusNavigator focusNavigator)
		{
			this.resourceBundle = resourceBundle;
			valueLabel = new LabelWithIcon("",GameContext.ui.getLabelStyleLarge(),new Image((Drawable)null,Scaling.fit));
			
			icon = new Image();
			Table viewLayout = GameContext.ui.createTable();
			viewLayout.add(icon);
			viewLayout.add(valueLabel);
				
			Button.ButtonStyle style;
			
			style = new Button.ButtonStyle();
			style.up = new TextureRegionDrawable(resourceBundle.get(GameContext.gameRoot.bidUpButton, TextureRegion.class));
			style.down = new TextureRegionDrawable(resourceBundle.get(GameContext.gameRoot.bidUpButtonTouch, TextureRegion.class));
			upButton = GameContext.ui.createButtonWith(style);
			upButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					onUpBidClick();
				}
			});
			focusNavigator.add(upButton);
			
			style = new Button.ButtonStyle();
			style.up = new TextureRegionDrawable(resourceBundle.get(GameContext.gameRoot.bidDownButton, TextureRegion.class));
			style.down = new TextureRegionDrawable(resourceBundle.get(GameContext.gameRoot.bidDownButtonTouch, TextureRegion.class));
			downButton = GameContext.ui.createButtonWith(style);
			downButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					onDownBidClick();
				}
			});
			focusNavigator.add(downButton);
			
			add(downButton);
			add(viewLayout).expandX().fill();
			add(upButton);
		}
		
		public void SetIcon(TextureRegionDrawable drawable)
		{
			icon.setDrawable(drawable);
		}
		
		/**
		 * curVal is not clamped here; if it is already above maxVal, the value turns red through
		 * updateNewValue.
		 */
		public void SetValue(float minVal, float maxVal, float curVal, float stepVal, String currency)
		{
			minValue.set(minVal);
			maxValue.set(maxVal);
			value.set(curVal);
			step.set(stepVal);
			
			((Image)valueLabel.getIcon()).setDrawable(CurrencyUtils.getCurrencyDrawable(currency));
			valueLabel.layout();
			
			// With a current bid of 100, step 10, funds 50 and a previous bid of 30, Set passes
			// min 110, max 80 and value 110, so 110 > 80 shows the value in red.
			updateNewValue(value.get() > maxValue.get());
		}
		
		public float getValue()
		{
			return value.get();
		}
		
		public void onDownBidClick()
		{
			// A step is applied only if the result stays within [minValue, maxValue]. In the red
			// example, 110 - 10 = 100 is above the max of 80, so the value stays at 110; when min
			// exceeds max, neither button changes it.
			float newVal = value.get() - step.get();
			if(newVal <= maxValue.get() && newVal >= minValue.get())
			{
				value.set(newVal);
				updateNewValue(false);
			}
		}
		
		public void onUpBidClick()
		{
			float newVal = value.get() + step.get();
			if(newVal <= maxValue.get() && newVal >= minValue.get())
			{
				value.set(newVal);
				// Steps always pass false, so a successful step turns the value green.
				updateNewValue(false);
			}
		}
		
		/**
		 * The value is cast to long before formatting; the flag only chooses red when true and
		 * green otherwise, and is written to the debug log.
		 */
		public void updateNewValue(boolean noEnoughStella)
		{
			valueLabel.setText(TextFormat.append(TextFormat.niceInteger((long) value.get())));
			Log2.debug("notEnough:",noEnoughStella);
			if(noEnoughStella == true)
			{
				valueLabel.getLabel().setColor(Color.RED);
			}
			else
			{
				valueLabel.getLabel().setColor(Color.GREEN);
			}
		}
	}
	
	/**
	 * lid is unused here. The price is four times the bid, rounded up to a multiple of 10: a bid
	 * of 1234 gives 4936, which becomes 4940.
	 */
	private int heroBuyoutPrice(String lid, int bidPrice)
	{
		int price = bidPrice * 4;
		return roundUpTo10(price);
	}
	
	/**
	 * The default is four times the bid. One lid uses 25 times the bid, and three lids use 1.2
	 * times, truncated to int before rounding: a bid of 1001 gives 1201.2, then 1201, then 1210.
	 */
	private int equipmentBuyoutPrice(String lid, int bidPrice)
	{
		int price = bidPrice * 4;
		if(lid.equals("ewar070"))
		{
			price = bidPrice * 25;
		}else if(lid.equals("ew069") || lid.equals("ewa069") || lid.equals("ee069"))
		{
			price = (int) (bidPrice * 1.2);
		}

		return roundUpTo10(price);
	}
	
	/**
	 * Integer division rounds up after adding 9: 123 becomes 132 / 10 = 13, then 130, while an
	 * exact multiple such as 120 stays 120.
	 */
	public static int roundUpTo10(int num) {
        return (num + 9) / 10 * 10;
    }
	
	/**
	 * Attached to bidBtn only while bidding is disabled; Set adds and removes this same instance.
	 */
	private ClickListener disabledBidClickListener;
	public Button showBidLogsBtn;
	public Button bidBtn;

	/**
	 * A null lot returns at once and leaves the panel showing the previous lot.
	 */
	public void Set(AuctionHouseBidItem bidItem) {

	    if(bidItem == null)
	        return;

        this.bidItem = bidItem;
        AuctionHouseBidItem.AuctionHouseItemDetails details = bidItem.item_details;

        DynamicIndex.CommonEntry obj = null;

        ResourceGroup group = new ResourceGroup();

        // As in the list row, only four type strings are resolved; other types leave the slot and
        // name unchanged while the bid fields below still update.
        if(details.type.equals("hero"))
        {
            DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(details.lid);
            obj = hero;
            ResourceCollector.heroUi(group, hero);
        }
        else if(details.type.equals("equipment"))
        {
            DynamicIndex.Equipment equipment = GameContext.dynamicIndex.getEquipment(details.lid);
            obj = equipment;
            ResourceCollector.equipmentUi(group, equipment);
        }
        else if(details.type.equals("unit"))
        {
            DynamicIndex.Unit u = GameContext.dynamicIndex.getUnit(details.lid);
            obj = u;
            ResourceCollector.unitUi(group, u);
        }
        else if(details.type.equals("cosmetic"))
        {
            DynamicIndex.Cosmetic cosmetic = GameContext.dynamicIndex.getCosmetic(details.lid);
            obj = cosmetic;
            ResourceCollector.cosmetic(group, cosmetic);
        }

        GameContext.dynamicManager.append(this.resourceBundle, group);
        this.resourceBundle.finishLoading();

        if(obj != null)
        {
            itemView.setData(obj);
            nameLabel.setText(obj.name);
        }

        // The player's balance in the lot's currency is used only for the stepper's upper bound.
        EncryptedInteger myFund = GameContext.profile.getCurrentResourceByCurrency(bidItem.currency);

		highestBidLabel.setText(TextFormat.append(bidItem.current_bid));
		((Image)highestBidLabel.getIcon()).setDrawable(CurrencyUtils.getCurrencyDrawable(bidItem.currency));

        EncryptedInteger yourPreviousBid = GameContext.profile.getCurrentBidPrice(bidItem.id);
		yourBidLabel.setText(TextFormat.append(yourPreviousBid.get()));
		((Image)yourBidLabel.getIcon()).setDrawable(CurrencyUtils.getCurrencyDrawable(bidItem.currency));

		// The lowest and starting amount is current bid plus step; the upper bound adds the
		// player's previous bid on this lot to their balance.
		bidValueSelector.SetValue(bidItem.current_bid + bidItem.bid_step,
				myFund.get() + yourPreviousBid.get(), 
				bidItem.current_bid + bidItem.bid_step, 
				bidItem.bid_step,
				bidItem.currency);
		
		// Bidding is enabled for any equipment, for a hero or unit only when HeroUtils reports the
		// player lacks that lid, and never for cosmetics or other types. libGDX's addListener
		// skips a listener already attached, so repeated disabled calls do not stack it.
		if(this.bidItem.item_details.type.equals("equipment") 
				|| (this.bidItem.item_details.type.equals("hero") && !HeroUtils.hasHero(this.bidItem.item_details.lid))
				|| (this.bidItem.item_details.type.equals("unit") && !HeroUtils.hasUnit(this.bidItem.item_details.lid)))
		{
			bidBtn.setDisabled(false);
			bidBtn.removeListener(disabledBidClickListener);
		}
		else
		{
			
			bidBtn.setDisabled(true);
			bidBtn.addListener(disabledBidClickListener);
		}
		// A buyout is offered only for lots priced in "stella" whose lid is in the scene's buyable
		// list for equipment or heroes; the label shows the rounded price, computed the same way
		// the button listener computes it.
		if(this.bidItem.item_details.type.equals("equipment") && this.bidItem.currency.equals("stella")
		        && AuctionHouseScene.checkItemInTheBuyableList(this.bidItem.item_details.lid))
		{
			int price = equipmentBuyoutPrice(this.bidItem.item_details.lid, this.bidItem.current_bid);
			buyoutLabel.getLabel().setText(GameContext.translations.buyout + " " + TextFormat.niceInteger(price));
			buyButton.setVisible(true);
			buyButton.setDisabled(false);
		}
		else if(this.bidItem.item_details.type.equals("hero") && this.bidItem.currency.equals("stella")
				&& AuctionHouseScene.checkHeroInTheBuyableList(this.bidItem.item_details.lid))
		{
			int price = heroBuyoutPrice(this.bidItem.item_details.lid, this.bidItem.current_bid);
			buyoutLabel.getLabel().setText(GameContext.translations.buyout + " " + TextFormat.niceInteger(price));
			buyButton.setVisible(true);
			buyButton.setDisabled(false);
		}
		else
		{
			buyButton.setVisible(false);
			buyButton.setDisabled(true);
		}
	}
	public interface IBidPanelTask
	{
		public void onBidBtnDisabledClick(AuctionHouseBidItem bidItem, Button bidBtn);
		public void onShowLogsBtnClick(AuctionHouseBidItem bidItem, Button showLogsBtn);
		public void onBidBtnClick(AuctionHouseBidItem bidItem, Integer bidPrice, Button bidBtn);
		public void onBuyBtnClick(AuctionHouseBidItem bidItem, Integer buyPrice, Button buyBtn);
	}
}
