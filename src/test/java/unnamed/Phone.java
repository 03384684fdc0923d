package unnamed;

import static org.junit.Assert.assertEquals;

import com.lemonquest.juegohorca.GameMIDlet;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the game from its JAD in MicroEmulator, in process and without a display, and presses its keys.
final class Phone
{
  static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

  final GameMIDlet midlet;
  final HangmanCanvas canvas;

  Phone()
  {
    Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--propertiesjad", "target/juegohorca.jad",
        "com.lemonquest.juegohorca.GameMIDlet"});
    for (int i = 0; i < 100 && !(Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof HangmanCanvas); i++)
      pause(50);
    midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
    canvas = (HangmanCanvas) Display.getDisplay(midlet).getCurrent();
  }

  void key(int code)
  {
    canvas.keyPressed(code);
    canvas.keyReleased(code);
    pause(150);
  }

  void awaitState(int state)
  {
    for (int i = 0; i < 100 && canvas.state != state; i++)
      pause(50);
    assertEquals(state, canvas.state);
  }

  // from the logo, through the sound prompt (yes or no) and the cover, to the main menu
  Phone toMainMenu(int soundAnswer)
  {
    awaitState(8);
    key(soundAnswer);
    awaitState(1);
    key(FIRE);
    awaitState(2);
    return this;
  }

  static void pause(int ms)
  {
    try
    {
      Thread.sleep(ms);
    }
    catch (InterruptedException e)
    {
      throw new RuntimeException(e);
    }
  }
}
