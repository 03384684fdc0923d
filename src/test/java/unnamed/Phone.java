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
    // The system class loader keeps the emulator's classes the same as the test's, so the MIDlet
    // and canvas can be cast and their fields read.
    Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--propertiesjad", "target/juegohorca.jad",
        "com.lemonquest.juegohorca.GameMIDlet"});
    // Waits up to 100 × 50 ms = 5 s for the canvas to become current.
    for (int i = 0; i < 100 && !(Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof HangmanCanvas); i++)
      pause(50);
    midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
    canvas = (HangmanCanvas) Display.getDisplay(midlet).getCurrent();
  }

  void key(int code)
  {
    canvas.keyPressed(code);
    canvas.keyReleased(code);
    // Waits up to 40 × 25 ms = 1 s for the canvas to consume the key, then 50 ms more.
    for (int i = 0; i < 40 && canvas.input.pending; i++)
      pause(25);
    pause(50);
  }

  // from the main menu's first item: play, then the category at that index, up to its first word
  Phone toWord(int category)
  {
    key(FIRE);
    for (int i = 0; i < category; i++)
      key(DOWN);
    keyTo(FIRE, 3);
    return this;
  }

  // right steps through the letters as the keypad orders them; Ñ lies below R on the grid
  void choose(char letter)
  {
    if (letter == 'Ñ')
    {
      choose('R');
      key(DOWN);
      return;
    }
    // Stops after 30 steps even if the letter was never reached.
    for (int i = 0; i < 30 && letterUnderCursor() != letter; i++)
      key(RIGHT);
  }

  char letterUnderCursor()
  {
    return canvas.letterGrid[canvas.cursorRow][canvas.cursorCol];
  }

  void keyTo(int code, int state)
  {
    key(code);
    awaitState(state);
  }

  void awaitState(int state)
  {
    // Gives up after 5 s, and the assertion then reports the state actually reached.
    for (int i = 0; i < 100 && canvas.state != state; i++)
      pause(50);
    assertEquals(state, canvas.state);
  }

  // from the logo, through the sound prompt (yes or no) and the cover, to the main menu
  Phone toMainMenu(int soundAnswer)
  {
    // State 8 is the sound prompt, 1 the cover and 2 the main menu.
    awaitState(8);
    keyTo(soundAnswer, 1);
    keyTo(FIRE, 2);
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
