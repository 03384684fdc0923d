/*
 * Keeps up to 16 players built from in-memory MIDI, AMR or MP3 data, and uses each slot index as
 * the handle callers pass back. It also tracks one current slot: play stops that slot before
 * starting another, and stop clears it, so playback through this class follows one current player
 * at a time.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer
{

  private Player[] players;
  private byte[] playerTypes;
  private int playerCount;
  private int currentPlayer;
  
  public SoundPlayer()
  {
    currentPlayer = -1;
    players = new Player[16];
    playerTypes = new byte[16];
    playerCount = 0;
  }
  
  /**
   * Formats 0, 1 and 2 map to MIDI, AMR and MP3. Any other format still consumes a slot, leaving
   * it empty. If creation fails, or the 17th store overflows the arrays, the method returns -1
   * without consuming a slot.
   */
  public final int createPlayer(byte[] audioData, int format)
  {
    Player player = null;
    ByteArrayInputStream inputStream = new ByteArrayInputStream(audioData);
    
    try
    {
      switch (format)
      {
        case 0:
          player = Manager.createPlayer(inputStream, "audio/midi");
          players[playerCount] = player;
          playerTypes[playerCount] = 0;
          break;
        case 1:
          player = Manager.createPlayer(inputStream, "audio/amr");
          players[playerCount] = player;
          playerTypes[playerCount] = 1;
          break;
        case 2:
          player = Manager.createPlayer(inputStream, "audio/mp3");
          players[playerCount] = player;
          playerTypes[playerCount] = 2;
          break;
      }
      return playerCount++;
    }
    catch (Exception e)
    {
      return -1;
    }
  }
  
  public final void play(int player)
  {
    if (player >= playerCount)
    {
      return;
    }
    
    // Stops the current slot first; stop does nothing when no slot is current.
    stop(currentPlayer);
    
    try
    {
      switch (playerTypes[player])
      {
        case 0:
          players[player].start();
          currentPlayer = player;
          break;
        case 1:
          players[player].start();
          currentPlayer = player;
          break;
        case 2:
          players[player].start();
          currentPlayer = player;
          break;
      }
    }
    catch (Exception e) {}
  }
  
  public final void stop(int player)
  {
    // Returns early when nothing is current or the index is beyond the created slots.
    if (player >= playerCount || currentPlayer == -1)
    {
      return;
    }
    
    try
    {
      switch (playerTypes[player])
      {
        case 0:
          players[player].stop();
          currentPlayer = -1;
          break;
        case 1:
          players[player].stop();
          currentPlayer = -1;
          break;
        case 2:
          players[player].stop();
          currentPlayer = -1;
          break;
      }
    }
    catch (Exception e) {}
    
  }
  /**
   * Any exception, such as an empty slot or a bad index, is reported as not playing.
   */
  public final boolean isPlaying(int player)
  {
    try
    {
      if (players[player].getState() != Player.STARTED)
      {
        return false;
      }
      return true;
    }
    catch (Exception exception)
    {
    }
    return false;
  }

}
