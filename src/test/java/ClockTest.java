/*
 * Tests that start the clock through Clock.main with a chosen settings file and then check
 * Clock.window and Clock.display. Each test calls start, which rewrites the settings file in the
 * working folder and reads the display again, because every start replaces the display. Pixels are
 * checked by painting the canvas into an image and sampling it with polar, count or assertCells.
 * Settings are read by raw array index, so the index numbers here must follow Clock's layout.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

//runs the clock as Clock.main starts it, in the working folder that Maven gives the tests
class ClockTest
{
	/**
	 * Plain 24-bit RGB values without alpha, so they compare against getRGB results masked with
	 * 0xFFFFFF; GREY is the ink that the number, digit and text checks look for.
	 */
	static final int RED = 0xFF0000, GREEN = 0x00FF00, BLUE = 0x0000FF, CYAN = 0x00FFFF, MAGENTA = 0xFF00FF, YELLOW = 0xFFFF00,
		WHITE = 0xFFFFFF, GREY = 0x333333;

//writes the settings file (none for no lines) and starts the clock
	static void start(String... lines) throws Exception
	{
		// This relative path resolves against the working folder, the same folder Clock reads the
		// file from.
		Path settings = Path.of("settings");
		if (lines.length == 0)
			Files.deleteIfExists(settings);
		else
			Files.write(settings, List.of(lines));
		// The tests read Clock.display right after this call, so they rely on main building the
		// window before it returns.
		Clock.main(new String[0]);
	}

