/*
 * Sends a byte array to url as a single-file multipart/form-data POST and then announces the file
 * over the shared chat socket. The body is an opening boundary, a part header naming field
 * uploadedfile with the given file name and type image/png, a blank line, the data in chunks of
 * 1024 bytes, and a closing boundary. The response body is read to its end and only printed to the
 * console. uploadType 0 then sends a file message of kind "2", uploadType 1 one of kind "4", and
 * any other value sends nothing. Progress and errors are reported through dialogs.
 */
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class ImageUploadThread extends Thread
{

	public String fileName = "";
	public String url = "";
	
	public int uploadType = 0;
	public String userId = "";
	
	public byte[] data = new byte[5];
	
	
	public ImageUploadThread(byte[] _data, String _fileName,String _url,String _userId,int _uploadType)
	{
		fileName = _fileName;
		url = _url;
		uploadType = _uploadType;
		userId = _userId;
		data = _data;
	}

	
	public final void run()
	{
		upload();
	}
	
	
	
	
	private void upload()
	{
		
		HttpConnection con = null;
		OutputStream os = null;
		InputStream is = null;
		
		try
		{
			con = (HttpConnection) Connector.open(url);
			con.setRequestMethod("POST");


			String lineEnd = "" + "\r\n";
			String twoHyphens = "--";
			// The header carries the boundary without a prefix, and every delimiter line in the
			// body adds the two leading hyphens, as multipart requires.
			String boundary = "---------------------------4664151417711";

			// opening boundary
			String oboundary = twoHyphens + boundary + lineEnd;

			// form field header for the uploaded file
			String odisposition = oboundary
					+ "Content-Disposition: form-data; name=\"uploadedfile\"; filename=\""+fileName+"\""
					+ lineEnd;

			// The part is labelled image/png whatever uploadType is.
			String uploadContentType = "image/png";

			// content type
			odisposition = odisposition 
					+ "Content-Type: " + uploadContentType + lineEnd;


			// newline
			odisposition = odisposition + lineEnd;


			int maxChunkSize;

			maxChunkSize = 1024;

			byte[] bytes = data;

			// closing boundary
			String cboundary = lineEnd + twoHyphens + boundary + twoHyphens
					+ lineEnd;

			// Request properties have to be set before the output stream is opened, since opening
			// it starts the request.
			con.setRequestProperty("Content-Type","multipart/form-data; boundary="
					+ boundary);
			
			// connect
			ChatCommands.showDialog("Nyokotan","Keur nginstal |v|9...","Balikeun","");
			os = con.openOutputStream();
			
			os.write(odisposition.getBytes());
			
			
			// send the data in chunks of at most maxChunkSize bytes
			int p = 0;
			while (true)
			{
				ChatCommands.showDialog("Keur ngirim |v|9..","Ngoperkeun "+p+" bytes ","Balikeun","");

				// The last chunk shrinks to whatever is left. For 2500 bytes, 1024 are written at
				// offset 0 and 1024 at offset 1024. Then 2048+1024 exceeds 2500, so the chunk
				// becomes 452, p reaches 2500 and the loop ends.
				if (p + maxChunkSize > bytes.length)
				{
					maxChunkSize = bytes.length - p;
				}
				os.write(bytes, p, maxChunkSize);
				p = p + maxChunkSize;
				
				if (p>=bytes.length)
					break;
				
			}
	
			
			os.write(cboundary.getBytes());
			os.flush();
	
			is = con.openInputStream();
			byte[] buffer = new byte[512];

			int read=0;
			// Reads until read returns 0 or -1. The data is not checked, so the announcement below
			// follows whatever the server replied.
			while (true)
			{
				read = is.read(buffer);
				if (read>0)
					System.out.println(new String(buffer,0,read));
				if (read<=0)
					break;
			}

			if (uploadType==0)
			{
				ChatCommands.showDialog("Poto","Poto ka kirim!","Balikeun","");
				// send message
				ChatCommands.client.send(RequestBuilder.fileMessage(userId,"2",fileName));			
			}
			else if (uploadType==1)
			{
			  ChatCommands.showDialog("Pesen sora","Pesen sora ka kirim!","Balikeun","");
			  ChatCommands.client.send(RequestBuilder.fileMessage(userId,"4",fileName));						
			}
		}
		catch (Exception e)
		{

			e.printStackTrace();
			ChatCommands.showDialog("Morosot","Morosot keur ngirim file, cobaan deui : "+e.toString(),"","Balikeun");

		}
		finally
		{
			// Each close is guarded on its own, so a stream that was never opened or that fails to
			// close does not stop the others.
			try
			{
				os.close();
			}
			catch (Exception e)
			{
			}
			
			try
			{
				is.close();
			}
			catch (Exception e)
			{
			}
			
			try
			{
				con.close();
			}
			catch (Exception e)
			{
			}
		}
	}
	

}
