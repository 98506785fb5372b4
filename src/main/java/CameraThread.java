/*
 * Opens the device's video capture, shows its live viewfinder on a form, and later grabs one still
 * frame from it. run calls startCamera on this thread, which fills player and videoControl.
 * capturePhoto depends on those fields, so it can only work after startCamera has succeeded. The
 * captured bytes go into the static snapshot and a decoded copy into AppState.previewImage, and
 * then the player is closed and the shared canvas is shown again. Any failure closes the player
 * and shows a dialog.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public final class CameraThread extends Thread
{

	public static byte[] snapshot = new byte[3];
	public static Command takePictureCommand;
	public static Command backCommand;
	public Player player;
	public VideoControl videoControl;
	
	public final void run()
	{
		startCamera();
	}
	

	private void startCamera()
	{
		try
		{
			player = Manager.createPlayer("capture://video");
			// realize must come before getControl, because a player's controls are only available
			// once it is realized. If no VideoControl comes back, no form is shown but the player
			// is still started.
			player.realize();
			videoControl = (VideoControl) player.getControl("VideoControl");
			
			if (videoControl != null)
			{
				Form form = new Form("Take picture");
				takePictureCommand = new Command("Take picture", Command.OK, 0);
				backCommand = new Command("Balikeun", Command.BACK, 1);
				form.addCommand(backCommand);
				form.addCommand(takePictureCommand);
				// With USE_GUI_PRIMITIVE and a null class name, LCDUI returns an Item, which is
				// why the cast works.
				form.append((Item) videoControl.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null));
				max99.curr = form;				
				max99.dsp.setCurrent(form);
				// The canvas handles the form's commands, so its command handling decides when
				// capturePhoto is called.
				form.setCommandListener(max99.canv);
			} 
			player.start();
		}
		catch (Exception e)
		{
			// player is still null when createPlayer itself threw.
			if (player != null)
				player.close();
			ChatCommands.showDialog("Morosot","Morosot keur nginstal Kamera"+e.getMessage(),"","Balikeun");
			return;
		}
	}


	public final void capturePhoto()
	{
		try
		{
			// A null encoding asks for the device's default snapshot format.
			snapshot = videoControl.getSnapshot(null);
			AppState.previewImage = Image.createImage(snapshot, 0, snapshot.length);			
			// Screen index 19 is selected before the canvas is shown again.
			AppState.currentIndex = 19;
			player.close();
			max99.curr = max99.canv;
			max99.dsp.setCurrent(max99.canv);

		}
		catch (Exception e)
		{
			player.close();
			ChatCommands.showDialog("Morosot","Morosot keur nyokot poto"+e.getMessage(),"","Balikeun");
			return;
		}
	}
	
	
	
}
