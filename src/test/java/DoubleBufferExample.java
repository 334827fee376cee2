/*
 * Runs a MIDlet whose canvas reports itself unbuffered, so each frame goes through a DoubleBuffer.
 * paint hands the screen Graphics to the buffer, draws a frame counter onto buffer.activeGraphics,
 * then flushes. Key presses request repaints, and destroyApp releases the buffer.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class DoubleBufferExample extends MIDlet {

    final Screen screen = new Screen();

    static class Screen extends Canvas {

	final DoubleBuffer buffer = new DoubleBuffer( this );
	/**
	 * Counts paints; the test reads this to tell when a repaint has happened.
	 */
	int frames;

	// MicroEmulator's Canvas always buffers itself; answer as a handset that doesn't, so the offscreen image shows
	public boolean isDoubleBuffered() {
	    return false;
	}

	protected void paint( Graphics g )
	{
	    buffer.setGraphics( g );
	    // Drawing goes to activeGraphics rather than g, so the offscreen image is used whenever
	    // the buffer holds one.
	    Graphics a = buffer.activeGraphics;
	    a.setColor( 0xFFFFFF );
	    a.fillRect( 0, 0, getWidth(), getHeight() );
	    a.setColor( 0 );
	    a.drawString( "Frame " + ++frames, 4, 4, Graphics.TOP | Graphics.LEFT );
	    buffer.flushBuffer();
	}

	protected void keyPressed( int keyCode ) {
	    buffer.requestRepaint( this, true );
	}
    }

    protected void startApp() {
	Display.getDisplay( this ).setCurrent( screen );
    }

    protected void pauseApp() {
    }

    protected void destroyApp( boolean unconditional ) {
	screen.buffer.release();
    }
}
