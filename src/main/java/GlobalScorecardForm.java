/*
 * Shows the top ten global scores. The constructor puts up a waiting message and a Cancel command
 * and starts a thread; run() reads the HTTP response into responseText, and parseScores() replaces
 * the form's contents with a numbered list. Cancel or Back sends the display back to the menu
 * canvas and nulls the commands and alert. run() checks for this, so a fetch that ends after
 * Cancel leaves the form alone. On failure, the error alert shows for a second over a form that
 * offers only Back.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class GlobalScorecardForm extends Form
    implements CommandListener, Runnable
{
    /**
     * Kept as a field so finally can close it whichever step failed.
     */
    HttpConnection connection;
    Command cancelCommand;
    Command backCommand;
    Thread t;
    private String responseText;
    private String[][] scores;
    private Alert errorAlert;
    ChicagowarsII_N40 midlet;


    GlobalScorecardForm( ChicagowarsII_N40 midlet )
    {
        super( "Global Scorecard" );
	    this.midlet = midlet;
        cancelCommand = new Command("Cancel", Command.CANCEL, 2);
        backCommand = new Command("Back", Command.BACK, 2);
        append("Retrieving top 10 scores ... ");
        addCommand(cancelCommand);
        setCommandListener(this);
        errorAlert = new Alert("Connection Error");
        errorAlert.setString("Couldn't retrieve data from the server.");
        errorAlert.setType(AlertType.ERROR);
        // Shown for 1000 ms by the error path, after which the display returns to this form.
        errorAlert.setTimeout(1000);
            t = new Thread(this);
        t.start();
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        // Nulling the commands and alert marks the form as abandoned for the fetch thread.
        if(command == cancelCommand || command == backCommand)
        {
                cancelCommand = null;
                errorAlert = null;
                backCommand = null;
                midlet.menuCanvas.state = "menu";
                midlet.menuCanvas.selectedIndex = 0;
                midlet.display.setCurrent(midlet.menuCanvas);
        }
    }

    public final void run()
    {
        // Room for 11 name and score rows; only the first 10 are listed.
        scores=new String[11][2];
        InputStream inputstream = null;
        try
        {

            String url = "http://www.acmegames.example/backend/globalhighscore.asp?game=ChicagowarsII&series=N4&top=10";

            responseText="";
            connection = (HttpConnection)Connector.open(url);
            System.out.println("Connection established "+connection);
            inputstream = connection.openInputStream();
            System.out.println("line executed ");
            // getLength returns -1 when the server sends no length, which selects the byte-by-byte
            // read below.
            int length = (int)connection.getLength();
            int responseCode = connection.getResponseCode();
            // any answer but OK is an error page, not scores
            if(responseCode != HttpConnection.HTTP_OK)
                throw new IOException("HTTP " + responseCode);

            if(length > 0)
            {
                byte buffer[] = new byte[512];
                int n;
                // Reads at most 512 bytes at a time and never past the declared length; each byte
                // becomes one char.
                while(length > 0 && (n = inputstream.read(buffer, 0, Math.min(buffer.length, length))) != -1)
                {
                    for(int k = 0; k < n; k++)
                            responseText+=(char)buffer[k];
                    length -= n;
                }
            }
            else
            {
                int c;
                for(; (c = inputstream.read()) != -1; responseText+=(char)c);
            }
            parseScores();
            // Cancel has left the form and dropped its commands and alert
            if(backCommand == null)
                return;
            removeCommand(cancelCommand);
            addCommand(backCommand);
        }
        catch(Exception exception)
        {
            if(backCommand == null)
                return;
                midlet.menuCanvas.state = "menu";
                // Shows the alert, then returns to this form when it times out.
                midlet.display.setCurrent(errorAlert, this);
                // Removes every item before the hint is appended.
                for(; size() > 0; delete(size() - 1));
            exception.printStackTrace();
            removeCommand(cancelCommand);
            addCommand(backCommand);
            append("Press \"Back\" to go back to the Main Menu.");
        }
        finally
        {
            try{
            if( inputstream != null )
                inputstream.close();
            if( connection != null )
                connection.close();
            }
            catch( Exception e )
            {
            }
        }
    }

    private final void parseScores()
    {
        try
        {
        // Removes the waiting message appended by the constructor.
        delete(0);


        // the response alternates name and score fields, separated by "~~"
        int row = 0;
        int column = 0;
        scores[0][0] = "";
        // Each "~~" ends a field: after a name it moves to the score column, and after a score it
        // moves to the next row's name. For example, "Ann~~120~~Bob~~95" fills ["Ann","120"] and
        // ["Bob","95"]. A single '~' stays in the text, and parsing stops once 11 rows are used.
        for(int i = 0; i < responseText.length(); i++)
        {
            if(responseText.charAt(i) == '~' && i + 1 < responseText.length() && responseText.charAt(i + 1) == '~')
            {
                if(column == 1)
                {
                    row++;
                    column = 0;
                    if(row >= scores.length)
                        break;
                }
                else
                {
                    column++;
                }
                scores[row][column] = "";
                i++;
            }
            else
            {
                scores[row][column] += responseText.charAt(i);
            }
        }

        try{
            while(size() > 0)
                delete(size()-1);
        }
        catch(Exception e)
        {
        }
        append("Top 10 scores\n");
        // Rows with an empty or "null" name are skipped but keep their number, so numbering
        // follows position in the response: row 0 prints as "1. Ann - 120".
        for(int l = 0; l < 10; l++)
        {
            if(scores[l][0].length() == 0 || scores[l][0].equals("null"))
            {
                continue;
            }
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append(l + 1);
            stringbuffer.append(". ");
            stringbuffer.append(scores[l][0]);
            stringbuffer.append(" - ");
            stringbuffer.append(scores[l][1]);
            stringbuffer.append("\n");
            append(stringbuffer.toString());
        }
        }catch( Exception e )
        {
                System.out.println("cud not format");
        }
    }


}
