import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Draws one horizontal stacked bar: a colored segment per supply, a gray remainder, a black
 * redundancy marker and the total percentage to the right. All drawing goes into a 300x31
 * offscreen image made on the first paint.
 */
class GraphCanvas extends Canvas
{
	private Font font;

	// Image buffer for drawing offscreen
	private Image imageBuffer;
	// Graphic context for the offscreen image buffer
	private Graphics imageGraphics;		

	// Graph background
	private Image backgroundImage;

	private Color barBackgndColor;		// Background bar graph color
	private Color barNormalColor;		// Normal bar graph color
	private Color barTextLtColor;		// Light Bar graph text color
	private Color barTextDkColor;		// Dark Bar graph text color

	// Bar graph location and percent capacity
	private int nBarX, nBarY, nBarPercent;
	// Text string for displaying active percentage of bar graph supply
	private String strPercent;
	// Bar values array for the power supplies
	private int nBarValues[];
	// Number of supplies to show
	private int nNumSupplies;
	// Position of redundancy line
	private int nRedundancyLine;
	// Text for bar graph description
	private String strLabel;

	// Array of colors for the bars in the graphs
	private Color barSupplyColor[];

	// Bar graph font size in points
	public static final int FONT_SIZE = 12;

	// GraphCanvas constructor
	public GraphCanvas(String strText, int numSupplies, int barValues[],
		Image graphBackground)
	{
		super();

		// nSum counts the supply entries only; the trailing redundancy entry is not part of the
		// total.
		int nSum = 0;

		// Initialize the array for the colors of the various power supplies
		barSupplyColor = new Color[10];

		// Initialize the array for the data values of the supplies
		nBarValues = new int[10];

		// Save the bar graph label string
		strLabel = strText;
			
		// Save the number of power supplies that will be represented
		nNumSupplies = numSupplies;
		// i is declared outside the loop because its final value, numSupplies, indexes the
		// redundancy entry, so barValues must hold numSupplies + 1 values.
		int i;
		for ( i = 0; i < nNumSupplies; i++) 
		{
			nBarValues[i] = barValues[i];

			// Sum the supply percentages
			nSum += barValues[i];
		}

		// Save the redundancy line percentage value
		nRedundancyLine = barValues[i];

		// Set the total percentage indication and check for out-of-range
		if ( nSum >= 0 && nSum <= 100 ) 
			strPercent = nSum + "%";
		else 
		{
			// A total outside 0..100, e.g. 70 + 45 = 115, shows this text instead of a percentage;
			// the bars are still drawn from the raw values.
			strPercent = "Not Available";
		}

		// Initialize the double buffering image objects
		imageBuffer = null;
		imageGraphics = null;
		
		// Save a reference to the graph background image
		backgroundImage = graphBackground;

		// Create the font for the graph text labels
		font = new Font("Arial", Font.PLAIN, FONT_SIZE);

		// Set the graph colors
		barBackgndColor = Color.lightGray; 
		// Supply i is drawn in barSupplyColor[i]; LegendCanvas fills its boxes in the same order,
		// so the two lists must stay aligned.
		barSupplyColor[0] = Color.blue; 
		barSupplyColor[1] = Color.yellow; 
		barSupplyColor[2] = Color.green; 
		barTextLtColor = Color.white; 
		barTextDkColor = Color.black; 
	}

	// Sets the colors to use for the bar graph
	public void setBarGraphColors(Color backgnd, Color normal, Color ltColor, 								Color dkColor)	
	{
		barBackgndColor = backgnd; 
		barNormalColor = normal; 
		barTextLtColor = ltColor; 
		barTextDkColor = dkColor; 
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

	// Draw the bar graph
	public void paint(Graphics g)
	{
		// Positions are reset on every call because the bar loop advances nBarX; the offscreen
		// buffer is reused and the whole bar is redrawn each time.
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

		// Draw the text label for the bar graph if it exists
		if (strLabel.length() > 0) {
			// Set the proper font into the backbuffer
			imageGraphics.setFont(font);
			// Get the height for this font
			int nTextHeight =
				imageGraphics.getFontMetrics(font).getAscent();
			// Position the string within the graph area to display it
			nTopPad = ( nBarHeight - nTextHeight ) / 2;
			// The baseline centers the ascent in the row: with height 31 and an ascent of 11, the
			// pad is 10 and the baseline is at y = 21.
			int nStringy = nBarY + nTextHeight + nTopPad;
			// Write the bar graph text label
			imageGraphics.setColor(barTextDkColor);
			imageGraphics.drawString(strLabel, nBarX, nStringy);
		}

		// Recompute the bar locations and draw the bar graph bar
		nBarX = 25; nBarY = 3; nBarHeight = 25;  nBarMaxWidth = 225;

		// Compute the actual width of the bar according to the percentage
		// supplied by the caller
		int nBarActWidth = 0;
		int nPixTotal = 0;
		// Segments are laid end to end, so supply i starts where supply i-1 ended, inside a
		// 225-pixel track that begins at x = 25.
		for (int i = 0; i < nNumSupplies; i++) 
		{
			nBarPercent = nBarValues[i];
			// Each width is truncated on its own: 40% of 225 gives 90 pixels and 33% gives 74, so
			// the rounding loss ends up in the gray remainder.
			nBarActWidth = (int)((double)nBarPercent/
				100 * nBarMaxWidth);
			nPixTotal += nBarActWidth;
	
			// Fill the actual bar with the supply color up to defined width 
			imageGraphics.setColor(barSupplyColor[i]);
			imageGraphics.fillRect(nBarX, nBarY, nBarActWidth, nBarHeight);

			// Increment the pixel start value
			nBarX += nBarActWidth;
		}

		// Fill in the background color to the end of the bar
		imageGraphics.setColor(barBackgndColor);
		// The width is whatever the segments left of 225 pixels; with 90 + 74 drawn, 61 pixels are
		// filled gray starting at x = 189.
		imageGraphics.fillRect(nBarX, nBarY, nBarMaxWidth - nPixTotal,
			nBarHeight);

		// Determine x position of redundancy line
		int nRedX = (int)((double)nRedundancyLine/100 * nBarMaxWidth) + 25;
		// Draw the redundancy line
		imageGraphics.setColor(Color.black);
		// The marker is 3 pixels wide and centered on nRedX; the + 25 above is the track's left
		// edge, so 50% lands at 112 + 25 = 137.
		imageGraphics.fillRect(nRedX - 1, nBarY, 3, nBarHeight);

		// Draw the total supply percentage text label over the appropriate 
		// section of the bar if a percentage string has been supplied
		if (strPercent.length() > 0) {
			// Set the proper font into the backbuffer
			imageGraphics.setFont(font);
			// Get the height for this font
			int nTextHeight = imageGraphics.getFontMetrics(font).getAscent();
			// Position the string within the graph area to display it
			nBarX = 255;
			// The text is placed at x = 255, just past the track's right end at 25 + 225 = 250.
			nTopPad = (nBarHeight - nTextHeight) / 2 ;
			int nStringy = nBarY + nTextHeight + nTopPad;
			// Write the percentage indication
			imageGraphics.setColor(barTextDkColor);
			imageGraphics.drawString(strPercent, nBarX, nStringy);
		}

		// At the end of all the drawing to the backbuffer graphics draw
		// the completed graph bar all at once onto the screen
		g.drawImage(imageBuffer, 0, 0, this);
	}
}
