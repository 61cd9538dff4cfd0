/*
 * MIDlet entry point that keeps itself and its Display in static fields, builds the main screen in
 * the constructor, and shows it in startApp.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Fzwz extends MIDlet {
   public static Display display;
   private MainScreen mainScreen;
   public static Fzwz instance;

   public Fzwz() {
      instance = this;
      display = Display.getDisplay(this);
      this.mainScreen = new MainScreen(display, this);
   }

   public void pauseApp() {
   }

   public void startApp() throws MIDletStateChangeException {
      Display.getDisplay(this).setCurrent(this.mainScreen);
   }

   public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
   }

   /**
    * Works through the static instance, so it needs a constructed MIDlet and clears that reference
    * once it has notified the platform of destruction.
    */
   public static void quitApp() throws MIDletStateChangeException {
      instance.destroyApp(true);
      instance.notifyDestroyed();
      instance = null;
   }
}
