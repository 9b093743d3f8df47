/*
 * Wraps a texture in a scene2d Image that also carries the grid row, column and cell size given at
 * construction.
 */
package app.memory;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.graphics.Texture;

public class PieceView extends Image {
    public int cellRow;
    public int cellCol;
    public int cellSize;

    public PieceView(Texture drawable, int cellRow, int cellCol, int cellSize) {
        super(drawable);
        this.cellRow = cellRow;
        this.cellCol = cellCol;
        this.cellSize = cellSize;
    }
}
