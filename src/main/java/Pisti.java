/*
 * Hosts the game as a MIDlet. The constructor builds the kanvas screen and attaches its menu
 * commands, and startApp shows it and runs it on its own thread. commandAction routes each command
 * to the canvas, to the help form or to shutdown.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class Pisti extends MIDlet implements CommandListener {

    public int S_heigth;
    public int S_width;
    Thread t;
    public String url;
    public kanvas cnv;
    Form HelpScreen;

    public Command exitCommand = new Command("Exit", Command.SCREEN, 2);
    public Command StartEasy = new Command("Start", Command.SCREEN, 1);
   public Command View = new Command("See picture", Command.SCREEN, 1);
    public Command Help = new Command("About", Command.SCREEN, 1);
    public Command OK = new Command("Ok", Command.SCREEN, 1);
    private Display display;

    public Pisti() {


        cnv = new kanvas();
        cnv.addCommand(exitCommand);
        cnv.addCommand(StartEasy);
         cnv.addCommand(View);
        cnv.addCommand(Help);

    }


   public void startApp() {
       display = Display.getDisplay(this);
        // The canvas is passed as the thread's Runnable, so kanvas must implement Runnable.
        t = new Thread(cnv);
        display.setCurrent(cnv);
        t.start();
        cnv.setCommandListener(this);
    }

    public void pauseApp() {
    }


    public void destroyApp(boolean unconditional) {
       url = "http://games.example/adz.php";

       try {
           // Any failure of the platform request is ignored, so shutdown still goes ahead.
           platformRequest(url);
       } catch (Exception e) {
       }

       Display.getDisplay(this).setCurrent(null);
        notifyDestroyed();
    }

    public void commandAction(Command c, Displayable s) {
        if (c == exitCommand) {
            cnv = null;
            t = null;
            destroyApp(false);
            notifyDestroyed();
        }
  if(c == StartEasy){
    cnv.restart();
  }
if(c==View){
cnv.showpic();

}
if(c==Help){



        // The form is built only when it is absent, and OK sets it back to null, so each About
        // choice builds it anew.
        if(HelpScreen==null){

        HelpScreen = new Form("Help");
         HelpScreen.append("* Try to beat your phone in this game of pisti!\n");
         HelpScreen.append("* The more you win the better your opponent plays.\n");
         HelpScreen.append("* Move with arrow keys to chose card to drop.\n");
         HelpScreen.append("* If you have the same card as your opponent trow or a better one, thow it to win.\n");


         }
         HelpScreen.addCommand(OK);
         HelpScreen.setCommandListener(this);
         Display.getDisplay(this).setCurrent(HelpScreen);
         }


if(c==OK){
Display.getDisplay(this).setCurrent(cnv);
HelpScreen=null;
  }

}


}
