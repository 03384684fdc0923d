/*
 * Checks the game starts in state 0 and, accepting sound, reaches the main menu with music on in
 * its second item.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest
{
  @Test
  public void logoSoundPromptCoverAndMainMenu()
  {
    Phone phone = new Phone();
    assertEquals(0, phone.canvas.state);
    phone.toMainMenu(Phone.LEFT_SOFT);
    assertArrayEquals(new String[] {"JUGAR", "MÚSICA SÍ", "INSTRUCCIONES", "ACERCA DE", "SALIR"}, phone.canvas.menuItems);
  }
}
