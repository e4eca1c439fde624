/*
 * Snapshot of text styling read from the current row of a BaseQuery, with each field filled once
 * from a fixed column. Names and columns do not line up: weight comes from titleColorColumn,
 * ascent from textSizeColumn, style from backgroundColumn. createTypeface passes this snapshot and
 * a shared cache to a new FontFace.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public class FontConfig {
	public final String fontFamily;
	public final int weight;
	public final float textSize;
	public final float lineSpacing;

	public final String fallbackFamily;
	public final int fallbackWeight;
	public final float ascent;
	public final float descent;

	public final int style;

	public FontConfig(BaseQuery cursor) {
		fontFamily = cursor.getString(DriveStylesTable.titleFontColumn);
		weight = cursor.getInt(DriveStylesTable.titleColorColumn);
		// Each double read is narrowed to float, so precision beyond float is lost.
		textSize = (float) (double) cursor.getDouble(DriveStylesTable.titleSizeColumn);
		lineSpacing = (float) (double) cursor.getDouble(DriveStylesTable.titleLineHeightColumn);
		fallbackFamily = cursor.getString(DriveStylesTable.textFontColumn);
		fallbackWeight = cursor.getInt(DriveStylesTable.textColorColumn);
		ascent = (float) (double) cursor.getDouble(DriveStylesTable.textSizeColumn);
		descent = (float) (double) cursor.getDouble(DriveStylesTable.textLineHeightColumn);
		style = cursor.getInt(DriveStylesTable.backgroundColumn);
	}

	public FontFace createTypeface(Context context, KeyValueCache<String, Typeface> cache) {
		return new FontFace(context, this, cache);
	}
}
