/*
 * Drives Supply through a dynamic proxy that serves as both its AppletStub and its AppletContext,
 * then paints each child canvas into an off-screen 300 by 31 image and checks single pixels or
 * whole column ranges. start wires the host, calls init, adds the applet to the frame and fixes
 * its size. text renders the expected label the way the canvas is expected to, so that same can
 * compare the two images' pixels.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// Runs Supply as a host would: parameters and images come from a stub that stands in for the
// host's AppletStub and AppletContext, and a Frame gives the canvases their peers.
class SupplyTest
{
	/**
	 * JUnit creates a new test instance per test by default, so each test gets its own frame,
	 * which closeFrame then disposes.
	 */
	private final Frame frame = new Frame();

	@AfterEach
	void closeFrame()
	{
		frame.dispose();
	}

	private Supply start(String pspdata, String flag) throws Exception
	{
		// Whichever base the applet asks for, it gets this file URL.
		URL page = new File("src/main/web/supply.jnlp").toURI().toURL();
		Object host = Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { AppletStub.class, AppletContext.class }, (proxy, method, args) -> {
				switch (method.getName()) {
					// Only the pspdata and flag names get an answer; any other parameter reads as
					// null.
					case "getParameter": return "pspdata".equals(args[0]) ? pspdata : "flag".equals(args[0]) ? flag : null;
					case "getDocumentBase": case "getCodeBase": return page;
					// Returning the proxy makes it its own context, so the applet's getImage calls
					// reach the case below.
					case "getAppletContext": return proxy;
					case "getImage": return Toolkit.getDefaultToolkit().getImage((URL) args[0]);
					case "isActive": return true;
					// Null is fine for void methods such as appletResize, but a method with a
					// primitive result would throw on unboxing.
					default: return null;
				}
			});
		Supply supply = new Supply();
		supply.setStub((AppletStub) host);
		// init runs before the applet has a parent, as a host would call it.
		supply.init();
		frame.add(supply);
		frame.pack();
		// Sizing after pack keeps pack's preferred size from replacing the fixed applet size, and
		// validate lays the children out at that size.
		supply.setSize(Supply.APP_WIDTH, Supply.APP_HEIGHT);
		supply.validate();
		return supply;
	}

	private static BufferedImage drawn(Component c)
	{
		BufferedImage image = new BufferedImage(300, 31, BufferedImage.TYPE_INT_RGB);
		c.paint(image.getGraphics());
		return image;
	}

	private static Color at(BufferedImage image, int x)
	{
		// Row 15 is the middle of the 31 rows, so bars, markers and the legend's boxes are all
		// sampled through their centers.
		return new Color(image.getRGB(x, 15));
	}

	// Text as GraphCanvas places it: from x, its ascent centered in the rows top..top+height
	private static BufferedImage text(String s, int x, int top, int height)
	{
		BufferedImage image = new BufferedImage(300, 31, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 300, 31);
		Font font = new Font("Arial", Font.PLAIN, GraphCanvas.FONT_SIZE);
		int ascent = g.getFontMetrics(font).getAscent();
		g.setFont(font);
		g.setColor(Color.black);
		// With top 3 and height 25, the baseline lands at 3 + ascent + (25 - ascent) / 2.
		g.drawString(s, x, top + ascent + (height - ascent) / 2);
		return image;
	}

	private static boolean same(BufferedImage a, BufferedImage b, int from, int to)
	{
		// Both ends are inclusive, so 251 to 299 compares 49 columns across all 31 rows.
		int w = to - from + 1;
		return Arrays.equals(a.getRGB(from, 0, w, 31, null, 0, w), b.getRGB(from, 0, w, 31, null, 0, w));
	}

	@Test
	void showsOneBarPerGroupWithLabelMarkerAndTotal() throws Exception
	{
		Supply supply = start("3|1|0;40;33;20;50|12;70;45;0;60", "1;1;1");
		assertEquals(3, supply.getComponentCount());
		assertEquals(new Point(1, 1), supply.getComponent(0).getLocation());

		// 40%, 33% and 20% of 225 pixels are 90, 74 and 45, laid from x = 25; gray to 250
		BufferedImage unit = drawn(supply.getComponent(0));
		assertTrue(same(unit, text("Unit", 0, 0, 31), 0, 24));
		assertEquals(Color.blue, at(unit, 25));
		assertEquals(Color.blue, at(unit, 114));
		assertEquals(Color.yellow, at(unit, 115));
		assertEquals(Color.green, at(unit, 189));
		assertEquals(Color.green, at(unit, 233));
		assertEquals(Color.lightGray, at(unit, 234));
		assertEquals(Color.lightGray, at(unit, 249));
		// The marker at 50%: 112 + 25, three pixels wide
		assertEquals(Color.yellow, at(unit, 135));
		assertEquals(Color.black, at(unit, 136));
		assertEquals(Color.black, at(unit, 138));
		assertEquals(Color.yellow, at(unit, 139));
		assertTrue(same(unit, text("93%", 255, 3, 25), 251, 299));

		BufferedImage volts = drawn(supply.getComponent(1));
		assertTrue(same(volts, text("12V", 0, 0, 31), 0, 24));
		// 115% is drawn from the raw values, 157 + 101 pixels, past the track to x = 283
		assertEquals(Color.yellow, at(volts, 282));
		assertTrue(same(volts, text("Not Available", 255, 3, 25), 284, 299));
	}

	@Test
	void legendShowsSupplyNumberedBoxesAndRedundancy() throws Exception
	{
		Supply supply = start("3|0|0;10;10;10;50", "1;1;1");
		BufferedImage legend = drawn(supply.getComponent(1));
		assertTrue(same(legend, text("Supply", 25, 3, 25), 25, 64));
		assertTrue(same(legend, text("2", 95, 3, 25), 95, 104));
		assertEquals(Color.blue, at(legend, 80));
		assertEquals(Color.yellow, at(legend, 110));
		assertEquals(Color.green, at(legend, 140));
		assertTrue(same(legend, text("Redundancy", 165, 3, 25), 165, 244));
		assertEquals(Color.black, at(legend, 246));
		assertEquals(Color.white, at(legend, 250));
	}

	@Test
	void readsBadTokensAsZeroSkipsEmptyFieldsAndFlagsNonzeroBays() throws Exception
	{
		Supply supply = start(" 2 |0||x;40; 35 ;60", "x;2");
		BufferedImage bar = drawn(supply.getComponent(0));
		assertTrue(same(bar, text("Unit", 0, 0, 31), 0, 24));
		// 35% of 225 is 78.75, drawn as 78, so gray starts at 25 + 90 + 78
		assertEquals(Color.blue, at(bar, 114));
		assertEquals(Color.yellow, at(bar, 192));
		assertEquals(Color.lightGray, at(bar, 193));

		Field present = LegendCanvas.class.getDeclaredField("bSupplyPresent");
		present.setAccessible(true);
		// The present flags are private, so reflection reads them from the legend canvas.
		boolean[] flags = (boolean[]) present.get(supply.getComponent(1));
		// Only the first two entries are compared: flag "x;2" reads x as zero, so false, and 2 as
		// nonzero, so true.
		assertArrayEquals(new boolean[] { false, true }, Arrays.copyOf(flags, 2));
	}
}
