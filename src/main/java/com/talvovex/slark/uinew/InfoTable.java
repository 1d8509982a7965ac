/*
 * Lays out three rows, for title, description and a bottom section. Each row holds a Container
 * whose empty placeholder Actor stays until a setter supplies content. Build instances with
 * create, which runs the constructor and then setUpTb. The protected constructor only builds the
 * containers and adds no cells. All three setters ignore null, so passing null keeps the previous
 * content.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class InfoTable extends Table {

	// ------------------------------------------------------------------------
	// Constants
	// ------------------------------------------------------------------------

	// ------------------------------------------------------------------------
	// Shared objects
	// ------------------------------------------------------------------------

	// ------------------------------------------------------------------------
	// Instances field
	// ------------------------------------------------------------------------

	protected Container<Actor> titleTb;
	protected Container<Actor> descripTb;
	protected Container<Actor> mistTb;

	// ------------------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------------------

    protected InfoTable() {
		super();

		// Initialize fields
		descripTb = new Container<Actor>(new Actor()).top().left().fill();
		mistTb = new Container<Actor>(new Actor()).bottom();
		titleTb = new Container<Actor>(new Actor());
	}

	// ------------------------------------------------------------------------
	// Public methods
	// ------------------------------------------------------------------------

	private void setActorIfPresent(Actor actor, Container<Actor> container) {
		// A null actor leaves the container unchanged, so these setters cannot clear a row back to
		// empty.
		if (actor != null)
			container.setActor(actor);
	}

	public static InfoTable create() {
		InfoTable instance = new InfoTable();
		instance.setUpTb();
		return instance;
	}

	public void setDescripTb(Actor descripActor) {
		setActorIfPresent(descripActor, descripTb);
	}

	public void setMistTb(Table mistActor) {
		setActorIfPresent(mistActor, mistTb);
	}

	public void setTitleTb(Table titleTb, int align) {
		setActorIfPresent(titleTb, this.titleTb);
		// The alignment is applied even when the title argument is null, so it can be changed on
		// its own.
		this.titleTb.align(align);
	}

	// ------------------------------------------------------------------------
	// Protected methods
	// ------------------------------------------------------------------------

    protected void setUpTb() {
        // Every cell defaults to left and top alignment unless a cell overrides it.
        defaults().left().top();
        add(titleTb).fillX().expandX();
        row().spaceTop(5);
        // Only the description cell expands, so it absorbs all spare height and the bottom section
        // sits at the table's bottom.
        add(descripTb).expand().fill();
        row().fillX().spaceTop(5);
        add(mistTb);
    }

}
