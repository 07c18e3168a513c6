/*
 * A form that asks for a name and stores a finished game's score in the saved top-score table. OK
 * with an empty name shows a one-second alert over the form. Otherwise the name and the game
 * canvas's totalScore go into the table and are saved. OK with a name and Cancel both show the
 * menu canvas on its submit prompt with the first row selected; Cancel saves nothing.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class TopScoreForm extends Form implements CommandListener
{

	ChicagowarsII_N40 midlet;
    TextField nameField;
	Command okCommand;
	Command cancelCommand;
	Alert alert;

    TopScoreForm(ChicagowarsII_N40 midlet)
    {
		super("Top Score");
	  	this.midlet = midlet;
	    alert = new Alert("Top Score");
	    alert.setString("Please enter your name.");
		alert.setType(AlertType.ERROR);
	    alert.setTimeout(1000);
        // Names are capped at 8 characters.
        nameField=new TextField("Enter your name","",8,TextField.ANY);
		okCommand = new Command("OK",Command.OK,1);
		cancelCommand = new Command("Cancel",Command.CANCEL,1);
   		this.append(nameField);
	    this.addCommand(okCommand);
		this.addCommand(cancelCommand);
		this.setCommandListener(this);
    }
	public void commandAction(Command c,Displayable d)
	{
		if(c==okCommand)
		{
	       	if( nameField.getString().equals(""))
			{
				// The alert returns to this form after its timeout, so the player can try again.
				midlet.display.setCurrent(alert,this);
			}
    		else
			{
				// the sixth slot holds the new entry until the table is re-sorted
				SaveData.scores[5]=midlet.gameCanvas.totalScore;
				// Name and score go into index 5 together, and saveScores receives both arrays.
				SaveData.names[5] = nameField.getString();
				SaveData.saveScores(SaveData.names,SaveData.scores);
				nameField=null;
				okCommand=null;
		    	midlet.display.setCurrent(midlet.menuCanvas);
				midlet.menuCanvas.state = "wannacompete";
				midlet.menuCanvas.selectedIndex = 0;
			}
		}
		else if(c==cancelCommand)
		{
			okCommand = null;
			cancelCommand = null;
			nameField = null;
			midlet.menuCanvas.state="wannacompete";
			midlet.menuCanvas.selectedIndex=0;
			midlet.display.setCurrent(midlet.menuCanvas);
		}
	}
  	 }
