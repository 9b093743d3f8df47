package app.ui;

/**
 * One cell of the Ludo board: gridX is the row and gridY the column.
 */
public class GridPos {
    /**
     * Without equals, lookups such as contains match by reference, not by coordinates.
     */
    public int gridX, gridY;

    public GridPos(int gridX, int gridY) {
        this.gridX = gridX;
        this.gridY = gridY;
    }
}
