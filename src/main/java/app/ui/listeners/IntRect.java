/*
 * Integer rectangle given by its top-left corner and its size, with a check that its right and
 * bottom edges stay within a given width and height.
 */
package app.ui.listeners;

public class IntRect {
    public int left;
    
    public int top;
    
    public int width;
    
    public int height;
    
    public IntRect(int x, int y, int w, int h) {
        left = x;
        top = y;
        width = w;
        height = h;
    }
    
    public boolean fitsWithin(int maxWidth, int maxHeight) {
        int w = width;
        int h = height;
        boolean result = false;
        // OR-ing the two sizes gives a negative number if either one is negative, so only sizes of
        // zero or more go on.
        if ((w | h) >= 0) {
            int myX = left;
            int myY = top;
            // For example, left 10 and width 30 against maxWidth 50 give a right edge of 40, which
            // fits, while width 45 gives 55, which fails; the vertical test works the same way.
            if (maxWidth >= myX && maxHeight >= myY) {
                int rightEdge = w + myX;
                int bottomEdge = h + myY;
                // edge values below the origin mean the sum overflowed
                if ((rightEdge >= myX && rightEdge <= maxWidth) && (bottomEdge >= myY && bottomEdge <= maxHeight)) {
                    result = true;
                }
            }
        }
        return result;
    }
}
