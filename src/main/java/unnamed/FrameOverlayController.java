/*
 * Lets a frame style and a brush be chosen before or after the editing view exists. The setters
 * store them, attach creates the overlay over the image and applies whatever is stored, and
 * getItem turns the overlay's current frame and brush into a draw filter. restoreState and
 * saveState keep nothing, so these choices are lost across state saves.
 */
package unnamed;

import android.os.Bundle;
import android.view.ViewGroup;

import com.brirotix.imageediting.tools.frame.FrameOverlay;
import com.brirotix.ui.components.FrameLayout;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class FrameOverlayController implements EditingTool
{
	public FrameOverlay overlay;
	public PathPaintStyle brush;
	public BorderPatternStyle frame;

	public FrameLayout container;

	@Override
	public void restoreState( final Bundle savedState )
	{
	}

	@Override
	public void saveState( final Bundle outState )
	{

	}

	@Override
	public void attach( GPUImageView view, final FrameLayout frameLayout )
	{
		container = frameLayout;
		overlay = new FrameOverlay( frameLayout.getContext() );
		frameLayout.addView( overlay, new android.widget.FrameLayout.LayoutParams( android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT ) );

		// The overlay's content size comes from the bitmap with its filters applied, not from the
		// view's size.
		overlay.setContentSize( view.getGPUImage().getBitmapWithFilterApplied().getHeight(), view.getGPUImage().getBitmapWithFilterApplied().getWidth() );

		if( frame != null )
			overlay.setFrame( frame );

		if( brush != null )
			overlay.setBrush( brush );
	}

	@Override
	public EditingItem getItem()
	{
		if( overlay != null )
		{
			// No item exists until attach has run and both a frame and a brush are set; until then
			// the result is null.
			if( overlay.getFrame() != null && overlay.getBrush() != null )
			{
				return new CanvasDrawFilter( overlay.getFrame(), overlay.getBrush().getColor(), overlay.getBrush().getStrokeWidth() );
			}
		}
		return null;
	}

	public void setBrush( final PathPaintStyle sharpPaint )
	{
		this.brush = sharpPaint;
		if( overlay != null )
			overlay.setBrush( brush );
	}

	@Override
	public void unregister()
	{
		// Removes every child of the container, not only the overlay; before attach it does
		// nothing.
		if( container != null )
		{
			container.removeAllViews();
		}
	}

	public void setFrame( final BorderPatternStyle currentFrame )
	{
		this.frame = currentFrame;
		if( overlay != null )
			overlay.setFrame( currentFrame );
	}
}
