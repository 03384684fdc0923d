/*
 * Text helpers: readText loads a resource as UTF-8 without the name's first character and gives an
 * empty string on any failure, decodeLines returns exactly count lines without CR or LF, and
 * replace substitutes every occurrence.
 */
package unnamed;

public final class DataStore
{
  
  public static String readText(String name)
  {
    try
    {
      return new String(ResourceLoader.readResource(name.substring(1)), "UTF-8");
    }
    catch (Exception e)
    {
      return "";
    }
  }
  
  public static String[] decodeLines(String text, int count)
  {
    String[] lines = new String[count];
    int start = 0;
    
    for (int i = 0; i < count; i++)
    {
      int end = text.indexOf('\n', start);
      if (end == -1)
      {
        end = text.length();
      }
      
      int last = end;
      if (last > start && text.charAt(last - 1) == '\r')
      {
        last--;
      }
      
      // Once start passes the end of the text each remaining line is empty, so "UNO" asked for 2
      // lines gives {"UNO", ""}.
      lines[i] = start < text.length() ? text.substring(start, last) : "";
      start = end + 1;
    }
    
    return lines;
  }
  
  public static String replace(String s, String from, String to)
  {
    StringBuffer result = new StringBuffer();
    int start = 0;
    int index;
    
    while ((index = s.indexOf(from, start)) != -1)
    {
      result.append(s.substring(start, index)).append(to);
      start = index + from.length();
    }
    
    return result.append(s.substring(start)).toString();
  }
}
