/*
 * Plays words on the emulated keypad: winning, losing after seven mistakes, the in-game menu's
 * items, and keypad letter stepping.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest
{
  private static void guess(Phone phone, char letter)
  {
    phone.choose(letter);
    phone.key(Phone.FIRE);
  }

  private static void win(Phone phone)
  {
    // Guesses the word's letters in order, stopping once the state leaves 3, then expects the win
    // state 4.
    String word = phone.canvas.currentWord;
    for (int i = 0; i < word.length() && phone.canvas.state == 3; i++)
      guess(phone, word.charAt(i));
    phone.awaitState(4);
  }

  @Test
  public void guessingEveryLetterWinsTheWord()
  {
    Phone phone = new Phone().toMainMenu(Phone.RIGHT_SOFT).toWord(2);
    assertEquals(2, phone.canvas.wordSet);
    String word = phone.canvas.currentWord;
    guess(phone, word.charAt(0));
    for (int i = 0; i < word.length(); i++)
      assertEquals(word.charAt(i) == word.charAt(0), phone.canvas.guessed[i]);
    win(phone);
    assertEquals("¡PALABRA ADIVINADA!", phone.canvas.message);
  }

  @Test
  public void sevenMistakesHangThenNextWordThenMainMenu()
  {
    Phone phone = new Phone().toMainMenu(Phone.RIGHT_SOFT).toWord(0);
    String word = phone.canvas.currentWord;
    int mistakes = 0;
    // Takes letters upward from A that are absent from the word, so each guess is a mistake,
    // checking the count a second later.
    for (char letter = 'A'; mistakes < 7; letter++)
    {
      if (word.indexOf(letter) != -1)
        continue;
      guess(phone, letter);
      mistakes++;
      Phone.pause(1000);
      assertEquals(mistakes, phone.canvas.mistakes);
    }
    // After the seventh mistake state 5 shows and every letter of the word is revealed.
    phone.awaitState(5);
    assertEquals("¡AHORCADO!", phone.canvas.message);
    for (int i = 0; i < word.length(); i++)
      assertTrue(phone.canvas.guessed[i]);

    // FIRE leads to state 11, where LEFT_SOFT starts the next word with mistakes reset and
    // RIGHT_SOFT returns to the main menu.
    phone.keyTo(Phone.FIRE, 11);
    phone.keyTo(Phone.LEFT_SOFT, 3);
    assertEquals(2, phone.canvas.wordIndex);
    assertNotEquals(0, phone.canvas.currentWord.length());
    assertEquals(0, phone.canvas.mistakes);

    win(phone);
    phone.keyTo(Phone.FIRE, 11);
    phone.keyTo(Phone.RIGHT_SOFT, 2);
    assertEquals("JUGAR", phone.canvas.menuItems[0]);
  }

  @Test
  public void inGameMenuContinuesAndGoesBackToMainMenu()
  {
    Phone phone = new Phone().toMainMenu(Phone.RIGHT_SOFT).toWord(1);
    phone.keyTo(Phone.RIGHT_SOFT, 9);
    phone.keyTo(Phone.FIRE, 3);

    // The third in-game item, VOLVER AL MENÚ, asks in state 33; RIGHT_SOFT declines back to the
    // in-game menu, LEFT_SOFT confirms.
    phone.keyTo(Phone.RIGHT_SOFT, 9);
    phone.key(Phone.DOWN);
    phone.key(Phone.DOWN);
    assertEquals("VOLVER AL MENÚ", phone.canvas.menuItems[phone.canvas.selectedIndex]);
    phone.keyTo(Phone.FIRE, 33);
    phone.keyTo(Phone.RIGHT_SOFT, 9);
    phone.keyTo(Phone.FIRE, 33);
    phone.keyTo(Phone.LEFT_SOFT, 2);
  }

  @Test
  public void keypadStepsThroughAKeysLettersAndAUsedLetterCountsOnce()
  {
    Phone phone = new Phone().toMainMenu(Phone.RIGHT_SOFT).toWord(3);
    phone.key('3');
    assertEquals('D', phone.letterUnderCursor());
    phone.key('3');
    assertEquals('E', phone.letterUnderCursor());
    phone.key('3');
    phone.key('3');
    // The fourth press of '3' comes back to D, and '9' jumps straight to W.
    assertEquals('D', phone.letterUnderCursor());
    phone.key('9');
    assertEquals('W', phone.letterUnderCursor());

    char missing = 'A';
    while (phone.canvas.currentWord.indexOf(missing) != -1)
      missing++;
    guess(phone, missing);
    assertEquals(1, phone.canvas.mistakes);
    Phone.pause(1000);
    // Choosing the used letter again a second later adds no mistake.
    phone.key(Phone.FIRE);
    assertEquals(1, phone.canvas.mistakes);
  }
}
