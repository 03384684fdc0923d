/*
 * Draws text with a bitmap font whose glyphs sit side by side in one PNG strip, found by a linear
 * search on the character. Characters without a glyph take no width and draw nothing. wrapText
 * splits text into {start, end} pairs once, and drawWrapped can then draw any range of those
 * lines; the boxed drawText does both in one call.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// fontMenu.ssf: height, spacing, ascent and descent as bytes, the glyph count as a short,
// each glyph's character and width, then the PNG that holds the glyphs side by side.
public final class BitmapFont
{
  
  public int height;
  public int spacing;
  public int ascent;
  public int descent;
  
  private char[] glyphChars;
  private int[] glyphWidths;
  private int[] glyphX;
  private Image glyphImage = null;
  
  public BitmapFont(byte[] data)
  {
    try
    {
      DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
      height = input.readByte();
      spacing = input.readByte();
      ascent = input.readByte();
      descent = input.readByte();
      
      int count = input.readShort();
      glyphChars = new char[count];
      glyphWidths = new int[count];
      glyphX = new int[count];
      
      // Glyphs are packed left to right, so each glyph's x is the sum of the widths before it;
      // widths 5, 3 and 6 give offsets 0, 5 and 8.
      int x = 0;
      for (int i = 0; i < count; i++)
      {
        glyphChars[i] = input.readChar();
        glyphWidths[i] = input.readByte();
        glyphX[i] = x;
        x += glyphWidths[i];
      }
      
      int imageSize = input.readInt();
      // The PNG is taken straight from the last imageSize bytes of the array rather than read
      // through the stream.
      glyphImage = Image.createImage(data, data.length - imageSize, imageSize);
      input.close();
    }
    catch (IOException exception)
    {
      exception.printStackTrace();
    }
  }
  
  private int glyphIndex(char c)
  {
    for (int i = 0; i < glyphChars.length; i++)
    {
      if (glyphChars[i] == c)
        return i;
    }
    return -1;
  }
  
  private int charWidth(char c)
  {
    int glyph = glyphIndex(c);
    return glyph == -1 ? 0 : glyphWidths[glyph];
  }
  
  private int measure(char[] text, int from, int to)
  {
    int width = 0;
    
    for (int i = from; i < to; i++)
      width += charWidth(text[i]);
    return width;
  }
  
  public final int measureText(char[] text)
  {
    return measure(text, 0, text.length);
  }
  
  private void drawChars(Graphics g, char[] text, int from, int to, int x, int y)
  {
    for (int i = from; i < to; i++)
    {
      int glyph = glyphIndex(text[i]);
      if (glyph == -1)
        continue;
      
      // The clip limits drawing to one glyph cell, and the strip is shifted left by that glyph's
      // offset so the glyph lands at x.
      g.setClip(x, y, glyphWidths[glyph], height);
      g.drawImage(glyphImage, x - glyphX[glyph], y, Graphics.LEFT | Graphics.TOP);
      x += glyphWidths[glyph];
    }
  }
  
  private static int alignX(int x, int width, int textWidth, int anchor)
  {
    // HCENTER is checked before RIGHT; the one-line drawText passes width 0, so a 40-pixel text
    // centred at x starts at x - 20.
    if ((anchor & Graphics.HCENTER) != 0)
      return x + (width - textWidth) / 2;
    if ((anchor & Graphics.RIGHT) != 0)
      return x + width - textWidth;
    return x;
  }
  
  public final void drawText(Graphics g, char[] text, int x, int y, int anchor)
  {
    if ((anchor & Graphics.BOTTOM) != 0)
      y -= height;
    else if ((anchor & Graphics.VCENTER) != 0)
      y -= height / 2;
    
    drawChars(g, text, 0, text.length, alignX(x, 0, measureText(text), anchor), y);
  }
  
  public final void drawText(Graphics g, char[] text, int x, int y, int w, int h, int anchor)
  {
    short[][] lines = wrapText(text, w);
    // Spacing falls only between lines: 3 lines of height 10 with spacing 2 give 34, so VCENTER in
    // a box 50 high moves y down by 8.
    int textHeight = lines.length * (height + spacing) - spacing;
    
    if ((anchor & Graphics.BOTTOM) != 0)
      y += h - textHeight;
    else if ((anchor & Graphics.VCENTER) != 0)
      y += (h - textHeight) / 2;
    
    drawWrapped(g, text, lines, x, y, w, anchor, 0, lines.length);
  }
  
  // each line as { first character, end }, broken at spaces where one is in reach
  public final short[][] wrapText(char[] text, int width)
  {
    // Every line takes at least one character, so there are never more lines than characters.
    short[][] found = new short[text.length][];
    int count = 0;
    int start = 0;
    
    while (true)
    {
      while (start < text.length && text[start] == ' ')
        start++;
      if (start >= text.length)
        break;
      
      int end = start;
      int lastSpace = -1;
      int lineWidth = 0;
      
      while (end < text.length)
      {
        int advance = charWidth(text[end]);
        if (lineWidth + advance > width)
          break;
        if (text[end] == ' ')
          lastSpace = end;
        lineWidth += advance;
        end++;
      }
      
      // When the line overflows at a non-space character, it is cut back to the last space, and
      // the next pass skips that space; with width 20 and every character 5 wide, "ab cd" gives
      // {0,2} and {3,5}. If not even one character fits, one is taken anyway so the loop always
      // moves on.
      if (end < text.length && text[end] != ' ' && lastSpace != -1)
        end = lastSpace;
      else if (end == start)
        end++;
      
      found[count++] = new short[] { (short) start, (short) end };
      start = end;
    }
    
    short[][] lines = new short[count][];
    System.arraycopy(found, 0, lines, 0, count);
    return lines;
  }
  
  public final void drawWrapped(Graphics g, char[] text, short[][] lines, int x, int y, int w, int anchor, int firstLine, int lineCount)
  {
    // Lines past the end of the array are ignored, and each line is aligned within w on its own.
    for (int i = firstLine; i < firstLine + lineCount && i < lines.length; i++)
    {
      int lineWidth = measure(text, lines[i][0], lines[i][1]);
      drawChars(g, text, lines[i][0], lines[i][1], alignX(x, w, lineWidth, anchor), y);
      y += height + spacing;
    }
  }
}
