/*
 * Chooses an image size for a requested box from the subclass's aspect ratio, trying sizes in the
 * order ImageSize2.getSizes returns them.
 */
package unnamed;

public abstract class ImageSizeSelector extends MediaSource2 {
	public ImageSize2 selectSize(Dimensions2 dimensions) {
		ImageSize2[] sizes = ImageSize2.getSizes();
		float aspectRatioDimensions = dimensions.getWidth() / dimensions.getHeight();
		float aspectRatio = getAspectRatio();
		for (ImageSize2 size : sizes) {
			int value = size.getPixelSize();
			float width;
			float height;
			// The pixel size sets the longer side and the other side follows from the ratio.
			// Example: ratio 2 and size 400 give 400 by 200; ratio 0.5 and size 400 give 200 by
			// 400.
			if (aspectRatio > 1) {
				width = value;
				height = width / aspectRatio ;
			} else {
			    height = value;
                width = height * aspectRatio ;
			}
			// The ratio comparison picks which side is checked against the box: for fit-inside it
			// checks the height when the image is narrower than the box, and otherwise the width.
			if (dimensions.isFitInside()) {
				if (aspectRatio < aspectRatioDimensions) {
					if (height >= dimensions.getHeight()) return size;
				} else {
					if (width >= dimensions.getWidth()) return size;
				}
			} else {
				if (aspectRatio > aspectRatioDimensions) {
					if (height >= dimensions.getHeight()) return size;
				} else {
					if (width >= dimensions.getWidth()) return size;
				}
			}
		}
		// When no size reaches the box, the last size in the list is used.
		return sizes[sizes.length -1];
	}

	public abstract float getAspectRatio();
}
