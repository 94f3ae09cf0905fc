import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Draws one row: the word "Supply", then a number and a 12x12 color box for each bay, then
 * "Redundancy" and a black marker like the one GraphCanvas draws.
 */
class LegendCanvas extends Canvas
{
	private Font font;

	// Image buffer for drawing offscreen
	private Image imageBuffer;
	// Graphic context for the offscreen image buffer
	private Graphics imageGraphics;		

	// Graph background
	private Image backgroundImage;

	private Color barTextDkColor;		// Dark Bar graph text color

	// Legend drawing location
	private int nBarX, nBarY;
	// Array of flag values for the power supplies
	private boolean bSupplyPresent[];
	// Number of supplies to show
	private int nNumBays;

	// Array of colors for the bars in the graphs
	private Color barSupplyColor[];

	// Bar graph font size in points
	public static final int FONT_SIZE = 12;

	// LegendCanvas constructor
	public LegendCanvas(int numBays, boolean bays[],
	Image graphBackground)
	{
		super();

		// Initialize the array for the colors of the various power supplies
		barSupplyColor = new Color[10];

		// Initialize the array for the presence flags of the supplies
		bSupplyPresent = new boolean[10];

		// Save the number of power supplies that will be represented
		nNumBays = numBays;
		// bays must hold at least numBays entries, and numBays can be at most 10.
		for (int i = 0; i < nNumBays; i++)
			bSupplyPresent[i] = bays[i];

		// Initialize the double buffering image objects
		imageBuffer = null;
		imageGraphics = null;
		
		// Save a reference to the graph background image
		backgroundImage = graphBackground;

		// Create the font for the graph text labels
		font = new Font("Arial", Font.PLAIN, FONT_SIZE);

		// Set the graph colors
		barSupplyColor[0] = Color.blue; 
		// Box i uses the color of bar segment i in GraphCanvas, so this order must match it.
		barSupplyColor[1] = Color.yellow; 
		barSupplyColor[2] = Color.green; 
		barTextDkColor = Color.black; 
	}

	// Prevent paint from wiping off the canvas between calls
	public void update(Graphics g) 
	{
		paint(g);
	}
	
	// Repaint once an image is completely loaded; stop receiving updates
	// when it is complete or loading was aborted
	public boolean imageUpdate( Image img, int flags, int x, int y, int w, int h)
	{
		if ((flags & ImageObserver.ALLBITS) != 0)
			repaint();

		if ((flags & (ImageObserver.ALLBITS|ImageObserver.ABORT)) != 0)
			return false;
		else
			return true;
	}

	// Draw the legend
	public void paint(Graphics g)
	{
		int nTopPad;

		// Set the pixel location of the graph and width, height of bar
		// representing 100%
		nBarX = 0;  nBarY = 0;  int nBarMaxWidth = 300;  int nBarHeight = 31;

		// Create the back buffer and off-screen graphics if not already set
		if ( imageBuffer == null ) 
		{
			// Create image larger than graph bar graph background
			imageBuffer = createImage( nBarMaxWidth, nBarHeight );

			// Dispose of old screen graphics context if it exists
			if ( imageGraphics != null ) 
				imageGraphics.dispose();

			// Initialize screen graphics
			imageGraphics = imageBuffer.getGraphics();
		}

		// Draw the background image for the bar graph into the image buffer
		imageGraphics.drawImage(backgroundImage, 0, 0, this);

		// Recompute the graph location
		nBarX = 25; nBarY = 3; nBarHeight = 25;  nBarMaxWidth = 250;

		// Draw the text label for the legend
		String legend = "Supply";
		// Set the proper font into the backbuffer
		imageGraphics.setFont(font);
		// Get the height for this font
		int nTextHeight =
			imageGraphics.getFontMetrics(font).getAscent();
		// Position the string within the graph area to display it
		nTopPad = ( nBarHeight - nTextHeight ) / 2;
		int nStringy = nBarY + nTextHeight + nTopPad;
		// Write the bar graph text label
		imageGraphics.setColor(barTextDkColor);
		imageGraphics.drawString(legend, nBarX, nStringy);

		// Draw symbols for each supply identifying the supply by its color
		nBarX += 40;
		// The boxes and the marker are FONT_SIZE tall, about one text line.
		int nCharHeight = FONT_SIZE;
		int nBoxWidth = 12;
		// Each bay takes 30 pixels: its number at nBarX, its box 10 pixels to the right, and the
		// next bay 30 pixels on. With three bays the numbers sit at 65, 95 and 125.
		for (int i = 0; i < nNumBays; i++) 
		{

			String supplyNum = Integer.toString(i+1);

			// Set the proper font into the backbuffer
			imageGraphics.setFont(font);

			// Get the height for this font
			int nSupHeight =
				imageGraphics.getFontMetrics(font).getAscent();

			// Position the string within the graph area to display it
			nTopPad = ( nBarHeight - nSupHeight ) / 2;
			nStringy = nBarY + nSupHeight + nTopPad;

			// Write the supply text label
			imageGraphics.setColor(barTextDkColor);
			imageGraphics.drawString(supplyNum, nBarX, nStringy);
			
			nBarX += 10;

			// Fill in the colored box representing the supply
			imageGraphics.setColor(barSupplyColor[i]);
			// The box top is the baseline minus the ascent, which puts it level with the top of
			// the digits.
			imageGraphics.fillRect(nBarX, 
				nStringy - nSupHeight, nBoxWidth, nCharHeight);

			// Increment the pixel start value
			nBarX += 20;
		}

		// With three bays the label starts at 155 + 10 = 165 and the marker at 245. Each extra bay
		// moves both 30 pixels to the right inside the 300-pixel buffer.
		nBarX += 10;

		// Draw the redundancy line legend
		String redText = "Redundancy";
		// Set the proper font into the backbuffer
		imageGraphics.setFont(font);
		// Get the height for this font
		nTextHeight =
			imageGraphics.getFontMetrics(font).getAscent();
		// Position the string within the graph area to display it
		nTopPad = ( nBarHeight - nTextHeight ) / 2;
		nStringy = nBarY + nTextHeight + nTopPad;
		// Write the bar graph text label
		imageGraphics.setColor(barTextDkColor);
		imageGraphics.drawString(redText, nBarX, nStringy);

		// Draw the redundancy line
		nBarX += 80;
		imageGraphics.setColor(Color.black);
		imageGraphics.fillRect(nBarX, 
			nStringy - nTextHeight, 3, nCharHeight);

		// At the end of all the drawing to the backbuffer graphics draw
		// the completed graph bar all at once onto the screen
		g.drawImage(imageBuffer, 0, 0, this);
	}
}
