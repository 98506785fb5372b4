/*
 * Owns the chat socket: connects, sends login or registration, then reads length-framed messages
 * and passes each one to ChatCommands.processMessage. The stored ip:port in textValues 7 and 8 is
 * tried first, then defaultAddress, whose parts are saved to slots 9 and 10. If both fail, an
 * HttpFetchThread in mode 10 looks for a new address and, when it finds one, starts a fresh
 * SocketThread. mode picks login (1) or registration (0). close sets closed so that the reader's
 * next failed read can tell a requested shutdown from a dropped link.
 */
import java.io.DataInputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class SocketThread extends Thread
{
	
	public DataInputStream input;
	public OutputStream output;
	public SocketConnection socket;
	/**
	 * Set to 1 only by close. A read failure afterwards then exits quietly instead of showing the
	 * dropped-connection dialog.
	 */
	public int closed = 0;
	public int mode = 0;
	public int loggedIn = 0;
	public static String sessionKey = "";
	public static String localAddress = "";
	/**
	 * Holds Counter.value as of the last successful send.
	 */
	public static int lastSendTick = 0;
	public static String defaultAddress = "203.0.113.10:20999";

	
	public final void run()
	{
		connectAndListen();
	}
	
	
	
	private void connectAndListen()
	{
		
		try
		{
			
			String address = AppState.textValues[7]+":"+AppState.textValues[8];
			socket = (SocketConnection)Connector.open("socket://"+address);
			output = socket.openOutputStream();
			input = socket.openDataInputStream();
			localAddress = socket.getLocalAddress();
			
		}
		catch(Exception e)
		{
			try
			{
				socket = (SocketConnection)Connector.open("socket://"+defaultAddress);
				output = socket.openOutputStream();
				input = socket.openDataInputStream();
				localAddress = socket.getLocalAddress();
				AppState.st.open();
				// defaultAddress is split at its first colon: the host is saved to slot 9 and the
				// port to slot 10.
				AppState.st.save(defaultAddress.substring(0,defaultAddress.indexOf(':')),9);
				AppState.st.save(defaultAddress.substring(defaultAddress.indexOf(':')+1),10);
				AppState.st.close();
			}
			catch(Exception ee)
			{
				HttpFetchThread fetchThread = new HttpFetchThread(AppState.updateUrl,10);
				fetchThread.start();
				ChatCommands.showDialog("Morosot","Keur neangan IP anyar|v|9... ","","Balikkeun");			
				AppState.currentIndex = 2;
				return;
			}
		
		}
		
		
		sessionKey = ChatCommands.transform(localAddress,20);
		
		// daptarkeun atawa asup teras ngirim komando ka server
		if (mode == 1)
		{
		// login
			send(RequestBuilder.login(AppState.textValues[5]));
			ChatCommands.showDialog("Asup","Asup euy ah |v:e...","","Balikkeun");
		}
		else if (mode == 0)
		{
		// daptar
			send(RequestBuilder.register(AppState.textValues[0],AppState.textValues[1],AppState.textValues[2],AppState.textValues[3],AppState.textValues[4]));
		}
		
		// keep reading until the socket has been closed
		while ((socket != null) & (input != null) & (output != null))
		{
			
			int i=0;
			// Each frame starts with a 6-byte header whose bytes 5 and 6 hold the total length,
			// high byte first; tmp keeps the previous byte. For bytes 0x01 and 0x2C, len becomes
			// 44+1*256=300, and because the loop re-reads len, it continues to byte 300. A length
			// of 6 or less ends the frame at the header, and the header bytes stay in response.
			int len=6;	

			String response = "";
			int byte0=0;
			for (i=1;i<=len;i++)
			{
				int tmp=byte0;
				try
				{
					byte0 = input.read();
					if (byte0 == -1)
						throw new java.io.EOFException("EOF");
				}
				catch(Exception e)
				{
					// closed still being 0 means nobody asked for the shutdown, so the user is
					// told the connection dropped.
					if (closed == 0)
					{
						AppState.currentIndex = 2;
						close();
						ChatCommands.showDialog("Morosot","Koneksina coplok euy, cobaan deui : "+e.getMessage(),"","Balikkeun");
						return;
					}
					else
					{
						close();
						AppState.currentIndex = 2;
						max99.canv.repaint();
						return;
					}
					
				}    
		
				response = response + (char)byte0;
				// bytes 5 and 6 hold the total length of the message
				if (i==6)
					len = byte0+tmp*256;
			}
			
			ChatCommands.processMessage(response);
		}	
		
		
		// Reached when the loop ends because a field was nulled while closed is still 0.
		if (closed == 0)
		{
			close();
			ChatCommands.showDialog("Morosot","Koneksina coplok euy!","","Balikkeun");
		}
	}
	
	
	
	/**
	 * Writes the string's default-encoding bytes and flushes. A failure closes the socket and
	 * returns to screen 2.
	 */
	public final void send(String message)
	{
		try
		{
			output.write(message.getBytes());
			output.flush();
			
			lastSendTick = Counter.value;
		}
		catch(Exception e)
		{
			ChatCommands.showDialog("Morosot","Morosot keur ngadedetkeun ka socket , cobaan deui :  "+e.getMessage(),"","Balikkeun");
			AppState.currentIndex = 2;
			close();
		}
	}
	
	
	
	/**
	 * closed is set first, so the reader thread, whose read fails once the streams close, takes
	 * the quiet path. If any close throws, the later fields stay set, but screen 2 is still
	 * selected and repainted.
	 */
	private void close()
	{
		
		try
		{
			closed=1;
			input.close();
			output.close();
			socket.close();
			input = null;
			output = null;
			socket = null;
			
			AppState.currentIndex = 2;
			max99.canv.repaint();

		}
		catch(Exception e)
		{
			AppState.currentIndex = 2;
			max99.canv.repaint();
		}
	}
}
