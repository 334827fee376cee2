/*
 * Tests DoubleBuffer against stub canvases with a chosen size and buffering flag, and against the
 * example MIDlet, which startExample launches headless once before all tests. assertDrawsDirectly
 * checks the path with no offscreen image: activeGraphics stays null until setGraphics, which then
 * passes the screen Graphics through unchanged.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class DoubleBufferTest {

    @BeforeClass
    public static void startExample() {
	// Loading the MIDlet with the system class loader lets the test cast the current MIDlet to
	// DoubleBufferExample.
	Headless.main( new String[] { "--appclassloader", "system", "DoubleBufferExample" } );
    }

    static Canvas canvas( final int w, final int h, final boolean buffered )
    {
	return new Canvas() {
	    public int getWidth() { return w; }
	    public int getHeight() { return h; }
	    public boolean isDoubleBuffered() { return buffered; }
	    protected void paint( Graphics g ) {}
	};
    }

    static void assertDrawsDirectly( Canvas canvas )
    {
	DoubleBuffer buffer = new DoubleBuffer( canvas );
	assertTrue( buffer.isDoubleBuffered() );
	assertNull( buffer.activeGraphics );
	Graphics g = Image.createImage( 8, 8 ).getGraphics();
	buffer.setGraphics( g );
	assertSame( g, buffer.activeGraphics );
	buffer.flushBuffer();
    }

    @Test
    public void drawsOffscreenRoundedUpAndFlushesAtTopLeft() {
	DoubleBuffer buffer = new DoubleBuffer( canvas( 177, 100, false ) );
	assertFalse( buffer.isDoubleBuffered() );
	// The point 183,103 lies past the 177x100 canvas, so this pixel lands only if the offscreen
	// image was made larger than the canvas.
	buffer.activeGraphics.fillRect( 183, 103, 1, 1 );
	Image screen = Image.createImage( 200, 200 );
	Graphics g = screen.getGraphics();
	g.setColor( 0xFF0000 );
	// The red fill marks every screen pixel that the flush leaves untouched.
	g.fillRect( 0, 0, 200, 200 );
	buffer.setGraphics( g );
	buffer.flushBuffer();
	int[] rgb = new int[4];
	screen.getRGB( rgb, 0, 2, 183, 103, 2, 2 );
	// the pixel drawn, and nothing of the offscreen image right of it or below it
	assertArrayEquals( new int[] { 0xFF000000, 0xFFFF0000, 0xFFFF0000, 0xFFFF0000 }, rgb );
    }

    @Test
    public void drawsDirectlyWhenTheCanvasBuffers() {
	assertDrawsDirectly( canvas( 8, 8, true ) );
    }

    @Test
    public void fallsBackToDrawingDirectly() {
	// A zero width leaves no offscreen image to create, so the buffer is expected to draw
	// directly.
	assertDrawsDirectly( canvas( 0, 8, false ) );
    }

    @Test
    public void repaintsTheShownCanvas() throws InterruptedException {
	DoubleBufferExample.Screen screen = ( (DoubleBufferExample) MIDletBridge.getCurrentMIDlet() ).screen;
	// Waits up to 100 times 50 ms, five seconds in all, for the first paint, so the baseline count
	// comes from a canvas that is already shown.
	for( int i = 0; i < 100 && screen.frames == 0; i++ )
	    Thread.sleep( 50 );
	int frames = screen.frames;
	screen.buffer.requestRepaint( screen, true );
	for( int i = 0; i < 100 && screen.frames == frames; i++ )
	    Thread.sleep( 50 );
	assertTrue( screen.frames > frames );
    }

    @Test
    public void releaseDropsTheGraphics() {
	DoubleBuffer buffer = new DoubleBuffer( canvas( 8, 8, false ) );
	buffer.release();
	assertNull( buffer.activeGraphics );
    }
}
