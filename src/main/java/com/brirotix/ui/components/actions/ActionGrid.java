package com.brirotix.ui.components.actions;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirotix.orbic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of an actions dialog: one action layout a cell, laid out in rows of a given number of
 * columns. The first cells go on the top row, or with fillFromTop false on the bottom row, next
 * to the button that opens the dialog. The start cell (which may lie outside the grid, e.g. one
 * row below it) is where the actions come from: each cell gets its distance from it, in cells,
 * and the direction from it, as an angle.
 */
public final class ActionGrid implements Parcelable {

    public final int columns;
    public final boolean fillFromTop;
    public int startColumn;
    public int startRow;
    public final List<Integer> layoutIds = new ArrayList<>();

    public ActionGrid(int columns, boolean fillFromTop) {
        this.columns = columns;
        this.fillFromTop = fillFromTop;
    }

    public ActionGrid setStartColumn(int startColumn) {
        this.startColumn = startColumn;
        return this;
    }

    public ActionGrid setStartRow(int startRow) {
        this.startRow = startRow;
        return this;
    }

    public ActionGrid addCell(int layoutId) {
        layoutIds.add(layoutId);
        return this;
    }

    /** A cell that stays empty. */
    public ActionGrid addEmptyCell() {
        return addCell(R.layout.act_empty);
    }

    public int getColumns() {
        return columns;
    }

    public int getRowCount() {
        return (layoutIds.size() + columns - 1) / columns;
    }

    /**
     * The cells in the order that fills the grid row by row from the top left: cell i stands at
     * row i / columns, column i % columns.
     */
    public List<Cell> arrangeCells() {
        int rows = getRowCount();
        List<Cell> cells = new ArrayList<>(rows * columns);
        for (int row = 0; row < rows; row++) {
            // Bottom-up grids take the first cells' row last.
            int sourceRow = fillFromTop ? row : rows - 1 - row;
            for (int column = 0; column < columns; column++) {
                int index = sourceRow * columns + column;
                if (index >= layoutIds.size() && fillFromTop) {
                    break;
                }
                int dx = column - startColumn;
                int dy = row - startRow;
                // A short row on top is padded with empty cells so later cells keep their places.
                int layoutId = index < layoutIds.size() ? layoutIds.get(index) : R.layout.act_empty;
                cells.add(new Cell(layoutId, Math.max(Math.abs(dx), Math.abs(dy)),
                        (float) Math.atan2(dy, dx)));
            }
        }
        return cells;
    }

    public static final class Cell {
        public final int layoutId;
        public final int distance;
        public final float sourceDirection;

        public Cell(int layoutId, int distance, float sourceDirection) {
            this.layoutId = layoutId;
            this.distance = distance;
            this.sourceDirection = sourceDirection;
        }

        public int getLayoutId() {
            return layoutId;
        }

        /** How many cells away from the start cell, 0 for the start cell itself. */
        public int getDistance() {
            return distance;
        }

        /** The angle from the start cell to this one, in radians (0 to the right, y down). */
        public float getSourceDirection() {
            return sourceDirection;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(columns);
        dest.writeInt(fillFromTop ? 1 : 0);
        dest.writeInt(startColumn);
        dest.writeInt(startRow);
        int[] ids = new int[layoutIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = layoutIds.get(i);
        }
        dest.writeIntArray(ids);
    }

    public static final Creator<ActionGrid> CREATOR = new Creator<ActionGrid>() {
        @Override
        public ActionGrid createFromParcel(Parcel in) {
            ActionGrid grid = new ActionGrid(in.readInt(), in.readInt() != 0);
            grid.startColumn = in.readInt();
            grid.startRow = in.readInt();
            for (int id : in.createIntArray()) {
                grid.layoutIds.add(id);
            }
            return grid;
        }

        @Override
        public ActionGrid[] newArray(int size) {
            return new ActionGrid[size];
        }
    };
}
