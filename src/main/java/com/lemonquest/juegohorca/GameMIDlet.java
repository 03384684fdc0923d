/*
 * Creates the hangman canvas on first start, shows it and runs its loop on a new thread that ends
 * the MIDlet when the loop returns. Pausing saves the canvas state and music flag, stops both
 * tunes and puts the canvas in state 31.
 */
package com.lemonquest.juegohorca;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.HangmanCanvas;

public final class GameMIDlet extends MIDlet implements Runnable
{
  
  public boolean running;
  
  private HangmanCanvas canvas = null;
  
  public final void startApp()
  {
    // A later startApp keeps the existing canvas and loop thread.
    if (canvas != null)
    {
      return;
    }
    
    canvas = new HangmanCanvas(this);
    Display.getDisplay(this).setCurrent(canvas);
    running = true;
    new Thread(this).start();
  }
  
  public final void pauseApp()
  {
    // Already paused: saving again would overwrite savedState with 31.
    if (canvas.state == 31)
    {
      return;
    }
    
    HangmanCanvas.savedState = canvas.state;
    canvas.savedMusicEnabled = canvas.musicEnabled;
    if (canvas.sound.isPlaying(canvas.mainMusicId))
      canvas.sound.stop(canvas.mainMusicId);
    if (canvas.sound.isPlaying(canvas.gameplayMusicId))
      canvas.sound.stop(canvas.gameplayMusicId);
    canvas.state = 31;
  }
  
  public final void destroyApp(boolean unconditional)
  {
    running = false;
  }
  
  public final void run()
  {
    canvas.runLoop();
    notifyDestroyed();
  }
}
