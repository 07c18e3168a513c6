/*
 * A form that sends the player's score to an online scorecard. OK with both starred fields filled
 * starts a background thread and removes OK; if either is empty, a one-second error alert shows
 * over the form. The thread swaps the fields for a summary and sends a GET request with game,
 * name, score, series, e-mail and country as query parameters. On an OK response it returns to the
 * menu canvas.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class ScoreSubmitForm extends Form implements CommandListener,Runnable
{
	ChicagowarsII_N40 midlet;
	TextField nickField;
	TextField emailField;
	TextField countryField;
	Command okCommand;
	Command cancelCommand;
	Thread submitThread;
	HttpConnection connection;
	Alert alert;
	ScoreSubmitForm(ChicagowarsII_N40 midlet)
	{
		super("Global Scorecard");
		this.midlet = midlet;
		alert = new Alert("Global Scorecard");
		alert.setString("Please enter mandatory fields marked with '*'.");
		alert.setType(AlertType.ERROR);
		alert.setTimeout(1000);
		// The nick is capped at 10 characters and the country at 30. Only these two fields are
		// checked for emptiness.
		nickField = new TextField("* Enter your nick:","",10,TextField.ANY);
		emailField = new TextField("Enter your e-mail address:","",50,TextField.EMAILADDR);
		countryField = new TextField("* Enter your Country:","",30,TextField.ANY);
		okCommand = new Command("OK",Command.OK,1);
		cancelCommand = new Command("Cancel",Command.CANCEL,2);
		this.append(nickField);
		this.append(emailField);
		this.append(countryField);
		this.addCommand(okCommand);
		this.addCommand(cancelCommand);
		this.setCommandListener(this);
	}
	public void commandAction(Command c,Displayable d)
	{
		if(c==okCommand)
		{
			if( !(nickField.getString().equals("") || countryField.getString().equals("")))
			{
				submitThread = new Thread(this);
				submitThread.start();
				// With OK gone, a second submission cannot be started from this form.
				this.removeCommand(okCommand);
			}

			else
			{
				midlet.display.setCurrent(alert,this);
			}
		}
		else if(c==cancelCommand)
		{
			// The field and command references are dropped, and the menu reopens on its first row.
			okCommand = null;
			cancelCommand = null;
			nickField = null;
			emailField = null;
			countryField = null;
			midlet.menuCanvas.state="menu";
			midlet.menuCanvas.selectedIndex=0;
			midlet.display.setCurrent(midlet.menuCanvas);
		}
	}
	// percent-encodes a value for use as a query parameter
	private static String encode(String value) throws java.io.UnsupportedEncodingException
	{
		byte[] bytes = value.getBytes("UTF-8");
		StringBuffer buffer = new StringBuffer();
		for(int i=0;i<bytes.length;i++)
		{
			// Masking with 0xFF turns each signed byte into a value from 0 to 255 so it can be
			// compared and split into hex digits.
			int b = bytes[i] & 0xFF;
			// Letters, digits and - _ . @ pass through unchanged. Any other UTF-8 byte is escaped,
			// so a non-ASCII character becomes several escaped bytes.
			if((b>='a'&&b<='z')||(b>='A'&&b<='Z')||(b>='0'&&b<='9')||b=='-'||b=='_'||b=='.'||b=='@')
			{
				buffer.append((char)b);
			}
			else
			{
				buffer.append('%');
				// The high nibble comes first, then the low one, so a space, byte 32, gives 2 and
				// 0 and becomes %20.
				buffer.append("0123456789ABCDEF".charAt(b>>4));
				buffer.append("0123456789ABCDEF".charAt(b&0xF));
			}
		}
		return buffer.toString();
	}
	public void run()
	{
		try
		{
		   System.out.println(this.size());
			// Items are deleted from the last index down until the form is empty. The field
			// objects keep their text and are still read below.
			while(this.size()>0)
				this.delete(this.size()-1);
			this.append("\nsubmitting your score...");
			this.append("\n"+
			"Nick "+nickField.getString() + "\n"+
			"Score "+midlet.gameCanvas.totalScore+"\n"+
			"e-mail Address "+ emailField.getString() + "\n"+
			"Country "+ countryField.getString()+"\n");
    String url= "http://www.pufferware.example/backend/scoresubmission.asp?"+
			"game=ChicagowarsII&"+
			"name="+encode(nickField.getString().replace(' ','_'))+"&"+
			"score="+midlet.gameCanvas.totalScore+"&"+
			"series="+"40&"+
			"email="+encode(emailField.getString())+"&"+
			"country="+encode(countryField.getString());
	connection = (HttpConnection)Connector.open(url);
	System.out.println("Connection accepted "+ connection);
	// sends the request; unlike getLength, a failed connection throws here, and any answer
	// but OK fails too
	if(connection.getResponseCode() != HttpConnection.HTTP_OK)
		throw new java.io.IOException();
	 // On success the summary is cleared and control returns to the menu canvas.
	 while(this.size()>0)
				this.delete(this.size()-1);
		  this.removeCommand(okCommand);
		  okCommand = null;
		  cancelCommand = null;
		  nickField = null;
		  emailField = null;
		  countryField=null;
		  midlet.menuCanvas.state="menu";
		  midlet.display.setCurrent(midlet.menuCanvas);
		}
		catch(Exception err)
		{
			System.out.println("Exception caught " + err);
err.printStackTrace();
			// The form is emptied and left showing only the failure text. OK was already removed,
			// so Cancel is the only way back.
			while(this.size()>=1)
				this.delete(this.size()-1);
			this.append("Connection Failed\n");
		}
		finally
		{
				// The connection is closed on success and on failure, and an error while closing
				// is ignored.
				if (connection!=null)
				try	{
				connection.close();
						}catch (Exception e2)    {   }
		}
	}
}
