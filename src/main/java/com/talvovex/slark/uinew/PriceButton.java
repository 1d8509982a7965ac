/*
 * A text button that shows a caption and up to three amount labels for gold, gems and tickets,
 * each hidden when its amount is zero. Amounts are kept as EncryptedInteger, and every constructor
 * leads to the full one. That constructor chooses the style from large and stroke, then calls
 * setup to build the three labels and align to lay out the cells. Each setter that changes an
 * amount or the caption reruns align, which rebuilds all cells. Layout2 is also used by
 * AdPointButton.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;

public class PriceButton extends TextButton {
	private static final float ZERO = 0.f;
	
	private LabelWithIcon goldLbl;
	private LabelWithIcon gemsLbl;
	private LabelWithIcon ticketsLbl;
	
	private Cell<Label> labelCell;
	private Cell<LabelWithIcon> goldCell;
	private Cell<LabelWithIcon> gemsCell;
	private Cell<LabelWithIcon> ticketsCell;
	
	private final boolean large;
	private final boolean stroke;
	
	private EncryptedInteger gold;
	private EncryptedInteger gems;
	private EncryptedInteger tickets;
	
	private Layout2 layout;
	
	/**
	 * Normal puts the caption above a row of amounts; Upgrade puts the caption and amounts on one
	 * row.
	 */
	public enum Layout2 {
		Normal, Upgrade
	}
	
	public PriceButton(String label, DynamicIndex.Price price) {
		this(label, price, 1f);
	}
	
	public PriceButton(String label, DynamicIndex.Price price, float multiplier) {
		this(label, price, multiplier, Layout2.Normal);
	}
	
	/**
	 * A null price gives all zeros. Otherwise each amount is scaled and rounded, e.g. gold 150
	 * with multiplier 1.5 gives 225, and 3 with 0.5 gives 1.5, which rounds to 2.
	 */
	public PriceButton(String label, DynamicIndex.Price price, float multiplier, Layout2 layout) {
		this(label, 
				price == null ? 0 : MathUtils.round(price.gold.get() * multiplier), 
				price == null ? 0 : MathUtils.round(price.gems.get() * multiplier),
				price == null ? 0 : MathUtils.round(price.tickets.get() * multiplier),
				layout, false);
	}
	
	public PriceButton(String label, int gold, int gems) {
		this(label, gold, gems, Layout2.Normal);
	}
	
	public PriceButton(String label, int gold, int gems, Layout2 layout) {
		this(label, gold, gems, layout, false);
	}
	
	/**
	 * Tickets default to 0, so their label stays hidden.
	 */
	public PriceButton(String label, int gold, int gems, Layout2 layout, boolean large) {
		this(label, gold, gems, 0, layout, large);
	}
	
	public PriceButton(String label, int gold, int gems, int tickets) {
		this(label, gold, gems, tickets, Layout2.Normal, false);
	}
	
	public PriceButton(String label, int gold, int gems, int tickets, Layout2 layout, boolean large) {
		this(label, gold, gems, tickets, layout, large, false);
	}
	
	public PriceButton(String label, int gold, int gems, int tickets, Layout2 layout, boolean large, boolean stroke) {
		super(label, large ? (stroke ? GameContext.ui.buttonStyleLargeStroke 
				: GameContext.ui.buttonStyleLarge) 
				: (stroke ? GameContext.ui.buttonStyleNormalStroke 
				: GameContext.ui.buttonStyleNormal));
		
		this.large = large;
		this.stroke = stroke;
		
		this.gold = new EncryptedInteger(gold);
		this.gems = new EncryptedInteger(gems);
		this.tickets = new EncryptedInteger(tickets);		
		
		this.layout = layout;
		
		setup();
		this.setSize(getPrefWidth(), getPrefHeight());
	}

	/**
	 * Visibility is taken from the current amounts; zero hides a label in both layouts.
	 */
	private void align() {
		boolean hasTickets = tickets.get() != 0;
		boolean hasGems = gems.get() != 0;
		boolean hasGold = gold.get() != 0;
		switch (layout) {
		case Normal: {
			this.clearChildren();
			labelCell = this.add(getLabel()).colspan(3);
			this.row().spaceTop(ZERO);
			goldCell = this.add(goldLbl);			
			gemsCell = this.add(gemsLbl);
			ticketsCell = this.add(ticketsLbl);
			// Alignments push visible amounts toward each other. For example, with gold and
			// tickets but no gems, gold aligns right and tickets align left, so they meet in the
			// middle.
			goldCell.align(!hasGems && !hasTickets ? Align.center : Align.center | Align.right);
			// Gems is centred when it stands alone or sits between both others. It aligns left
			// when only gold precedes it and right when only tickets follow it.
			gemsCell.align((!hasGold && !hasTickets) || (hasGold && hasTickets) ? Align.center : (!hasTickets ? Align.center | Align.left : Align.center | Align.right));
			ticketsCell.align(hasGold || hasGems ? Align.center | Align.left : Align.center);
			
	        goldCell.expand(hasGold, false);
	        gemsCell.expand(hasGems, false);
	        ticketsCell.expand(hasTickets, false);
	        
	        // Neighbouring visible amounts are kept 15 apart, on each side that has a neighbour.
	        if (hasGems) {
		        gemsCell.spaceLeft(hasGold && hasGems ? 15.0f : ZERO).spaceRight(hasGems && hasTickets ? 15.0f : ZERO);	        	
	        }
	        else {
		        // With gems hidden between gold and tickets, the empty gems cell still keeps a 15
		        // gap between them.
		        if (hasGold && hasTickets) {
		        	gemsCell.spaceLeft(15.0f).spaceRight(ZERO);
		        }
	        }
			// An empty caption leaves its cell without an actor, so the caption row takes no
			// space.
			if (getLabel().getText().length() > 0) {
				labelCell.setActor(getLabel());
			}
			else {
				labelCell.setActor(null);
			}
			break;
		}
		case Upgrade: {
			this.clearChildren();
	        labelCell = this.add(getLabel()).spaceRight(5f).expand();
	        goldCell = this.add(goldLbl);
	        // Upgrade spacing is 10 between visible amounts, and the expanding caption aligns
	        // right against them, or centred when all amounts are zero.
	        gemsCell = this.add(gemsLbl).spaceLeft(hasGold && hasGems ? 10.0f : ZERO);	        
	        ticketsCell = this.add(ticketsLbl).spaceLeft((hasGems || hasGold) && hasTickets ? 10.0f : ZERO);
	        labelCell.align(hasGold || hasGems || hasTickets ? Align.right : Align.center);	        
	        goldCell.expand(hasGold, false);
	        gemsCell.expand(hasGems, false);
	        ticketsCell.expand(hasTickets, false);
			break;
		}
		}
		// Cells for zero amounts stay in place but hold no actor.
		goldCell.setActor(hasGold ? goldLbl : null);
		gemsCell.setActor(hasGems ? gemsLbl : null);
		ticketsCell.setActor(hasTickets ? ticketsLbl : null);
		// pack resizes the button to its new preferred size, and invalidateHierarchy makes parents
		// lay out again.
		this.pack();
		this.invalidateHierarchy();
	}

	private void setup() {
        getLabelCell().colspan(2).expand(true, false).fill(false);
        labelCell = getLabelCell();
		// The stroke factory is the same for both sizes; large only matters without stroke.
		goldLbl = large ? (stroke ? GameContext.ui.createGoldLabelStroke(gold.get()) : GameContext.ui.createGoldLabelLarge(gold.get())) : (stroke ? GameContext.ui.createGoldLabelStroke(gold.get()) : GameContext.ui.createGoldLabel(gold.get()));
		gemsLbl = large ? (stroke ? GameContext.ui.createGemsLabelStroke(gems.get()) : GameContext.ui.createGemsLabelLarge(gems.get())) : (stroke ? GameContext.ui.createGemsLabelStroke(gems.get()) : GameContext.ui.createGemsLabel(gems.get()));
		ticketsLbl = large ? (stroke ? GameContext.ui.createTicketsLabelStroke(tickets.get()) : GameContext.ui.createTicketsLabelLarge(tickets.get())) : (stroke ? GameContext.ui.createTicketsLabelStroke(tickets.get()) : GameContext.ui.createTicketsLabel(tickets.get()));
		align();
	}

	public void setGems(int newGems) {
		// An unchanged value skips the text update and the relayout; the same holds in setGold and
		// setTickets.
		if (gems.get() != newGems) {
			gems.set(newGems);
			gemsLbl.getLabel().setText(TextFormat.niceInteger(newGems));
			align();
		}
	}
	
	public void setGemsLbl(Label.LabelStyle style) {
		gemsLbl.getLabel().setStyle(style);
		// The tint is reset to white, so the new style's font colour shows unchanged.
		gemsLbl.getLabel().setColor(Color.WHITE);
	}
	
	public void setGold(int newGold) {
		if (gold.get() != newGold) {
			gold.set(newGold);
			goldLbl.getLabel().setText(TextFormat.niceInteger(newGold));
			align();
		}
	}
	
	public void setGoldLbl(Label.LabelStyle style) {
		goldLbl.getLabel().setStyle(style);
		goldLbl.getLabel().setColor(Color.WHITE);
	}
	
	/**
	 * Each setter relayouts on its own, so a full price change can run align three times.
	 */
	public void setPrice(int gold, int gems, int tickets) {
		setGold(gold);
		setGems(gems);
		setTickets(tickets);
	}
	
	public void setPrice(DynamicIndex.Price price) {
		// The price must not be null here, unlike in the constructor.
		setPrice(price.gold.get(), price.gems.get(), price.tickets.get());
	}
	
	public void setText(CharSequence newText) {
		super.getLabel().setText(newText);
		align();
	}
	
	public void setTickets(int newTickets) {
		if (tickets.get() != newTickets) {
			tickets.set(newTickets);
			ticketsLbl.getLabel().setText(TextFormat.niceInteger(newTickets));
			align();
		}
	}
	
	public void setTicketsLbl(Label.LabelStyle style) {
		ticketsLbl.getLabel().setStyle(style);
		ticketsLbl.getLabel().setColor(Color.WHITE);
	}
	
	@Override
	public void setText(String newText) {
		super.getLabel().setText(newText);
		align();
	}
}
