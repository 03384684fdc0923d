/*
 * Checks the text helpers and font wrapping, where each line is a start and end index pair.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RulesTest
{
  @Test
  public void replaceTakesEveryOccurrenceOnce()
  {
    assertEquals("V 1.0, 1.0.", DataStore.replace("V $V$, $V$.", "$V$", "1.0"));
    // Inserted text is not scanned again, so X becomes XX rather than looping.
    assertEquals("XX", DataStore.replace("X", "X", "XX"));
    assertEquals("SIN CAMBIO", DataStore.replace("SIN CAMBIO", "$V$", "1.0"));
  }

  @Test
  public void decodeLinesGivesTheFirstLinesWithoutLineEnds()
  {
    assertArrayEquals(new String[] {"UNO", "", "TRES"}, DataStore.decodeLines("UNO\r\n\nTRES\nCUATRO\n", 3));
    assertArrayEquals(new String[] {"UNO", ""}, DataStore.decodeLines("UNO", 2));
  }

  @Test
  public void wrapTextBreaksAtSpacesAndCutsWhatCannotFit()
  {
    new Phone();
    BitmapFont font = new BitmapFont(ResourceLoader.readResource("fontMenu.ssf"));
    int width = font.measureText("AB CD".toCharArray());

    // The width fits exactly "AB CD", so the break falls at the space, which belongs to no line.
    short[][] lines = font.wrapText("AB CD EF".toCharArray(), width);
    assertArrayEquals(new short[][] {{0, 5}, {6, 8}}, lines);

    // One pixel narrower, the unbroken CDEFGH is cut at index 7.
    lines = font.wrapText("AB CDEFGH".toCharArray(), width - 1);
    assertArrayEquals(new short[][] {{0, 2}, {3, 7}, {7, 9}}, lines);

    lines = font.wrapText("  AB".toCharArray(), width);
    assertArrayEquals(new short[][] {{2, 4}}, lines);
  }
}
