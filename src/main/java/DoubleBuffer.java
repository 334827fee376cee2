/*
 * Gives a canvas one Graphics target to draw on. If the platform does not double-buffer, drawing
 * goes to an offscreen image that flushBuffer copies to the canvas; otherwise it goes straight to
 * the canvas. setGraphics must run with each paint's Graphics before drawing and flushing.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class DoubleBuffer {

    public static final boolean verbose = false;

    // double buffering management
    private boolean doubleBuffered;
    private Image offscreenImage;
    private Graphics offscreenGraphics;
    private Graphics canvasGraphics;
    public Graphics activeGraphics;

    public static final int mode = 0;

    private static final int anchorTopLeft = Graphics.TOP | Graphics.LEFT;
    public static final int variant = 0;

    public static String text = "";
    public static String marker = "G";

    public DoubleBuffer( Canvas canvas )
    {
	int w = canvas.getWidth();
	int h = canvas.getHeight();

	doubleBuffered = canvas.isDoubleBuffered();

            try {

		if( !doubleBuffered )
		    {
			// Init offscreen buffer
			if( variant == 0 )
                        {
                            // Round width and height up to a multiple of 8
                            if( (w % 8) != 0 )
                            {
                                // For example, a width of 170 leaves 2 over 8, so 6 is added,
                                // giving 176.
                                w += 8 - (w % 8);
                            }
                            if( (h % 8) != 0 )
                            {
                                h += 8 - (h % 8);
                            }
			}

			// After rounding, the image can exceed the canvas by up to 7 pixels each way.
			offscreenImage = Image.createImage( w, h );
			// In this mode the offscreen Graphics stays active, and setGraphics never replaces it.
			activeGraphics = offscreenGraphics = offscreenImage.getGraphics();
		    }
            }
            catch( Exception e )
                {
                    // could not init offscreenImage
                    doubleBuffered = true;  // fall back to drawing directly on the canvas
                }
    }
    
    public final void release()
    {
	// After this the object must not be drawn through or flushed.
	offscreenGraphics = null;
	canvasGraphics = null;
	activeGraphics = null;
        offscreenImage = null;
    }

    public boolean isDoubleBuffered() {
        return doubleBuffered;
    }

    public final void setGraphics( Graphics g )
    {
	canvasGraphics = g;
	// With platform buffering, activeGraphics stays null until the first call.
	if( doubleBuffered )
	    activeGraphics = g;
    }

    /**
     * canvasGraphics is set only by setGraphics, so that call must come first.
     */
    public final void flushBuffer() {
        if( !doubleBuffered )
            canvasGraphics.drawImage( offscreenImage, 0, 0, anchorTopLeft );
    }
    
    public final void requestRepaint( Canvas canvas, boolean update ) {
	canvas.repaint();
	// Yielding lets the paint thread serve the queued repaint sooner.
	Thread.yield();
    }
}
