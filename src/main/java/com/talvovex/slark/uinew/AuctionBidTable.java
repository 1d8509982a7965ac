/*
 * A panel with a session countdown label, a refresh button and a vertically scrolling list of
 * auction bid rows. Pressing refresh runs the caller's reload callback, then disables the button
 * behind a 10-second countdown. When the countdown reaches zero, its listener restores the caption
 * and re-enables the button. SetData stores the items and rebuilds the rows, which take the styles
 * and select callback current at that moment. For that reason, SetDrawable and OnSelectItem should
 * be set before SetData.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.model.AuctionHouseInfoHttp;

public class AuctionBidTable extends Table{
	/**
	 * Shared by every row, so checking one row's button unchecks the others; it is cleared on each
	 * rebuild.
	 */
	private ButtonGroup<Button> buttonGroup;
	private AuctionHouseInfoHttp.AuctionHouseBidItem [] bidItems;
	private ResourceBag resources;
	private Table listTable;	
	/**
	 * Gets the refresh button and is passed to every row it builds.
	 */
	FocusNavigator navigator;
	Button.ButtonStyle styleOne;
	Button.ButtonStyle styleTwo;
	Button.ButtonStyle styleThree;
	public CountdownLabel TimeLbl;
	private CountdownLabel refreshTimer;
	public Button refreshListBtn;
	/**
	 * Copied into each row during rebuild, so a later change only reaches rows built afterwards.
	 */
	public AuctionHouseBidIListItem.ISelectItem OnSelectItem;
	public AuctionBidTable(ResourceBag resources, Drawable backgroundDrawable,FocusNavigator navigator,Runnable reloadData) {
		this.navigator = navigator;
		this.buttonGroup = new ButtonGroup<Button>();	
		this.TimeLbl = new CountdownLabel("Next session start in ");
		this.refreshListBtn = GameContext.ui.createButton();
		this.refreshTimer = new CountdownLabel("");
		this.refreshListBtn.add(refreshTimer);
		refreshTimer.setText(GameContext.translations.refresh);
		this.refreshListBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// A null callback skips the reload, but the cooldown still starts.
				if(reloadData!= null) reloadData.run();
				// Starts a 10-second cooldown; the zero listener below ends it.
				refreshTimer.setRemainSeconds(10L);
				refreshListBtn.setDisabled(true);
			}
		});
		this.navigator.add(refreshListBtn);
		refreshTimer.setZeroListener(new Runnable() {
			
			@Override
			public void run() {
				refreshTimer.setText(GameContext.translations.refresh);
				refreshListBtn.setDisabled(false);
			}
		});
		this.resources = resources;
		Table table = new Table();
		table.setBackground(backgroundDrawable);
		table.pad(15);
		
		this.listTable = new Table();		
		ScrollPane scroll = GameContext.ui.createScrollPane(false,listTable);
		// Horizontal scrolling is off, so rows fill the width and only vertical scrolling remains.
		scroll.setScrollingDisabled(true, false);
		
		// The time label expands to fill the top row next to a fixed 150-wide refresh button; the
		// scroll pane spans both columns below them.
		table.add(this.TimeLbl).expandX();
		table.add(this.refreshListBtn).width(150).fill().row();
		table.add(scroll).colspan(2).expand().fill();
		this.add(table).expand().fill();
	}
	/**
	 * When no items have been set, it does nothing and the old rows stay. Otherwise it clears the
	 * rows and the button group first, so old buttons do not stay in the group.
	 */
	private void rebuildList(AuctionHouseInfoHttp.AuctionHouseBidItem selectedItem){
		if(bidItems != null)
		{
			this.listTable.clearChildren();
			buttonGroup.clear();
			for (AuctionHouseInfoHttp.AuctionHouseBidItem i : bidItems ) {
				  try {
					  AuctionHouseBidIListItem itemui = new AuctionHouseBidIListItem(resources, styleOne, styleTwo, styleThree, this.navigator);
					  itemui.OnSelectItem = this.OnSelectItem;
					  itemui.Set(i,selectedItem);
					  itemui.setButtonGroup(buttonGroup);
					  listTable.add(itemui).expandX().fillX().row();
				} catch (Exception e) {
					Gdx.app.error("AuctionBidTable", "Failed to build bid item row", e);
				}		  
			  }
		}
	}
	public void SetData(AuctionHouseInfoHttp.AuctionHouseBidItem [] bidItems, AuctionHouseInfoHttp.AuctionHouseBidItem selectedItem)
	{
		this.bidItems = bidItems;
		rebuildList(selectedItem);
	}
	public void SetDrawable(Drawable dOne,Drawable dChecked,Drawable dTwo,Drawable dTwoChecked,Drawable dThree,Drawable dThreeChecked)
	{
		// Each style uses the same drawable for up and down, plus its checked drawable.
		styleOne = new Button.ButtonStyle(dOne, dOne, dChecked);
		styleThree = new Button.ButtonStyle(dThree, dThree, dThreeChecked);
		styleTwo = new Button.ButtonStyle(dTwo, dTwo, dTwoChecked);
	}
}
