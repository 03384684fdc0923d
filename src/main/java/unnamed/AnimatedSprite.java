package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// .lqa: the frame count, each frame's x, y, width, height in the image and the offset of its
// top left corner from the point it is drawn at; the animation count, each animation's frames
// with how long each shows in ms; then the length of the PNG that holds the frames, and the PNG.
public final class AnimatedSprite
{
  
  private short[][] frames;
  private short[][] animationFrames;
  private short[][] animationTimes;
  private Image image = null;
  private int animation = 0;
  
  public AnimatedSprite(DataInputStream input)
  {
    try
    {
      frames = new short[input.readByte()][6];
      for (int i = 0; i < frames.length; i++)
      {
        for (int j = 0; j < 6; j++)
          frames[i][j] = input.readShort();
      }
      
      int count = input.readByte();
      animationFrames = new short[count][];
      animationTimes = new short[count][];
      for (int i = 0; i < count; i++)
      {
        int length = input.readByte();
        animationFrames[i] = new short[length];
        animationTimes[i] = new short[length];
        for (int j = 0; j < length; j++)
        {
          animationFrames[i][j] = input.readByte();
          animationTimes[i][j] = input.readShort();
        }
      }
      
      byte[] png = new byte[input.readInt()];
      input.readFully(png);
      image = Image.createImage(png, 0, png.length);
      input.close();
    }
    catch (IOException exception)
    {
      exception.printStackTrace();
    }
  }
  
  public final int getFrameWidth(int frame)
  {
    return frames[frame][2];
  }
  
  public final int getFrameHeight(int frame)
  {
    return frames[frame][3];
  }
  
  public final void setAnimation(int value)
  {
    animation = value;
  }
  
  public final void draw(Graphics g, int animation, long timeMs, int x, int y, boolean centred)
  {
    short[] times = animationTimes[animation];
    long total = 0;
    for (int i = 0; i < times.length; i++)
      total += times[i];
    
    int step = 0;
    long time = total > 0 ? timeMs % total : 0;
    while (step < times.length - 1 && time >= times[step])
    {
      time -= times[step];
      step++;
    }
    
    short[] frame = frames[animationFrames[animation][step]];
    int left = x + frame[4];
    int top = y + frame[5];
    if (centred)
    {
      left -= frame[2] / 2;
      top -= frame[3] / 2;
    }
    
    g.setClip(left, top, frame[2], frame[3]);
    g.drawImage(image, left - frame[0], top - frame[1], Graphics.LEFT | Graphics.TOP);
  }
}
