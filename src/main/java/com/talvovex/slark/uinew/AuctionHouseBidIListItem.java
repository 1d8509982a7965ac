/*
 * Shows one auction lot as a selectable list row: an item slot, the item's name, the current bid
 * and the player's own bid, all inside one button. Set fills the row from a lot. It looks up the
 * lot's catalogue entry, loads that entry's UI resources and picks the row's style and colours
 * from the player's bid. Tapping the row passes its lot to OnSelectItem, and tapping the slot
 * opens the entry's details. setButtonGroup lets a list of rows share one checked state, and Set
 * can re-check the row that matches a given selected lot.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.AuctionHouseInfoHttp;
import com.talvovex.slark.http.model.AuctionHouseInfoHttp.AuctionHouseBidItem;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;
import com.talvovex.jarvis.text.TextFormat;

public class AuctionHouseBidIListItem extends Table {
	/**
	 * Public callback fired from selectButton's change listener; it may stay null, and then a tap
	 * only changes the button's checked state.
	 */
	public ISelectItem OnSelectItem;
	private ResourceBag resourceBundle;
	private ItemSlot itemView;
	private AuctionHouseBidItem bidItem;
	private LabelWithIcon bidValueLabel;
	private LabelWithIcon myBidLabel;
	/**
	 * Set swaps these three styles onto selectButton; defaultStyle is only the style the button is
	 * built with.
	 */
	Button.ButtonStyle leadingStyle;
	Button.ButtonStyle outbidStyle;
	Button.ButtonStyle defaultStyle;
	private Label nameLabel;
	private Button selectButton;
	
	public AuctionHouseBidIListItem(
			ResourceBag resourceBundle,
			Button.ButtonStyle defaultStyle,
			Button.ButtonStyle leadingStyle, 
			Button.ButtonStyle outbidStyle,
			FocusNavigator focusNavigator) {
		this.resourceBundle = resourceBundle;
		this.leadingStyle = leadingStyle;
		this.outbidStyle = outbidStyle;
		this.defaultStyle = defaultStyle;
		// The slot starts with no entry; its listener reads getData() at tap time, so it shows
		// whatever Set last stored.
		this.itemView = new ItemSlot<DynamicIndex.CommonEntry>(null,0);
		this.itemView.setDynamicBag(resourceBundle);
		this.itemView.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				UiUtils.showDataDetails(itemView.getData(),0);
			}
		});
		
		bidValueLabel = new LabelWithIcon("",GameContext.ui.getLabelStyleNormal(),new Image((Drawable)null,Scaling.fit));
		bidValueLabel.setReverse(true);
		
		myBidLabel = new LabelWithIcon("",GameContext.ui.getLabelStyleNormal(),new Image((Drawable)null,Scaling.fit));
		myBidLabel.setReverse(true);
		
		nameLabel = GameContext.ui.createLabel();

		nameLabel.setTouchable(Touchable.disabled);
		
		selectButton = GameContext.ui.createButtonWith(defaultStyle);
		// bidItem is read when the tap happens, so the callback gets null if Set has not run yet.
		selectButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(OnSelectItem != null)
				{
					OnSelectItem.selectItem(bidItem);
				}
			}
		});
		focusNavigator.add(selectButton);
		
		// The row is the 96-unit slot, then the name taking spare width, then a column with the
		// current bid above the player's bid; it is nested in selectButton, so a tap anywhere on
		// the row selects it.
		Table layoutItem = GameContext.ui.createTable();
		layoutItem.add(itemView).space(10f).size(96f);
		layoutItem.add(nameLabel).expandX().fill();
		
		Table layoutBid = new Table();
		layoutBid.add(bidValueLabel).left().row();
		layoutBid.add(myBidLabel).left().row();
		
		layoutItem.add(layoutBid);
		selectButton.add(layoutItem).expand().fill();
		selectButton.pad(30f);
		add(selectButton).expandX().fill();
	}

	/**
	 * selectedItem may be null; it is only used to decide whether this row starts checked.
	 */
	public void Set(AuctionHouseBidItem bidItem, AuctionHouseBidItem selectedItem) {
		
		this.bidItem = bidItem;
		Profile profile = GameContext.profile;
		AuctionHouseInfoHttp.AuctionHouseBidItem.AuctionHouseItemDetails details = bidItem.item_details;

		DynamicIndex.CommonEntry obj = null;
		
		ResourceGroup group = new ResourceGroup();
		
		// Only four type strings are matched; any other type leaves obj null and the group empty,
		// so the slot and name keep what they showed before.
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
		
		// The collected resources are appended to the bag and loading is finished before the slot
		// receives its entry below.
		GameContext.dynamicManager.append(this.resourceBundle, group);
		this.resourceBundle.finishLoading();
		
		if(obj != null)
		{
			itemView.setData(obj);
			nameLabel.setText(obj.name);
		}
		
		bidValueLabel.setText(TextFormat.niceInteger(bidItem.current_bid));
		((Image)bidValueLabel.getIcon()).setDrawable(CurrencyUtils.getCurrencyDrawable(bidItem.currency));
		// layout() is called again after the icon drawable changes so the label and icon are
		// re-measured.
		bidValueLabel.layout();
		
		myBidLabel.setText(TextFormat.niceInteger(profile.getCurrentBidPrice(bidItem.id).get()));
		((Image)myBidLabel.getIcon()).setDrawable(CurrencyUtils.getCurrencyDrawable(bidItem.currency));
		myBidLabel.layout();
		
		// With a current bid of 500 and your bid of 300 the row is outbid: red current bid, outbid
		// style. With your bid at 0 the your-bid label is hidden and the style is left as it was.
		// With your bid at 500 or more the row is leading: current bid hidden, leading style,
		// green your-bid label.
		if(bidItem.current_bid > profile.getCurrentBidPrice(bidItem.id).get())
		{
			if(profile.getCurrentBidPrice(bidItem.id).get() > 0)
			{
				bidValueLabel.getLabel().setColor(Color.RED);
				selectButton.setStyle(outbidStyle);
			}
			else
			{
				myBidLabel.setVisible(false);
			}
		}
		else
		{
			bidValueLabel.setVisible(false);
			selectButton.setStyle(leadingStyle);
			myBidLabel.getLabel().setColor(Color.GREEN);
		}
		
		// Only setChecked(true) is called here; unchecking other rows is left to the ButtonGroup
		// the button belongs to.
		if(selectedItem != null)
		{
			// ids are boxed, so compare by value
			if(selectedItem.id == null ? this.bidItem.id == null : selectedItem.id.equals(this.bidItem.id))
				selectButton.setChecked(true);
		}
	}
	
	/**
	 * Receives the lot of the row whose button changed.
	 */
	public interface ISelectItem
	{
		public void selectItem(AuctionHouseBidItem bidItem);
	}

	/**
	 * A libGDX ButtonGroup allows one checked button by default, so adding every row's button
	 * keeps a single row selected.
	 */
	public void setButtonGroup(ButtonGroup<Button> group) {
		group.add(selectButton);
	}

}
