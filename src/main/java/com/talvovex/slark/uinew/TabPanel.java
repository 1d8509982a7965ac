/*
 * Pairs a bar of checkable tab buttons with a JPageStack that holds one page per tab, laid out
 * according to the TabStyle given at construction. addTab adds a page to the stack and a button to
 * the bar, links them in a map and puts the button in a ButtonGroup. When a button is checked, its
 * listener switches the stack to the page with that title. Navigation done through the panel
 * (next, previous, switch by name or index) moves the stack first and then checks the matching
 * button, so the bar and the pages stay in step. An optional FocusNavigator receives each new
 * button and is told which one is ready.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.talvovex.jarvis.ui.element.JPageStack;
import com.talvovex.jarvis.ui.element.JPageStack.JPageStackListener;
import com.talvovex.jarvis.ui.element.JPageStack.Page;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.slark.common.GameContext;

import java.util.ArrayList;
import java.util.HashMap;

public class TabPanel extends Table {

	public static enum TabStyle {
		Normal,
		Shop,
		Pvp,
		Academy,
	}

	/**
	 * Keyed by the Page objects from pageStack, so lookups by title first go through
	 * getPageByName.
	 */
	private HashMap<Page, TextButton> tabButtons;

	protected TabStyle style;
	protected ButtonGroup<Button> buttonGroup;
	protected JPageStack pageStack;
	protected Table tabTb;
	/**
	 * Optional; while it is null, tab buttons are not registered for focus navigation.
	 */
	private FocusNavigator navigator;

	private TextButtonStyle buttonStyle;

	public TabPanel(TabStyle style) {
		this(style, null);
	}

	public TabPanel(TabStyle style, FocusNavigator navigator) {
		super();
		this.style = style;
		this.navigator = navigator;

		this.tabButtons = new HashMap<Page, TextButton>();

		this.setup();
	}

	// ------------------------------------------------------------------------
	// Private methods
	// ------------------------------------------------------------------------

	private void checkTabButton(Page page) {
		// Checks the button of the given page so the bar matches a change made through the stack,
		// then hands that button to the navigator; a page without a button is ignored.
		Button tabBtn = tabButtons.get(page);
		if (tabBtn != null) {
			tabBtn.setChecked(true);
			if (navigator != null) {
				navigator.ready(tabBtn);
			}
		}
	}

	private void setup() {
		pageStack = new JPageStack();

		tabTb = GameContext.ui.createTable();
		tabTb.top().left();

		buttonGroup = new ButtonGroup<Button>();

		// The scroll pane is built for every style but used only by Academy, which stacks the tabs
		// in a 130-wide left column; other styles place the plain tab table on its own row above
		// the pages.
		final AutoScrollPane tabScroll = GameContext.ui.createScrollPane(true, tabTb);
		tabScroll.setScrollingDisabled(true, false);

		Cell<?> tabCell = add(style != TabStyle.Academy ? tabTb : tabScroll);
		tabCell.fill();
		if (style != TabStyle.Academy) {
			tabCell.expandX();
		}
		if (style == TabStyle.Academy) {
			tabCell.pad(0, 5, 0, 20).width(130).top().left();
		} else {
			row();
		}

		switch (style) {
			case Normal:
				buttonStyle = GameContext.ui.buttonStyleChecked;
				break;

			case Shop:
				Table marketingAreaTb = GameContext.ui.createTable();
				// Shop adds a 5-high line strip between the tab row and the pages.
				add(marketingAreaTb).expandX().fill().height(5);
				marketingAreaTb.setBackground(GameContext.ui.tabLineDrawable);
				row();
				buttonStyle = GameContext.ui.shopTabStyle;
				break;

			case Pvp:
				tabCell.expandX().fill();
				buttonStyle = GameContext.ui.buttonStyleChecked;
				break;

			case Academy:
				buttonStyle = GameContext.ui.shopTabStyle;
				break;

			default:
				break;
		}

		add(pageStack).expand().fill();
	}

	// ------------------------------------------------------------------------
	// Public methods
	// ------------------------------------------------------------------------

	public void addActorToTabRow(Actor a) {
		tabTb.add(a);
	}

	public Button addTab(final String title, Actor page) {
		return addTab(title, null, page);
	}

	public Button addTab(final String title, Drawable icon, Actor page) {

		final Page p = this.pageStack.addPage(title, page);

		final TextButton tabBtn = GameContext.ui.createTextButton(title);
		// buttonStyle is chosen in setup, so this relies on the constructor having run it.
		tabBtn.setStyle(buttonStyle);

		if (icon != null) {
			// The icon replaces the button's default content, so the title is not shown.
			tabBtn.clearChildren();
			tabBtn.add(new Image(icon));
		}

		Cell<?> tabCell = tabTb.add(tabBtn);
		if (style == TabStyle.Academy) {
			// Academy stacks tabs one per row; the other styles place them left to right with a
			// gap.
			tabCell.spaceTop(5).expandX().fill().row();
		} else {
			tabCell.spaceLeft(5);
		}

		// Text-only Shop tabs are at least 150 wide, and Pvp tabs stretch to share the row.
		if (style == TabStyle.Shop) {
			if (icon == null) {
				tabCell.minWidth(150);
			}
		} else if (style == TabStyle.Pvp) {
			tabCell.expandX().fill();
		}

		// The ButtonGroup keeps only one tab checked at a time.
		buttonGroup.add(tabBtn);

		tabBtn.addListener(new ChangeListener () {
			public void changed (ChangeEvent event, Actor actor) {

				// Unchecking the previous tab also fires a change event, so only the newly checked
				// button switches the page, by its title.
				if (actor instanceof Button) {
					if (!((Button)actor).isChecked()) return;
				} else {
					return;
				}

				pageStack.switchToPage(title);
			}
		});

		addToNavigator(tabBtn);

		tabButtons.put(p, tabBtn);
		return tabBtn;
	}

	public void addToNavigator(Actor a) {
		if (navigator != null) {
			navigator.add(a);
		}
	}

	public JPageStack.Page getCurrentPage() {
		return pageStack.getCurrentPage();
	}

	public ArrayList<JPageStack.Page> getPages() {
		return pageStack.getPages();
	}

	public Button getTabButton(String name) {
		// Returns null when no button is stored for the named page.
		return tabButtons.get(pageStack.getPageByName(name));
	}

	public Button getTabButtonOfCurrentPage() {
		return tabButtons.get(getCurrentPage());
	}

	public Table getTabButtonTable() {
		return tabTb;
	}

	public int getTotalPages() {
		return pageStack.getTotalPages();
	}

	/**
	 * The stack moves first, then the matching tab is checked so the bar follows.
	 */
	public void nextPage() {
		pageStack.nextPage();
		checkTabButton(pageStack.getCurrentPage());
	}

	public void prevPage() {
		pageStack.prevPage();
		checkTabButton(pageStack.getCurrentPage());
	}

	/**
	 * Only the page content is swapped; the tab button and its text stay the same.
	 */
	public void replaceTab(final String title, Actor page) {
		pageStack.replacePage(title, page);
	}

	public void setListener(JPageStackListener listener) {
		pageStack.setListener(listener);
	}

	/**
	 * Tabs added before this call are not registered with the new navigator.
	 */
	public void setNavigator(FocusNavigator navigator) {
		this.navigator = navigator;
	}

	/**
	 * Returns false when no page has that title or the page has no button.
	 */
	public boolean setTabButtonText(String title, String text) {
		Page page = pageStack.getPageByName(title);
		if (page != null) {
			TextButton tabButton = tabButtons.get(page);
			if (tabButton != null) {
				tabButton.setText(text);
				return true;
			}

		}
		return false;
	}

	public void switchToPage(String name) {
		checkTabButton(pageStack.switchToPage(name));
	}

	public void switchToPage(int i, boolean isNext) {
		checkTabButton(pageStack.switchToPage(i, isNext));
	}

}