//paints the running clock's canvas into an image, on its background as update() does
	static BufferedImage paint()
	{
		ClockCanvas display = Clock.display;
		BufferedImage image = new BufferedImage(display.getWidth(), display.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(display.getBackground());
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		// Painting directly on the test thread means the image shows the canvas state at this
		// moment, with no wait for a queued repaint.
		display.paint(g);
		return image;
	}

//the colour at a radius and angle (86400 a turn, 0 pointing down) from the dial centre (108,108)
	static int polar(BufferedImage image, double radius, double angle)
	{
		// Converts to radians, with 43200 units equal to half a turn.
		double a = angle * Math.PI / 43200;
		// For example, radius 50 and angle 43200 give a of pi and the pixel (108,58), straight up.
		// Angle 21600 gives (58,108), to the left, so angles run clockwise on screen.
		return image.getRGB((int)Math.round(108 - radius * Math.sin(a)), (int)Math.round(108 + radius * Math.cos(a))) & 0xFFFFFF;
	}

	/**
	 * Counts pixels of colour rgb in the half-open box from (x0,y0) up to, but not including,
	 * (x1,y1), ignoring alpha.
	 */
	static int count(BufferedImage image, int x0, int y0, int x1, int y1, int rgb)
	{
		int n = 0;
		for (int x = x0; x < x1; x++)
			for (int y = y0; y < y1; y++)
				if ((image.getRGB(x, y) & 0xFFFFFF) == rgb)
					n++;
		return n;
	}

	@Test
	void startsWithDefaultsAndAnimates() throws Exception
	{
		// With no settings file, every value comes from Clock's defaults.
		start();
		assertTrue(Clock.window.isShowing());
		assertEquals(216, Clock.display.getWidth());
		assertEquals(216, Clock.display.getHeight());
		assertTrue(Clock.display.active());
		assertTrue(count(paint(), 0, 0, 216, 216, RED) > 20, "red second hand");
		long first = Clock.display.seconds;
		// Waits up to 200 times 10 ms for the running clock to advance seconds by itself.
		for (int i = 0; i < 200 && Clock.display.seconds == first; i++)
			Thread.sleep(10);
		assertNotEquals(first, Clock.display.seconds);
	}

	@Test
	void settingsFileRules() throws Exception
	{
		// Repeated, malformed, negative and empty lines are mixed in. The assertions fix which
		// slots keep their defaults: w=200 wins over W=300, and both T lines leave slots 2 and 3
		// unchanged.
		start("w=200", "W=300", "T=-1", "T=5", "B=abc", "B=5", "D=64", "F=", "X=", "HC=255");
		int[] settings = Clock.display.settings;
		assertEquals(200, settings[1]);
		assertEquals(200, Clock.display.getWidth());
		assertEquals(Clock.settingDefaults[3], settings[3]);
		assertEquals(Clock.settingDefaults[2], settings[2]);
		assertEquals(0, settings[4]);
		assertEquals(0, settings[0]);
		assertEquals(0, settings[48]);
		assertEquals(255, settings[8]);
		start("D=2", "DF=Serif", "X=HH");
		assertEquals("Serif", Clock.display.font.getName());
		assertEquals("HH", Clock.display.extra);
		assertEquals(1, Clock.display.settings[32]);
	}

	@Test
	void analogDialDrawsHandsRingTicksAndPivot() throws Exception
	{
		// Setting colours put red in the low byte: HC=255 paints RED, MC=65280 paints GREEN and
		// SC=16711680 paints BLUE.
		start("T=45296", "F=", "H=3", "HL=80", "HC=255", "M=3", "ML=80", "MC=65280", "S=3", "SL=80", "SC=16711680",
			"O=100", "OT=4", "OC=16776960", "FC=16777215", "L=90", "P=10", "PW=3", "PC=16711935", "C=4", "CC=65535");
		BufferedImage image = paint();
		// For 45296 the minute angle is 25 times the hour angle. The second angle is 1225 times
		// (45296 % 3456 = 368), which is 450800, one turn plus 18800 units five times over.
		int hour = 45296, minute = 25 * 45296, second = 1225 * (45296 % 3456);
		assertEquals(RED, polar(image, 50, hour));
		// The face colour on the opposite side shows that the hand reaches only one way from the
		// pivot.
		assertEquals(WHITE, polar(image, 50, hour + 43200));
		assertEquals(GREEN, polar(image, 50, minute));
		assertEquals(WHITE, polar(image, 50, minute + 43200));
		assertEquals(BLUE, polar(image, 50, second));
		assertEquals(WHITE, polar(image, 50, second + 43200));
		// Ring at radius 101, tick at 85 on angle 0, and pivot at the centre.
		assertEquals(CYAN, polar(image, 101, 30000));
		assertEquals(MAGENTA, polar(image, 85, 0));
		assertEquals(YELLOW, polar(image, 0, 0));
	}

	@Test
	void facePictureOrScaleNumbers() throws Exception
	{
		BufferedImage picture = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
		Graphics g = picture.getGraphics();
		g.setColor(Color.MAGENTA);
		g.fillRect(0, 0, 50, 50);
		ImageIO.write(picture, "png", new File("pic.png"));
		start("F=pic.png", "T=0", "O=100", "OT=4", "OC=65280");
		// The picture loads asynchronously, so this polls up to 3 s until all its bits are in.
		for (int i = 0; i < 300 && (Clock.display.checkImage(Clock.display.image, Clock.display) & ImageObserver.ALLBITS) == 0; i++)
			Thread.sleep(10);
		BufferedImage image = paint();
		// The 50-pixel picture is expected to cover the whole dial, corner to radius 90.
		assertEquals(MAGENTA, image.getRGB(2, 2) & 0xFFFFFF);
		assertEquals(GREEN, polar(image, 102, 30000));
		assertEquals(MAGENTA, polar(image, 90, 30000));
		assertEquals(0, count(image, 90, 0, 126, 24, GREY), "no numbers over the picture");
		start("F=missing.png", "T=0");
		// Keeps painting until the failed load clears settings[0]; the numbered face returns only
		// after that.
		for (int i = 0; i < 300 && Clock.display.settings[0] == 1; i++)
		{
			paint();
			Thread.sleep(10);
		}
		assertEquals(0, Clock.display.settings[0]);
		assertTrue(count(paint(), 90, 0, 126, 24, GREY) > 5, "number 12 at the top");
	}

	@Test
	void digitalReadoutShowsSegmentDigits() throws Exception
	{
		start("D=4", "T=45296", "DS=16");
		assertCells(paint(), 1, 2, 2, 9, 0, 8);
		start("D=4", "T=3700", "DS=16");
		// With DZ unset, a leading zero hour shows as a blank cell (-1).
		assertCells(paint(), -1, 1, 0, 1, 2, 8);
		start("D=4", "T=3700", "DS=16", "DZ=1");
		assertCells(paint(), 0, 1, 0, 1, 2, 8);
	}

//compares each digit cell (centres 108 +- 16 x 17/4, 11/4, 3/4) with drawDigit's own drawing of the expected digit (-1: empty)
	static void assertCells(BufferedImage image, int... expected)
	{
		int[] centres = {40, 64, 96, 120, 152, 176};
		BufferedImage cells = new BufferedImage(216, 24, BufferedImage.TYPE_INT_RGB);
		Graphics g = cells.getGraphics();
		// This must equal the canvas's own background, or the pixel comparison fails on every
		// blank pixel.
		g.setColor(new Color(0xEEEEEE));
		g.fillRect(0, 0, 216, 24);
		g.setColor(new Color(GREY));
		for (int i = 0; i < 6; i++)
			if (expected[i] >= 0)
				ClockCanvas.drawDigit(g, expected[i], centres[i], 12, 43200, 16, 1);
		for (int i = 0; i < 6; i++)
			for (int x = centres[i] - 9; x <= centres[i] + 9; x++)
				for (int y = 0; y < 24; y++)
					assertEquals(cells.getRGB(x, y), image.getRGB(x, y), "cell " + i + " at " + x + "," + y);
	}

	@Test
	void extraTextFormatsTime() throws Exception
	{
		start("D=4", "T=45296", "XX=4", "XS=9", "X=\"at \"HH:mm:ss tt h:M:S e c i TT");
		BufferedImage formatted = paint();
		assertTrue(count(formatted, 0, 0, 216, 24, GREY) > 50);
		// The same output from a fully quoted literal proves that the tokens above expand to
		// exactly this text.
		start("D=4", "T=45296", "XX=4", "XS=9", "X=\"at 12:34:56 pm 12:29:8 8 58 12 PM\"");
		assertArrayEquals(paint().getRGB(0, 0, 216, 24, null, 0, 216), formatted.getRGB(0, 0, 216, 24, null, 0, 216));
		// Midnight shows as 12 in the h form.
		assertEquals("12 am", Clock.display.format("h tt", 0));
		assertEquals("11:49 am", Clock.display.format("h:M tt", 43199));
		start("D=16", "T=45296");
		// After D=16 the same instant formats differently, so format depends on the display mode
		// and not only on its arguments.
		assertEquals("12 10 10 12 08 24 8 8 PM", Clock.display.format("HH i h mm ss c e S TT", 45296));
	}

	@Test
	void timeModes() throws Exception
	{
		// T below 86400 freezes the clock at that second; 86400 runs it live from the system
		// clock.
		start("T=86399");
		assertFalse(Clock.display.active());
		assertEquals(86399, Clock.display.seconds);
		start("T=86400");
		assertTrue(Clock.display.active());
		assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Clock.display.seconds) < 3);
		TimeZone zone = TimeZone.getDefault();
		// The default zone is set to six hours off UTC so that zone handling shows in the hand's
		// position.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+06:00"));
		try
		{
			start("Z=1", "F=", "H=3", "HC=255", "M=0", "ML=0", "S=0", "SL=0");
			long seconds = Clock.display.seconds;
			assertEquals(RED, polar(paint(), 50, seconds % 86400));
			start("D=16", "F=", "H=3", "HC=255", "M=0", "ML=0", "S=0", "SL=0");
			seconds = Clock.display.seconds;
			// Trace: seconds past 947116800, in ms, modulo 88775244, then back to whole seconds.
			// For example, 37000 ms gives 37 s and an angle of 36.
			assertEquals(RED, polar(paint(), 50, 36.0 * ((seconds - 947116800) * 1000 % 88775244 / 1000) / 37));
		}
		finally
		{
			// The default zone is shared by the whole JVM, so later tests would see GMT+06:00
			// without this reset.
			TimeZone.setDefault(zone);
		}
		start("D=8", "T=0", "F=", "L=100", "P=10", "PW=3", "PC=255", "I=10", "IW=3", "IC=65280", "H=0", "HL=0", "M=0", "ML=0", "S=0", "SL=0");
		BufferedImage image = paint();
		assertEquals(GREEN, polar(image, 95, 900));
		assertEquals(RED, polar(image, 95, 3600));
	}

	@Test
	void borderlessWindowIsRoundAndDrags() throws Exception
	{
		start("D=1", "T=0");
		assertTrue(Clock.window.isUndecorated());
		Shape shape = Clock.window.getShape();
		assertEquals(216, shape.getBounds().width);
		assertTrue(shape.contains(108, 108));
		assertFalse(shape.contains(5, 5));
		int x = Clock.window.getX(), y = Clock.window.getY();
		mouse(MouseEvent.MOUSE_PRESSED, 50, 60, x + 50, y + 60);
		mouse(MouseEvent.MOUSE_DRAGGED, 80, 80, x + 80, y + 80);
		// The window moves by the screen distance of the drag, (30,20).
		assertEquals(x + 30, Clock.window.getX());
		assertEquals(y + 20, Clock.window.getY());
		mouse(MouseEvent.MOUSE_RELEASED, 50, 60, x + 80, y + 80);
		// A drag after release, with no press, must leave the window where it is.
		mouse(MouseEvent.MOUSE_DRAGGED, 50, 60, x + 150, y + 150);
		assertEquals(x + 30, Clock.window.getX());
	}

	static void mouse(int id, int x, int y, int xOnScreen, int yOnScreen)
	{
		// dispatchEvent delivers the event on this thread, so the window position can be checked
		// right after it.
		Clock.display.dispatchEvent(new MouseEvent(Clock.display, id, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, xOnScreen, yOnScreen, 1, false, MouseEvent.BUTTON1));
	}
}
