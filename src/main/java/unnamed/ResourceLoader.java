/*
 * Reads bundled resources from the archive root by putting "/" before the name. readResource
 * copies a whole resource through a 64-byte buffer and returns null on any exception. loadImage
 * returns null on IOException, and openStream wraps the stream without reading it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ResourceLoader
{

  public static byte[] readResource(String filename) {
    
    byte bytes[] = new byte[64];
    
    try {
      
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      DataInputStream input = new DataInputStream(ResourceLoader.class.getResourceAsStream("/" + filename));
      
      int bytesRead;
      while ((bytesRead = input.read(bytes)) != -1) {
        output.write(bytes, 0, bytesRead);
      }
      
      bytes = output.toByteArray();
      input.close();
      output.close();
      
    } catch (Exception e) {
      return null;
      
    }
    
    return bytes;
  }
 
  public static Image loadImage(String filename) {
    try {
      return Image.createImage("/" + filename);
    } catch(IOException e) { }
    
    return null;
  }
  
  public final DataInputStream openStream(String resourceName)
  {
    DataInputStream inputStream = null;
    
    try
    {
      inputStream = new DataInputStream(getClass().getResourceAsStream("/" + resourceName));
    }
    catch (Exception e) {}
    
    return inputStream;
  }
}
