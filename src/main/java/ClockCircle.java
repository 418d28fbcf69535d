import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

//defines a round shape for our round form of the window
class ClockCircle extends Ellipse2D
{
	/**
	 * Bounds are held as ints, so setFrame truncates fractional values, e.g. a width of 215.7
	 * becomes 215.
	 */
	int x = 0;
	int y = 0;
	int w;
	int h;

//initializes a round shape
	public ClockCircle(int size)
	{
		w = size;
		h = size;
	}

//returns whether the shape has no width or no height
	public boolean isEmpty()
	{
		return w == 0 || h == 0;
	}

//returns the top left bounds of the shape
	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

//returns the width and height of the shape
	public double getWidth()
	{
		return w;
	}

	public double getHeight()
	{
		return h;
	}

//sets the bounds of the shape
	public void setFrame(double newX, double newY, double newWidth, double newHeight)
	{
		x = (int)newX;
		y = (int)newY;
		w = (int)newWidth;
		h = (int)newHeight;
	}

//returns the bounding rectangle of the shape
	public Rectangle2D getBounds2D()
	{
		// The integer rectangle keeps the bounds exactly equal to the stored ints.
		return new Rectangle(x, y, w, h);
	}
}
