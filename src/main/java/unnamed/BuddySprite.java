/*
 * Queues key presses and releases in a 32-slot ring buffer. press and release add an event;
 * nextKey removes the oldest event and leaves its state in keyState, 0 for a press and 1 for a
 * release. pending is volatile, so a reader can see without locking whether events are waiting.
 * nextKey does not check count, so it should only be called while pending is true.
 */
package unnamed;

public final class BuddySprite
{
  
  private static final int SIZE = 32;
  
  private char[] keys = new char[SIZE];
  private int[] states = new int[SIZE];
  private int first = 0;
  private int count = 0;
  
  public volatile boolean pending = false;
  public int keyState;
  
  public final void press(int keyCode)
  {
    add(keyCode, 0);
  }
  
  public final void release(int keyCode)
  {
    add(keyCode, 1);
  }
  
  private synchronized void add(int keyCode, int state)
  {
    char key;
    
    // Digits are stored as their own character and the listed codes as 0 to 6; any other code is
    // dropped, as is every event that arrives while the buffer is full.
    if (keyCode >= '0' && keyCode <= '9')
    {
      key = (char) keyCode;
    }
    else
    {
      switch (keyCode)
      {
        case -6:
          key = 0;
          break;
        case -7:
          key = 1;
          break;
        case -5:
          key = 2;
          break;
        case -3:
          key = 3;
          break;
        case -4:
          key = 4;
          break;
        case -1:
          key = 5;
          break;
        case -2:
          key = 6;
          break;
        default:
          return;
      }
    }
    
    if (count == SIZE)
    {
      return;
    }
    
    keys[(first + count) % SIZE] = key;
    states[(first + count) % SIZE] = state;
    count++;
    pending = true;
  }
  
  public final synchronized char nextKey()
  {
    char key = keys[first];
    keyState = states[first];
    first = (first + 1) % SIZE;
    count--;
    pending = count > 0;
    return key;
  }
  
  public final synchronized void clear()
  {
    first = 0;
    count = 0;
    pending = false;
  }
}
