/*
 * Fetches one URL on its own thread, reads the whole response into a string and acts on it
 * according to mode. Mode 2 reads only ten bytes and then stops. Mode 0 stores the <ip> and <port>
 * values into textValues 7 and 8. Mode 10 does the same only when they differ from the stored
 * pair, and it then starts a login SocketThread and saves the pair to record slots 9 and 10. Any
 * other mode hands the text to PageParser and switches to screen 14. The stream and connection are
 * closed in finally whatever the outcome.
 */
import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpFetchThread extends Thread
{

	public DataInputStream input;
	public String url = "";
	public int mode = 0;
	
	
	public HttpFetchThread(String _url, int _mode)
	{
		url = _url;
		mode = _mode;
	}
	
	
	public final void run()
	{
	
		String _url = url;
		HttpConnection connection = null;
		try
		{
		
			connection = (HttpConnection)Connector.open(_url);
			// An empty output stream is opened and closed before the response stream is opened.
			connection.openOutputStream().close();
			input = connection.openDataInputStream();
			
			if (mode==2)
			{
				for (int i=0; i<=9;i++)
				{
					input.read();
				}
				return;
			}
			int b = 0;
			String content = "";
			
			// Each byte is cast straight to a char, so the content is treated as single-byte
			// characters and multi-byte text is not decoded.
			while ((b=input.read()) != -1)
				content = content + (char)b;
			
			if (mode == 0)
			{
				AppState.textValues[7] = PageParser.extractBetween(content, "<ip>", "</ip>");
				AppState.textValues[8] = PageParser.extractBetween(content, "<port>", "</port>");
				max99.canv.repaint();
				return;
			}
			else if (mode == 10)
			{
				String ip = PageParser.extractBetween(content, "<ip>", "</ip>");
				String port = PageParser.extractBetween(content, "<port>", "</port>");
				// An unchanged address means no new server was found, so only a dialog is shown
				// and no reconnection is tried.
				if ((ip.compareTo(AppState.textValues[7])==0) & (port.compareTo(AppState.textValues[8])==0))
				{
				  ChatCommands.showDialog("Morosot","Koneksi ka server na coplok, cobaan deui :","Balikeun","");
				  return;
				}
				else
				{
					AppState.textValues[7] = ip;
					AppState.textValues[8] = port;
					max99.canv.repaint();

					try
					{
						// The shared client is replaced by a SocketThread in mode 1, which logs in
						// once it has connected.
						ChatCommands.client = null;
						ChatCommands.client = new SocketThread();
						ChatCommands.client.mode = 1;
						ChatCommands.client.start();
					}
					catch(Exception e)
					{
						ChatCommands.showDialog("Morosot", e.getMessage(),"Balikeun","");
					}

					AppState.st.open();
					AppState.st.save(AppState.textValues[7],9);
					AppState.st.save(AppState.textValues[8],10);
					AppState.st.close();
					return;
				}

				
			}
			else
			{
			
				// parse HTML and populate
				PageParser.texts.removeAllElements();
				PageParser.tags.removeAllElements();
				PageParser parser = new PageParser(content);

				
				// Text slots 50 to 69 are emptied.
				for (int i=50;i<70;i++)
				{
					AppState.textValues[i] = "";
				}

				
				// backLevel is not overwritten while already on screen 14, so repeated page
				// fetches keep the first screen to go back to.
				if (AppState.currentIndex != 14)
					AppState.backLevel = AppState.currentIndex;
				AppState.currentIndex = 14;
				AppState.perma[AppState.currentIndex] = 0;
				AppState.scrollY[AppState.currentIndex] = AppState.labelHeight;
				max99.canv.repaint();
			}

		
		}
		catch (Exception e)
		{
			ChatCommands.showDialog("Morosot","Morosot keur di buka ku hape sia : "+url+" cobaan deui : "+e.toString(),"","Teruskeun");
			return;
		}
		finally
		{
			// Each close has its own try, so a failure or null reference in one still lets the
			// other run.
			try
			{
				input.close();
			}
			catch (Exception e)
			{
			}
			try
			{
				connection.close();
			}
			catch (Exception e)
			{
			}
		}

	}
	
	

}
