/*
 * Builds a fixed-size card from a frame image, an optional inset icon and a drop shadow larger
 * than the card. The frame is a tinted "frame2", or "frame2alpha" when no color is given. Content
 * goes into contentTable, which sits in a frameTable cell sized to the card. setSize keeps the
 * icon, cell, content table and shadow in step, and the position is mirrored in a Vector2 that
 * getX and getY return.
 */
package app.hud;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ItemCard extends Table {

	Vector2 position;
	Vector2 size;
	Table frameTable;
	Table contentTable;
	Image frameImage;
	Image iconImage;
    Image shadowImage;
	Cell contentCell;

	public ItemCard(Skin skinFactory, Color frameColor, Drawable iconDrawable, float width, float height) {
		super();
		position = new Vector2();
		size = new Vector2(width, height);
		frameTable = new Table();
		contentTable = new Table();
        contentTable.pad(5);

		if(frameColor!=null) {
			frameImage = new Image(skinFactory.getDrawable("frame2"));
			frameImage.setColor(frameColor);
		}
		else {
			frameImage 	= new Image(skinFactory.getDrawable("frame2alpha"));
		}

        frameImage.setTouchable(Touchable.disabled);
		frameImage.setFillParent(true);

		if(iconDrawable!=null) {
			iconImage = new Image(iconDrawable);
			// Inset by 6,3 and shrunk by 9 and 6, which leaves a 3-unit margin at the right and
			// top; on a 100x80 card the icon is 91x74.
			iconImage.setSize(width - 9, height - 6);
            iconImage.setTouchable(Touchable.disabled);
			iconImage.setPosition(6,  3);
			contentTable.addActor(iconImage);
		}

		shadowImage = new Image(skinFactory.getDrawable("shadow"));
		// The shadow starts 48 left of and 82 below the card and is 122 larger each way. For a
		// 100x80 card it spans -48..174 across and -82..120 up.
		shadowImage.setPosition(-48, -82);
		shadowImage.setTouchable(Touchable.disabled);
		shadowImage.setSize(width+122, 122+height);
		addActor(shadowImage);

		frameTable.addActor(frameImage);
		contentCell = frameTable.add(contentTable);
		contentCell.size(width, height);


		add(frameTable);

		setTransform(true);
		setSize(width, height);
	}

	@Override
	public float getX() {
		return (float)position.x;
	}

	@Override
	public float getY() {
		return (float)position.y;
	}

	@Override
	public void setBackground(Drawable drawable) {
		// Replaces the icon image's drawable rather than setting a table background.
		iconImage.setDrawable(drawable);
	}

	@Override
	public float getColumnWidth(int column) {
		return position.x;
	}

	@Override
	public float getRowHeight(int row) {
		return position.y;
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		position.set(x,y);
		shadowImage.setPosition(-48, -82);
	}

	@Override
	public void setPosition(float x, float y, int alignment) {
        // Alignment is ignored; x and y are always taken as the bottom-left corner.
        setPosition(x,y);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		size.set(width, height);
		if(iconImage!=null)
			iconImage.setSize(width - 9, height - 6);
		// contentCell has no null check, so it must exist before setSize runs; the constructor
		// creates it before its own setSize call.
		contentCell.size(width, height);
		contentTable.setSize(width, height);
		if(shadowImage!=null)
			shadowImage.setSize(width+122,height+122);
	}

	public void addContent(Actor actor) {
		contentTable.addActor(actor);
	}
}
