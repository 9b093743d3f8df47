/*
 * An Image that positions, sizes, scales and shows itself from its constructor arguments and adds
 * itself to the given group, carrying public fields that other code fills in; state and number
 * start at -1 and cell at 0,0.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.graphics.Texture;

public class DieImage extends Image {


    public byte state = -1;
    public String label = "";
    public int number = -1;

    public float x, y;
    public int[] cell = new int[2];

    public byte kind;

    public boolean selected;

    public int gridX, gridY;

    public DieImage(Group ap, Texture tile, byte type, float x, float y, float width, float height, float scale, boolean isVisible, Touchable touchable) {
        super(tile);
        this.setPosition(x, y);
        this.x = x;
        this.y = y;
        this.kind = type;
        this.setSize(width, height);
        this.setScale(scale);
        this.setVisible(isVisible);
        this.setTouchable(touchable);
        ap.addActor(this);
        cell[0] = 0;
        cell[1] = 0;
    }

    @Override
    public String toString(){
        // For kind 2 and number 5 at grid 3,4 this gives "(2 5) 3,4".
        return "("+kind+" "+number+") "+gridX+","+gridY;
    }

}
