/*
 * Draws one board intersection as a scene2d actor: a square hit area centred on the given point,
 * with a white or black stone and an optional small marker on top. Sizes scale with the screen
 * height, so a 720-pixel-high screen gives 35-pixel cells and 28-pixel stones. Row and column are
 * labels that the caller sets separately; drawing uses only the actor position.
 */
package com.talvovex.slark.scenes.minigames.gomoku;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class BoardCell extends Actor {

	private boolean highlight = false;
	private int row, col;
	/**
	 * Cell size is 35/720 of the screen height, and the int cast truncates, so at 1080 pixels high
	 * the cell is 52 pixels rather than 52.5.
	 */
	private int cellWidth = (int) (Gdx.graphics.getHeight()*35/720f);
	private int cellHeight = (int) (Gdx.graphics.getHeight()*35/720f);
	private int centerX;
	private int centerY;

	private CellState value;

	private Sprite blackSprite;
	private Sprite whiteSprite;
	private Sprite highlightSprite;

	/**
	 * Takes y before x, and the point is the cell centre, so the bounds are shifted half a cell
	 * left and down from it.
	 */
	public BoardCell(int y, int x, Sprite blackSprite, Sprite whiteSprite, Sprite highlightSprite) {
		this.centerX = x;
		this.centerY = y;
		this.value = CellState.EMPTY;
		setPosition(x, y);
		setBounds(x - cellWidth / 2, y - cellHeight / 2, cellWidth, cellHeight);

		this.blackSprite = blackSprite;
		this.whiteSprite = whiteSprite;
		this.highlightSprite = highlightSprite;
		float spriteSize = Gdx.graphics.getHeight()*28/720f;
		whiteSprite.setSize(spriteSize, spriteSize);
		blackSprite.setSize(spriteSize, spriteSize);
		highlightSprite.setSize(spriteSize/2, spriteSize/2);
	}

	private void dispose() {
		whiteSprite.getTexture().dispose();
		blackSprite.getTexture().dispose();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.end();
		batch.begin();
		if (!isEmpty()) {
			int uX = Gdx.graphics.getHeight();
			int uY = Gdx.graphics.getHeight();
			// Integer halving of the cell keeps the stone centred: with a 35-pixel cell and a
			// 28-pixel stone, 17 - 14 gives a 3-pixel inset.
			float deltaX = cellWidth/2 - whiteSprite.getWidth() / 2;
			float deltaY = cellWidth/2 - whiteSprite.getWidth() / 2;
			// Any non-empty value other than WHITE is drawn black.
			if (value == CellState.WHITE) {
				whiteSprite.setPosition(getX() + deltaX, getY() + deltaY);
				whiteSprite.draw(batch);
			} else {
				blackSprite.setPosition(getX() + deltaX, getY() + deltaY);
				blackSprite.draw(batch);
			}
			if (isHighlight()) {
				deltaX = cellWidth/2 - highlightSprite.getWidth() / 2;
				deltaY = cellWidth/2 - highlightSprite.getWidth() / 2;
				highlightSprite.setPosition(getX() +
						deltaX, getY() + deltaY);
				highlightSprite.draw(batch);
			}
		}
	}

	public int getCol() {
		return col;
	}

	public int getRow() {
		return row;
	}

	public CellState getValue() {
		return value;
	}

	public boolean isEmpty() {
		return value == CellState.EMPTY;
	}

	public boolean isHighlight() {
		return highlight;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public void setEmpty() {
		this.value = CellState.EMPTY;
	}

	/**
	 * Toggles the marker rather than setting it, so calling twice clears it.
	 */
	public void setNew() {
		this.highlight = !highlight;

	}

	public void setRow(int row) {
		this.row = row;
	}

	public void setValue(CellState value) {
		this.value = value;
	}

}
