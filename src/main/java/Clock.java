import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

//runs the main thread of the analog clock
class Clock
{
//initialize the clock canvas, window, clock encoding data, and encoding settings
	static JFrame window;
	static ClockCanvas display;

//encoding of all of the analog clock settings
	static final int numSettings = 58;
	/**
	 * Each code's position in this array is its index into settings and settingDefaults, so both
	 * arrays must keep the same order and hold numSettings entries.
	 */
	static final String[] settingCodes = {"F","W","B","T","D","H","HL","HB","HC","M","ML","MB","MC","S","SL","SB","SC","N","NS","NT","NC","C","CC","O","OC","L","P","PW","PC","I","IW","IC","DF","DS","DT","DC","DB","DH","DZ","DP","FC","NO","ND","OT","IO","Z","DX","DY","X","XS","XT","XC","XX","XY","XA","HS","MS","SS"};
	static final int[] settingDefaults = {1,216,0xEEEEEE,0x15B38,0,1,72,0,0,1,0x60,0,0,1,0x60,0,0xFF,0x60,0x8,1,0x333333,0,0x333333,0,0x333333,0,0x3,1,0x333333,0x2,0x1,0x333333,0,0x8,1,0x333333,0xEEEEEE,0x18,0,0,0x1000000,0,0,1,0,0,0,0,0,0x10,1,0x333333,0x9C,0xC,0,0,0,0};

//starts up this clock
	public static void main(String[] args)
	{
//load settings		
		int[] settings = new int[numSettings];
		String faceFile = "face.png";
		String fontFamily = "";
		String extraFormat = "";
		// -1 marks a setting not yet read, so only the first line for a code is used and later
		// duplicates are skipped.
		for (int i = 0; i < numSettings; i++)
			settings[i] = -1;
		try
		{
			BufferedReader reader = new BufferedReader(new FileReader(new File("settings")));
			String line;
			while ((line = reader.readLine()) != null)
			{
//assign settings to not yet specified setting codes
				int separator = line.indexOf('=');
				if (separator < 0)
					continue;
				String settingCode = line.substring(0,separator).toUpperCase();
				int setting;
				for (setting = 0; setting < numSettings && !settingCode.equals(settingCodes[setting]); setting++);
				if (setting < numSettings && settings[setting] == -1)
				{
					String settingValue = line.substring(separator + 1);
					// The face file, the font name and the extra text format are kept as text; their
					// setting slot only records whether the text is non-empty.
					if (setting == 0)
					{
						faceFile = settingValue;
						settings[0] = faceFile.isEmpty() ? 0 : 1;
					}
					else if (setting == 32)
					{
						fontFamily = settingValue;
						settings[32] = fontFamily.isEmpty() ? 0 : 1;
					}
					else if (setting == 48)
					{
						extraFormat = settingValue;
						settings[48] = extraFormat.isEmpty() ? 0 : 1;
					}
					else
					{
						try
						{
							int value = Integer.parseInt(settingValue);
							// Window style values of 0x30 or more fall back to 0.
							if (setting == 4 && value >= 0x30)
								value = 0;
							// A parsed -1 or an unparsable value becomes -2, which still counts as
							// set but is later replaced by the default.
							settings[setting] = value == -1 ? -2 : value;
						}
						catch (NumberFormatException e)
						{
							settings[setting] = -2;
						}
					}
				}
			}
			reader.close();
		}
		catch (IOException e)	{}

//fill remaining setting codes with default values
		for (int i = 0; i < numSettings; i++)
			if (settings[i] < 0)
				settings[i] = settingDefaults[i];

//initialize a window to hold our animation
		window = new JFrame();
		window.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		window.setResizable(false);
		display = new ClockCanvas(faceFile, settings, fontFamily, extraFormat);
		window.add(display);

//set up the window
		if ((settings[0x4] & 1) == 1)
			window.setUndecorated(true);
		window.pack();

//set up the window shape
		if ((settings[0x4] & 7) == 1)
			try
			{
				window.setShape(new ClockCircle(settings[0x1]));
			}
			catch (NoClassDefFoundError e)	{}

//reveal the window
		window.setVisible(true);

//start the animation thread if the animation is active
		if (display.active())
			new Thread(display).start();
	}
}
