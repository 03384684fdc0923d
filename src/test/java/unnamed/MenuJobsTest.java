/*
 * Drives the main and in-game menus on the emulated phone: the music item switching flag and
 * label, scrolling instructions and about, the exit confirmation, and a hidden canvas pausing a
 * word until a key release.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.util.Properties;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuJobsTest
{
  @Test
  public void musicItemSwitchesTheMusicAndItsLabel()
  {
    Phone phone = new Phone().toMainMenu(Phone.RIGHT_SOFT);
    assertFalse(phone.canvas.musicEnabled);
    // Declining sound at the prompt leaves music off, and the second item's label follows the
    // flag.
    assertEquals("MÚSICA NO", phone.canvas.menuItems[1]);
    phone.key(Phone.DOWN);
    phone.key(Phone.FIRE);
    assertTrue(phone.canvas.musicEnabled);
    assertEquals("MÚSICA SÍ", phone.canvas.menuItems[1]);
    assertEquals(1, phone.canvas.selectedIndex);

    phone.key(Phone.UP);
    phone.toWord(0);
    // RIGHT_SOFT during a word opens the in-game menu, state 9, whose second item toggles music
    // too.
    phone.keyTo(Phone.RIGHT_SOFT, 9);
    phone.key(Phone.DOWN);
    phone.key(Phone.FIRE);
    assertFalse(phone.canvas.musicEnabled);
    assertEquals("MÚSICA NO", phone.canvas.menuItems[1]);

    // the game made two sounds; the sixteenth still gets a slot of its own
    byte[] tune = ResourceLoader.readResource("gameplay.mid");
    // With the game's two players, ids 2 to 14 make thirteen more, so the next call is the
    // sixteenth.
    for (int i = 2; i < 15; i++)
      phone.canvas.sound.createPlayer(tune, 0);
    assertTrue(phone.canvas.sound.createPlayer(tune, 0) > phone.canvas.gameplayMusicId);
  }

  @Test
  public void instructionsAndAboutScrollAndReturnToTheirItem() throws Exception
  {
    Properties jad = new Properties();
    jad.load(new FileInputStream("target/juegohorca.jad"));
    Phone phone = new Phone().toMainMenu(Phone.LEFT_SOFT);

    phone.key(Phone.DOWN);
    phone.key(Phone.DOWN);
    phone.keyTo(Phone.FIRE, 6);
    Phone.pause(200);
    assertTrue(phone.canvas.scrollLimit > 0);
    // a tap held for a few frames scrolls one line
    phone.canvas.keyPressed(Phone.DOWN);
    Phone.pause(100);
    phone.canvas.keyReleased(Phone.DOWN);
    Phone.pause(80);
    assertEquals(1, phone.canvas.scroll);
    phone.key(Phone.UP);
    assertEquals(0, phone.canvas.scroll);
    // Leaving returns to the main menu with the selection still on the item that was opened.
    phone.keyTo(Phone.RIGHT_SOFT, 2);
    assertEquals(2, phone.canvas.selectedIndex);

    phone.key(Phone.DOWN);
    phone.keyTo(Phone.FIRE, 7);
    String about = phone.canvas.strings[10];
    assertTrue(about, about.indexOf("VERSIÓN 1.0.0.") != -1);
    assertTrue(about, about.indexOf("SERIE: LQNS62001.") != -1);
    // The game size shown must equal MIDlet-Jar-Size from the built JAD.
    assertTrue(about, about.indexOf("JUEGO: " + jad.getProperty("MIDlet-Jar-Size") + " BYTES") != -1);
    assertTrue(about, about.indexOf("GUARDADOS: 1024 BYTES") != -1);
    phone.keyTo(Phone.RIGHT_SOFT, 2);
    assertEquals(3, phone.canvas.selectedIndex);
  }

  @Test
  public void exitAsksThenEndsTheMIDlet()
  {
    Phone phone = new Phone().toMainMenu(Phone.RIGHT_SOFT);
    for (int i = 0; i < 4; i++)
      phone.key(Phone.DOWN);
    // SALIR asks for confirmation in state 30; RIGHT_SOFT declines back to the menu, and LEFT_SOFT
    // on the second ask confirms.
    phone.keyTo(Phone.FIRE, 30);
    phone.keyTo(Phone.RIGHT_SOFT, 2);
    phone.keyTo(Phone.FIRE, 30);
    phone.key(Phone.LEFT_SOFT);
    Phone.pause(500);
    assertFalse(phone.midlet.running);
    assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
  }

  @Test
  public void hidingTheGamePausesAWordThatResumesInTheInGameMenu()
  {
    Phone phone = new Phone().toMainMenu(Phone.LEFT_SOFT).toWord(0);
    Display display = Display.getDisplay(phone.midlet);
    display.setCurrent(new Form("LLAMADA"));
    Phone.pause(300);
    // Another screen taking the display during a word puts the canvas in 31, saving the word state
    // 3 and music on.
    assertEquals(31, phone.canvas.state);
    assertEquals(3, HangmanCanvas.savedState);
    assertTrue(phone.canvas.savedMusicEnabled);

    display.setCurrent(phone.canvas);
    Phone.pause(300);
    phone.canvas.keyPressed('5');
    Phone.pause(200);
    // A press alone does not resume; the release leads to the in-game menu with music restored and
    // CONTINUAR first.
    assertEquals(31, phone.canvas.state);
    phone.canvas.keyReleased('5');
    phone.awaitState(9);
    assertTrue(phone.canvas.musicEnabled);
    assertEquals("CONTINUAR", phone.canvas.menuItems[0]);
  }
}
