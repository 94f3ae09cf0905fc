import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.util.StringTokenizer;

/**
 * Applet that shows one GraphCanvas per voltage group plus a LegendCanvas, stacked in a
 * single-column grid.
 */
public class Supply extends Applet
{

	// Graph canvases
	private GraphCanvas	canvas[];
	private LegendCanvas legend;
	
	// Bar graph colors
	public static final Color APP_BACKGROUND		= Color.white;
	public static final Color BAR_SUPPLY1_COLOR	= Color.blue;
	public static final Color BAR_SUPPLY2_COLOR	= Color.yellow;
	public static final Color BAR_SUPPLY3_COLOR	= Color.green;
	public static final Color BAR_BACKGRND_COLOR	= Color.lightGray;
	public static final Color BAR_TEXT_LT_COLOR	= Color.white;
	public static final Color BAR_TEXT_DK_COLOR	= Color.black;

	// Bar graph layout constants
   	public static final int GR_WIDTH  = 250;
   	public static final int GR_HEIGHT = 25;
   	public static final int GR_SPACE  = 5;
	public static final int APP_WIDTH = 300;
	public static final int APP_HEIGHT = 156;
	
	// Private data members

	// Number of PowerSupply Bays
	private int nNumberBays;
	// Number of voltage channels
	private int nNumberChannels;
	// Voltage codes for the channels
	private int channelData[];
	// Data array (Number of channels rows, number of bays columns).
	private int nDataPoints[][];
	// Presence flag array
	private boolean bPresentFlag[];

	// Initialize the applet
	public void init()
	{
		// Get the supply data parameter
		String pspData = getParameter("pspdata");
		// Get the presence flag parameter
		String flagData = getParameter("flag");

		// Capacity is up to 4 groups, so nNumberChannels can be at most 3, and up to 10 values per
		// group, which covers the bays plus one redundancy value.
		canvas = new GraphCanvas[4];
		channelData = new int[4];
		nDataPoints = new int[4][10];
		bPresentFlag = new boolean[10];

		// Parse supply parameter and set bar values array
		processData(pspData);
		// Parse presence flag parameter
		processFlagData(flagData);

		// Create a grid layout for all the components
		this.setLayout(new GridLayout(nNumberChannels+2, 1));

		// Get the background image for the graph
		Image graphBackground = getImage(getDocumentBase(), "images/graphbk.gif");

		// Create a graph canvas for each channel
		for (int i = 0; i < nNumberChannels + 1; i++) 
		{
			String voltage;
			// Code 0 is labelled "Unit"; any other code n becomes "nV", e.g. 5 gives "5V".
			if (channelData[i] == 0) {
				voltage = "Unit";
			} else {
				voltage = channelData[i] + "V";
			}
			canvas[i] = new GraphCanvas(voltage, nNumberBays, nDataPoints[i], 
				graphBackground);
			// Set the background color and add it to the container
			canvas[i].setBackground(APP_BACKGROUND);
			// Canvases fill the grid top to bottom in channel order; the grid has channels + 2
			// rows, and the last one holds the legend.
			this.add(canvas[i]);
		}
		
		// Create legend canvas for supply legend
		legend = new LegendCanvas(nNumberBays, bPresentFlag, graphBackground);
		// Set the background color and add it to the container
		legend.setBackground(APP_BACKGROUND);
		this.add(legend);

		// Resize the applet frame to fit the grid of bar graphs
		resize(APP_WIDTH, APP_HEIGHT);

	}

	// Start the applet by forcing graph to paint
	public void start()
	{
		// Repaint all the graph canvas
		for (int i = 0; i < nNumberChannels + 1; i++) 
			canvas[i].repaint();

		// Also repaint the legend
		legend.repaint();
	}

	// Stop the applet
	public void stop() {}

	// Paint method just calls graph canvas method
	public void paint(Graphics g) 
	{
		for (int i = 0; i < nNumberChannels + 1; i++) 
			canvas[i].paint(g);
			
		legend.paint(g);
		
	}

	// Returns a one-pixel inset on every side
	public Insets getInsets()
	{
		return new Insets(1, 1, 1, 1);
	}

	// Converts a String to an int like C's atoi(), returning 0 on bad input
	public int atoi(String s)
	{
		try
		{
			// Whitespace around the number is ignored, and a non-numeric token yields 0, so a bad
			// count or value reads as zero instead of failing.
			return (Integer.parseInt(s.trim()));
		}
		catch (NumberFormatException e)
		{
			return (0);
		}
	}

	// Convert datapoints from string to int
	public void processData(String pspData)
	{
		String s;


		// Format is "bays|channels|group..." with channels + 1 groups, each "code;value;...". For
		// "2|0|0;40;35;60" there are two bays and one group labelled "Unit", with bars of 40 and
		// 35 (75%) and the redundancy marker at 60. Empty fields between delimiters are skipped,
		// not read as 0.
		StringTokenizer st = new StringTokenizer(pspData, "|");

		// Parse number of PowerSupply Bays
		nNumberBays = atoi(st.nextToken());
		// Parse number of PowerSupply Voltage Channels
		nNumberChannels = atoi(st.nextToken());

		for (int i = 0; i < nNumberChannels + 1; i++) 
		{
			// Parse the data channel
			s = st.nextToken();

			// Use the semicolon as the token delimeter
			StringTokenizer sd = new StringTokenizer(s, ";");

			// Parse the voltage code for this channel
			channelData[i] = atoi(sd.nextToken());

			// Fill the row array for this channel
			int j = 0;
			while (sd.hasMoreElements()) {
				nDataPoints[i][j] = atoi(sd.nextToken());
				j++;
			}

		}

	}

	public void processFlagData(String flagData)
	{
		int n = 0;

		StringTokenizer st = new StringTokenizer(flagData, ";");
		while (st.hasMoreElements())
		{
			// Any nonzero number marks a bay present; 0 or a non-numeric token marks it absent.
			// Flags fill bPresentFlag from index 0.
			if (atoi(st.nextToken()) == 0)
				bPresentFlag[n] = false;
			else
				bPresentFlag[n] = true;

			n += 1;

		}
		return;
	}
}
