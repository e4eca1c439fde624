package unnamed;

/**
 * The mi_drives columns that a drive's item loader reads, under its names: the drive's own style
 * is the fallback for the default text card (ColumnSet.DEFAULT_TEXT_CARD_STYLE_ID) and page header (ColumnSet.DEFAULT_PAGE_STYLE_ID) styles.
 */
public final class DriveColumns {
}
