/*
 * Reports the selected position as a BoundsRect and accepts the MediaItem2 to select.
 */
package unnamed;

public interface SelectionHost {

  BoundsRect getSelectedPosition();

  void setSelectedItem(MediaItem2 item);

}
