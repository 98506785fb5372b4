/*
 * Routes user commands and server packets for a Java ME chat client, keeping all state in static
 * AppState fields. executeCommand splits the command string in AppState.cmd into fields and
 * branches on them: it changes the screen index, writes settings, sends requests through the
 * shared SocketThread, or starts helper threads for HTTP, images, SMS, camera and voice.
 * processMessage recognises each packet by a leading \001 marker plus a three-letter tag and reads
 * its fields with extractField. Both paths meet in the tab helpers (findOrAddEntry, selectIndex,
 * addMessage, removeCurrentItem) and the contact helpers (updateContactStatus, parseContactList).
 * Every per-tab Vector is indexed by tab position, so all of them must grow and shrink together.
 */
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ChatCommands {
	/**
	 * Shared connection thread. When start() throws, the command handlers replace it with a fresh
	 * SocketThread and retry, because a Java Thread object can be started only once.
	 */
	public static SocketThread client = new SocketThread();
	/**
	 * Set to 1 after the first successful login reply, so the keep-alive and refresh timers are
	 * scheduled only once per run.
	 */
	public static int timersStarted=0;
	/**
	 * Camera thread created by the photo menu items. The "[picture]" command calls capturePhoto on
	 * it, so one of those items must have run first or the call meets a null reference.
	 */
	public static CameraThread photoTaker;
	/**
	 * Time in milliseconds when the last contact-status notice was shown, or -1 when no notice is
	 * pending. addMessage clears the notice text once more than 4000 ms have passed.
	 */
	public static long noticeTime=0;
	/**
	 * Set during the challenge step to the hex digest text from position 20 onward, computed from
	 * the password, the upper-cased username and the server's second challenge field.
	 */
	public static String token="";
	/**
	 * Plain String.indexOf: -1 when absent, 0 when whole begins with part. processMessage tests
	 * for 0 to match packet markers at the very start.
	 */
	public static int indexOf2(String whole,String part) {
		return whole.indexOf(part);

	}
	/**
	 * Expects Date.toString() text of the form "Www Mmm dd hh:mm:ss zzz yyyy" and returns
	 * "Mmm_dd_hh_mm_ss". The trailing space and the trailing ':' are needed because split fails on
	 * text that follows the last separator.
	 */
	public static String dateFileName(String data) {
		data=data+" ";
		String[] parts=split(data,' ');
		String[] timeParts=split(parts[3]+":",':');
		System.out.println(parts[1]+"_"+parts[2]+"_"+ timeParts[0]+"_" +  timeParts[1] +"_"+  timeParts[2] );
		return parts[1]+"_"+parts[2]+"_"+ timeParts[0]+"_" +  timeParts[1] +"_"+  timeParts[2] ;
	}

	/**
	 * Hashes the string's bytes in the platform default encoding with MD5 and returns the digest
	 * as hex text from MD5.toHex. Used for the login token, debugTag, transform mode 7 and the SMS
	 * password text.
	 */
	public static String encodeString(String content) {
		byte[] data=content.getBytes();

		MD5 e=new MD5(data);
		data=e.digest();

		String encoded= MD5.toHex(data);



		return encoded;
	}



	/**
	 * The canvas reads these AppState fields when it paints. midletFocus2 = 1 puts it into dialog
	 * display, and the CLS packet handler sets it back to 0. The repaint covers the whole canvas.
	 */
	public static void showDialog(String title, String message, String leftButton, String rightButton) {
			   AppState.midletFocus2 = 1;
			   AppState.dialogTitle = title;
			   AppState.dialogMessage = message;
			   AppState.lsk = leftButton;
			   AppState.rsk = rightButton;
			   max99.canv.repaint();
			}
    //selection sort
	private static String[] sortStrings(String[] array)
	{
	    // In-place selection sort by String.compareTo, which compares UTF-16 code units, so
	    // uppercase names sort before lowercase ones. It returns the same array it was given.
	    for (int x = 0; x < array.length - 1; ++x)
	    {
	        for (int y = x + 1; y < array.length; ++y)
	        {
	            if(array[x].compareTo(array[y]) > 0)
	            {
	                String temp = array[y];
	                array[y] = array[x];
	                array[x] = temp;
	            }
	        }
	    }

	    return array;
	}
	/**
	 * Removes the selected tab (prevIndexRightTab) from all eleven parallel vectors, then moves
	 * the selection to a tab that still exists.
	 */
	private static void removeCurrentItem()
	{
		String type;
		// Read before the removals, because the entry is about to go. Closing a "p" tab lowers
		// privateChatCount, which keeps the private-chat limit in findOrAddEntry counting only
		// open tabs.
		type = AppState.contactTypes.elementAt( AppState.prevIndexRightTab ).toString();
		if(type.equals("p"))AppState.privateChatCount--;
		AppState.topLists.removeElementAt(AppState.prevIndexRightTab);
		AppState.scrollList.removeElementAt(AppState.prevIndexRightTab);
		AppState.tabBottoms.removeElementAt(AppState.prevIndexRightTab);
		AppState.contactTypes.removeElementAt(AppState.prevIndexRightTab);
		AppState.tabNames.removeElementAt(AppState.prevIndexRightTab);
		AppState.itemStates.removeElementAt(AppState.prevIndexRightTab);
		AppState.senderColors.removeElementAt(AppState.prevIndexRightTab);
		AppState.scrollOffsets.removeElementAt(AppState.prevIndexRightTab);
		AppState.contactList.removeElementAt(AppState.prevIndexRightTab);
		AppState.messageList.removeElementAt(AppState.prevIndexRightTab);
		AppState.tabs.removeElementAt(AppState.prevIndexRightTab);
		// No tabs remain: the selection is reset and currentIndex is set to 5.
		if ( AppState.tabNames.size() == 0 )
		{
			AppState.prevIndexRightTab = 0;
			AppState.currentIndex = 5;
			AppState.rightTab = 0;
			AppState.subMode = 0;
			return;
		}

		// One tab remains: it is at index 0. subMode returns to 0, since findOrAddEntry sets it to
		// 1 only when more than one tab exists.
		if ( AppState.tabNames.size() == 1 )
		{
			AppState.prevIndexRightTab = 0;
			AppState.rightTab = 0;
			AppState.subMode = 0;
			return;
		}

		// Removing the last tab moves the index past the end. For example, with 3 tabs and index 2
		// removed, size becomes 2 and the index steps back to 1, the new last tab.
		if ( AppState.prevIndexRightTab == AppState.tabNames.size() )
		{
			AppState.prevIndexRightTab--;
		}
		else if ( AppState.tabNames.size() > 1 && AppState.prevIndexRightTab != 0 && AppState.rightTab == 0 )
		{
			AppState.prevIndexRightTab--;
		}
	}
	/**
	 * An index of -2 is the refusal value from findOrAddEntry and is ignored. Index 0 selects the
	 * first tab, -1 the last tab, and any other value that position with rightTab 1. An updateView
	 * of 1 also switches to screen 7 and repaints.
	 */
	private static void selectIndex(int index, int updateView) {
		if(index==-2)return;
		if (AppState.tabNames.size() == 0) {
			AppState.rightTab = 0;
			AppState.subMode = 0;
		}
		else if (AppState.tabNames.size()> 0) {
			if(index==0) {
				AppState.rightTab = 0;
				AppState.prevIndexRightTab = 0;
			}
			else if(index==-1){
				AppState.rightTab = 1;
				// With a single tab, "last" is also the first, so rightTab is forced back to 0, as
				// for index 0.
				if (AppState.tabNames.size() == 1) AppState.rightTab = 0;
				AppState.prevIndexRightTab = AppState.tabNames.size() - 1;
			}
			else {
				AppState.rightTab = 1;
				AppState.prevIndexRightTab = index;
			}
		}
		if (updateView==1) {
			AppState.currentIndex = 7;
			max99.canv.repaint();
		}
	}
    /**
     * Linear search for the first position where list holds id and contactTypes holds the code for
     * type (0 "p", 1 "r", 2 "g", 3 "gr"). The same id may therefore have separate tabs of
     * different types. The single & evaluates both sides, so contactTypes must be at least as long
     * as list. Returns -1 when nothing matches.
     */
    private static int findIndex(String id, Vector list, int type) {
		for (int i = 0; i < list.size(); i++) {
			String tmp =  list.elementAt(i) +"";

			if (type == 1 && (tmp.compareTo(id) == 0 & (AppState.contactTypes.elementAt(i) +"").compareTo("r")==0) ) {
				return i;
			}
			if (type == 0 && (tmp.compareTo(id) == 0 & (AppState.contactTypes.elementAt(i) +"").compareTo("p")==0) ) {
				return i;
			}
			if (type == 2 && (tmp.compareTo(id) == 0 & (AppState.contactTypes.elementAt(i) +"").compareTo("g")==0) ) {
				return i;
			}
			if (type == 3 && (tmp.compareTo(id) == 0 & (AppState.contactTypes.elementAt(i) +"").compareTo("gr")==0) ) {
				return i;
			}
		}

		return -1;
	}
	/**
	 * Returns the existing tab for id and type, or appends a new tab to every parallel vector and
	 * returns its index. Returns -2 when a new private tab would exceed the limit.
	 */
	public static int findOrAddEntry(String id, int type, int autoSelect) {

		int index = findIndex(id, AppState.tabNames, type);
		if (index == -1) {
			if (type == 1) {
				AppState.contactTypes.addElement("r");
			}
			else if(type == 0) {
				// The limit is textValues[48]; 0 or less means no limit. For example, with a limit
				// of 3 and 3 private tabs open, the count goes to 4, which is more than 3, so it
				// is rolled back and -2 is returned. A non-numeric limit makes parseInt throw.
				AppState.privateChatCount++;
				if(Integer.parseInt(AppState.textValues[48])>0&AppState.privateChatCount>Integer.parseInt(AppState.textValues[48])) {
					AppState.privateChatCount--;
					// When the user asked for the tab (autoSelect 1), a dialog explains the
					// refusal. When an incoming message caused it, the sender gets textValues[49]
					// as an automatic reply.
					if(autoSelect==1)
						showDialog("Morosot", "Sia teu bisa ngamimitian nu sejen ti "+Integer.parseInt(AppState.textValues[48])+" ngabustam ayeuna, sia bisa ngatur batesan di pengaturan sia","Balikeun","");
					else
						client.send(RequestBuilder.buildMessage("[Auto reply] "+AppState.textValues[49], id));
					return -2;
				}
				AppState.contactTypes.addElement("p");
			}
			else if(type == 2) {
				AppState.contactTypes.addElement("g");
			}
			else if(type == 3) {
				AppState.contactTypes.addElement("gr");
			}

			// New per-tab rows. Going by addMessage: contactList gets senders, messageList gets
			// texts, senderColors gets status values, scrollOffsets gets ids and itemStates gets
			// per-row flags.
			Vector firstSubList = new Vector();
			Vector secondSubList = new Vector();
			Vector thirdSubList = new Vector();
			Vector fourthSubList = new Vector();
			Vector fifthSubList = new Vector();
			AppState.contactList.addElement(firstSubList);
			AppState.messageList.addElement(secondSubList);
			AppState.senderColors.addElement(thirdSubList);
			AppState.scrollOffsets.addElement(fourthSubList);
			AppState.itemStates.addElement(fifthSubList);
			AppState.tabNames.addElement(id);
			AppState.tabs.addElement("0");
			// Starting top offset is two label heights plus 12; with labelHeight 14 that is 40.
			// addMessage and clearMessages reset to the same value.
			AppState.topLists.addElement("" + (AppState.labelHeight + AppState.labelHeight + 12));
			AppState.scrollList.addElement("" + 0);
			AppState.tabBottoms.addElement("" + 0);
			// A new entry is always appended, so its index is the last position.
			index = AppState.tabNames.size() - 1;
		}

		// Runs for both found and new tabs: once more than one tab exists, subMode is 1.
		if ( AppState.tabNames.size() > 1 )
			AppState.subMode = 1;
		return index;
	}

	/**
	 * Drops the ten oldest rows from each of the five per-tab vectors, so the tab must hold at
	 * least ten. chatPaintEnabled is 0 while the vectors are out of step and 1 again once all five
	 * match.
	 */
	private static void clearMessages(int index){
		AppState.chatPaintEnabled=0;
		for (int i=0 ; i<10;i++) {
			((Vector)AppState.contactList.elementAt(index)).removeElementAt(0);
			((Vector)AppState.messageList.elementAt(index)).removeElementAt(0);
			((Vector)AppState.senderColors.elementAt(index)).removeElementAt(0);
			((Vector)AppState.scrollOffsets.elementAt(index)).removeElementAt(0);
			((Vector)AppState.itemStates.elementAt(index)).removeElementAt(0);
		}
		AppState.topLists.setElementAt(""+(AppState.labelHeight+AppState.labelHeight+12), index);
		AppState.scrollList.setElementAt(""+0, index);
		AppState.chatPaintEnabled=1;
	}
	/**
	 * Appends one row to each of the five per-tab vectors for the tab at index. An index of -2
	 * (refused tab) is ignored.
	 */
	public static void addMessage(String userId, String message, String id, String status, int index, int update) {
		if(index==-2)return;
		AppState.paintFlag=0;
		// Expires the status notice. For example, with noticeTime 10000 and a current time of
		// 14001, the suffix is cleared and noticeTime becomes -1, so the check stops until the
		// next notice.
		if(System.currentTimeMillis()>(noticeTime+4000)&noticeTime!=-1) {//no notice
			noticeTime=-1;
			AppState.statusSuffix="";
		}
		AppState.messageCount++;
		AppState.stat=AppState.messageCount+"";
		// Row count before the append. It drives the trimming below.
		int sub=0;
		sub=((Vector)AppState.contactList.elementAt(index)).size();

		((Vector)AppState.contactList.elementAt(index)).addElement(userId);
		((Vector)AppState.messageList.elementAt(index)).addElement(message);
		((Vector)AppState.scrollOffsets.elementAt(index)).addElement(id);
		((Vector)AppState.senderColors.elementAt(index)).addElement(status);
		((Vector)AppState.itemStates.elementAt(index)).addElement("" + 0);

		// bits[2] enables the sound. Every caller in this class passes update 1.
		if(AppState.bits[2]==1&update==1)
			AlertType.INFO.playSound(max99.dsp);
		AppState.topLists.setElementAt(""+(AppState.labelHeight+AppState.labelHeight+12), index);
		AppState.scrollList.setElementAt(""+0, index);
		// Tabs other than the selected one get the marker "1"; new tabs start with "0".
		if ( AppState.prevIndexRightTab != index )
			AppState.tabs.setElementAt("1", index);
		// Trimming happens only when the count was exactly 45 before the append. The 46 rows then
		// drop to 36, so history stays between 36 and 46 rows.
		if(sub==45) {
			clearMessages(index);
		}

		// Only a region is repainted: the chat area when this tab is visible, otherwise a label
		// strip, at the top on screen 7 and at the bottom on other screens.
		if(index==AppState.prevIndexRightTab) {
			max99.canv.repaint(2, 25, AppState.CHAT_WIDTH - 4, AppState.CHAT_HEIGHT - 40);
		}
		else {
			if ( AppState.currentIndex != 7 )
		      max99.canv.repaint(0, AppState.CHAT_HEIGHT - AppState.labelHeight - 1, AppState.CHAT_WIDTH, AppState.labelHeight + 8);
		   else
		      max99.canv.repaint(0, 0, AppState.CHAT_WIDTH, AppState.labelHeight + 8);
		}

	}
	/**
	 * The contact string holds entries "email%S;" with a one-digit status S. Mode 1 rewrites the
	 * status, mode 2 removes the entry, and mode 3 appends a new entry.
	 */
	private static void updateContactStatus(String email,String status,int mode) {
		int statusId=Integer.parseInt(status);
		// Statuses outside 1 to 5 become "1", which keeps S one digit as the offsets below need. A
		// non-numeric status makes parseInt throw.
		if (statusId>5||statusId<1) status="1";
		int ls=indexOf2(AppState.defaultFormFields,";"+email+"%");
	    // ls is the position of the ';' before the entry; only matches past the very start are
	    // updated. Example: in ";a%1;b%2;" with email "b", ls is 4, before is ";a%1;", and mail
	    // starts at 4+1+4 = 9, which is empty.
	    if (ls>0) {
	    		String before=AppState.defaultFormFields.substring(0,ls+1);
	    		String mail=AppState.defaultFormFields.substring(ls+email.length()+4);

	    		// The notice timestamp lets addMessage clear statusSuffix about four seconds
	    		// later. The string is rebuilt and reparsed before the notice texts are set.
	    		if(mode==1) {
	    			noticeTime=System.currentTimeMillis();
	    			AppState.defaultFormFields=before+email+"%"+status+";"+mail;
	    			parseContactList(AppState.defaultFormFields);
	    			if(status.equals("1")) {
	    				AppState.statusSuffix=email+" geus siap di heureuyan";
	    			}
	    			else if(status.equals("2")) {
	    				AppState.statusSuffix=email+" hape na modar";
	    			}
	    			else if(status.equals("3")) {
	    				AppState.statusSuffix=email+" keur ngawaduk si kehed mah";
	    			}
	    			else if(status.equals("4")) {
	    				AppState.statusSuffix=email+" keur sibuk gapleh";
	    			}
	    			else if(status.equals("5")) {
	    				AppState.statusSuffix=email+" keur mbungeun di ganggu";
	    			}
	    			// If a private tab with this contact is open, the same notice is added there
	    			// as a row with sender "impo", id "2" and status "6".
	    			int index=findIndex(email, AppState.tabNames, 0);
					if (index != -1) {
						if(status.equals("1")) {
			    				addMessage("impo",email+" geus siap di heureuyan","2","6",index,1);
			    			}
			    			else if(status.equals("2")) {
			    				addMessage("impo",email+" hape na modar","2","6",index,1);
			    			}
			    			else if(status.equals("3")) {
			    				addMessage("impo",email+" keur ngawaduk si kehed mah","2","6",index,1);
			    			}
			    			else if(status.equals("4")) {
			    				addMessage("impo",email+" keur sibuk gapleh","2","6",index,1);
			    			}
			    			else if(status.equals("5")) {
			    				addMessage("impo",email+" keur mbungeun di ganggu","2","6",index,1);
			    			}
					}
	    		}
	    		else if(mode==2) {
	    			AppState.defaultFormFields=before + mail;
	    			parseContactList(AppState.defaultFormFields);
	    			AppState.perma[5]--;
	    		}

	    }
		 // Runs even when a match was found, so mode 3 can add a second entry for the same email.
		 // The string must already end with ';' for the new entry to stay well formed.
		 if(mode==3) {
	    	AppState.defaultFormFields=AppState.defaultFormFields+email+"%"+status+";";
	    	parseContactList(AppState.defaultFormFields);
	    }
	}

	/**
	 * Splits the ';'-separated contact string, skips its first two pieces, and sorts the remaining
	 * entries into offline (status 2) and online lists. The text must end with ';', because split
	 * fails on a trailing unterminated piece. Every entry must be non-empty, since its last
	 * character is read as the status. Example: "x;y;bob%1;amy%2;" gives online ["bob%1"] and
	 * offline ["amy%2"]. The entries keep their "%S" suffix.
	 */
	private static void parseContactList(String contacts) {

		Vector secondSubList = new Vector();
		 Vector thirdSubList = new Vector();

		String[] rooms=null;
		rooms=split(contacts,';');

		Vector tempList=new Vector();

		int contactCount=rooms.length;

		for(int i=0;i<contactCount;i++) {

			tempList.addElement(rooms[i]);
		}
        String offline;
		for(int i=2;i<contactCount;i++) {
			// The last character is the status digit; a non-digit makes parseInt throw.
			offline=rooms[i].substring(rooms[i].length()-1);
			if(Integer.parseInt(offline)==2)
			secondSubList.addElement(tempList.elementAt(i) );

			else
			thirdSubList.addElement(tempList.elementAt(i) );
		}

		contactCount=thirdSubList.size();
		int contactCount2=secondSubList.size();
		String[] tList=new String[contactCount];
	    String[] tList2=new String[contactCount2];

		for(int i=0;i<contactCount;i++) {
			tList[i]=thirdSubList.elementAt(i) +"";
		}
		for(int i=0;i<contactCount2;i++) {
			tList2[i]=secondSubList.elementAt(i) +"";
		}
		// Both arrays are sorted in place and stored. Other code drops the last two characters to
		// get a bare name.
		AppState.onlineContacts= sortStrings(tList);
		AppState.offlineContacts =sortStrings(tList2);

		max99.canv.repaint();
	}
	/**
	 * String.hashCode, the standard s[0]*31^(n-1)+...+s[n-1] with int wraparound.
	 */
	private static int hashOf(String what){
		return what.hashCode();

	}
	/**
	 * Replaces every occurrence in a single left-to-right pass. Example: "a.b.c" with "." replaced
	 * by "-" gives "a-b-c". toReplace must not be empty: an empty string is found at 0 every time
	 * and nothing is consumed.
	 */
	public static String replaceAll(String where,String toReplace,String replacement)
	{
	  StringBuffer result=new StringBuffer();
	  int pos=0;
	  //search for the next instance of toReplace in where
	  while((pos=where.indexOf(toReplace))!=-1)
	  {
	    result.append(where.substring(0,pos)+replacement);
	    //cut the part before replacement and the replacement part, in order to continue searching
	    where=where.substring(pos+toReplace.length());
	  }
	  result.append(where);

	  return(result.toString());
	}
	/**
	 * Builds the response to a login challenge. Mode 7 returns the MD5 hex. Any other mode shifts
	 * each character by mode plus counter.
	 */
	public static String transform(String txt, int mode) {
		String buffer = "";
		String tmp;
		int counter = 0;
        if(mode==7) {
        	return encodeString(txt);
        }
		for (int i = 0; i < txt.length(); i++) {
			// The counter is the character's position for the first 25 characters and a fixed 6
			// after that. Example: "AB" with mode 2 gives 65+2+0 = 67 'C' and 66+2+1 = 69 'E', so
			// "CE".
			if (i < 25) {
				counter = i;
			}
			else {
				counter = 6;
			}
			// The int-to-string-to-int round trip gives back the same number. The char cast keeps
			// only its low 16 bits.
			tmp = "" + ((int)txt.charAt(i)+mode+counter);
			buffer += (char)Integer.parseInt(tmp + "");
		}
		// Mode 6 puts the decimal sum of both hash codes in front. The int sum can wrap, so the
		// prefix may start with '-'.
		if (mode == 6) {
			buffer = (hashOf(buffer) + hashOf(txt)) + buffer;
		}

		return buffer;
	}

	/**
	 * Returns one piece per separator, each piece being the text before its separator. Example:
	 * "a;;b;" gives ["a","","b"]. Text with no separator returns an empty array. Text after the
	 * last separator pushes position past the array end and throws, so callers append a separator.
	 */
	public static String[] split(String buffer, char splitCharacter) {
		String[] result;
	    int count = 0;
		for (int i = 0; i < buffer.length(); i++) {
			if (buffer.charAt(i) == splitCharacter) count++;
		}
		if (count == 0) {
			return new String[0];
		}
		result = new String[count];
		for (int i = 0; i < count; i++) result[i] = "";
		int position = 0;
		for (int i = 0; i < buffer.length(); i++) {
			if (buffer.charAt(i) == splitCharacter) {
				position++;
				continue;
			} else {
			    result[position] += buffer.charAt(i);
			}

		}
		return result;
	}

	// a field is found by its marker; the two bytes after the marker hold its length
	private static String extractField(String data, int delimiter)
	{
		// Skips the four-character packet marker. The length bytes sit at idx+4 and idx+5, which
		// means the field marker is four characters long. Example: length characters 0x01 and 0x02
		// give 1*256+2 = 258 characters of value. Exceptions reach processMessage's catch.
		String remainder = data.substring(4);
		int idx = indexOf2(remainder, RequestBuilder.fieldMarker((char) delimiter, new StringBuffer()).toString());
		int fieldLength = (int)remainder.charAt(idx + 4) * 256 + (int)remainder.charAt(idx + 5);
		String value = remainder.substring(idx + 6, idx + 6 + fieldLength);
		return value;
	}

	/**
	 * Fields are compared as strings. arr[0] picks a form or command group, arr[1] the chosen
	 * item, and arr[2] and arr[3] carry extra values. Example: "5=2=1=bob=" opens, or creates, a
	 * private tab for bob and shows it. The command must end with its separator, or split throws.
	 * Groups that read arr[2] or arr[3] need that many fields.
	 */
	public static void executeCommand() {
		String[] arr;

		 // Commands starting with "-2" are split on '*' so that a URL in arr[2] can keep its '='
		 // characters. The command needs at least two characters for substring(0,2).
		 if(AppState.cmd.substring(0,2).equals("-2")) arr=split(AppState.cmd,'*');
		  else  arr=split(AppState.cmd,'=');


		if ( arr[0].compareTo("0") ==0 ) {
			if (arr[1].compareTo("0") ==0 ) {
				try {
					// Connection mode 0 is used for the first branch and mode 1 after the
					// credentials are stored. The retry path below exists because start() throws
					// on a thread that has already been started.
					client.mode = 0;
			    	showDialog("Ngadaftar", "Nyambungkeun |v|9...","Balikeun","");
			    	client.start();
				}
				catch ( Exception ie ) {
					try {
						client = null;
						client = new SocketThread();
						client.mode = 0;
				    	showDialog("Ngadaftar", "Nyambungkeun |v|9...","Balikeun","");
				    	client.start();
					}
					catch ( Exception ie1 ) {
						showDialog("Morosot", "Morosot keur ngasupkeun , cobaan deui : " + ie1.getMessage(),"Balikeun","");
					}
				}

				// Set whether or not either start attempt worked.
				AppState.currentIndex = 2;

				return;
			}
		}
		else if( arr[0].compareTo("2")==0)
	        {
		    if( arr[1].compareTo("0")==0)
	            {
		    // Username, password, bits[0] and bits[1] are saved at positions 1 to 4 before
		    // connecting in mode 1. Each group in this method follows the same open, save, close
		    // order.
		    AppState.st.open();
		    AppState.st.save(AppState.textValues[5], 1);
		    AppState.st.save(AppState.textValues[6], 2);
		    AppState.st.save(AppState.bits[0] + "", 3);
		    AppState.st.save(AppState.bits[1] + "", 4);
		    AppState.st.close();
		    try
		    {
			    client.mode = 1;
		        client.start();
		    }
		    catch(Exception ie)
		    {
		        try
		        {
			        client = null;
			        client = new SocketThread();
			        client.mode = 1;
		            client.start();
		        }
		        catch(Exception ie1)
		        {
		            showDialog("Morosot", ie1.getMessage(), "Balikeun", "");
		            return;
		        }
		    }
	            }
	        else if(arr[1].compareTo("1")==0)
	        {
		        AppState.currentIndex = 0;
		    max99.canv.repaint();
	        }
	        else if(arr[1].compareTo("2")==0)
	        {
		        AppState.currentIndex = 3;
		    max99.canv.repaint();
	        }
	        else if(arr[1].compareTo("3")==0)
	        {
		        AppState.currentIndex = 4;
		    max99.canv.repaint();
	        }
	        else if(arr[1].compareTo("4")==0)
	        {
		        AppState.currentIndex = 1;
		    max99.canv.repaint();
	        }
	        }
		//register
		else if ( arr[0].compareTo("1") == 0 ) {
			// Registration without a code: the phone number in textValues[42] must start with '+'
			// after trimming. The code slot is sent as "-1", while the "1=1" branch below sends
			// the code from textValues[47].
			if ( arr[1].compareTo("0") == 0) {
				// validate phone numbers
				if (!AppState.textValues[42].trim().startsWith("+")) {
				  showDialog("Morosot", "Sok asupkeun nomer hape make format internasional conto na +92333888999000","","Balikeun");
				  return;
				}
				client.send(RequestBuilder.buildRegistration(AppState.textValues[5].trim().toLowerCase(), AppState.textValues[6].trim(), "-1",AppState.textValues[42].trim()));
			}else if ( arr[1].compareTo("1") == 0) {
				client.send(RequestBuilder.buildRegistration(AppState.textValues[5].trim().toLowerCase(), AppState.textValues[6].trim(),  AppState.textValues[47].trim(),AppState.textValues[42].trim()));
			}
			else if ( arr[1].compareTo("2") == 0) {
				AppState.currentIndex = 5;
				max99.canv.repaint();
			} else if ( arr[1].compareTo("3") == 0 ) {
				showDialog("Tulungan","Asupkeun nomer hape sia terus pencet 'Kirim kode aktivasi' button, you should get your authentication code at the supplied number. When you receive your authentication code enter it and press 'Authenticate Me' button. Your ID will be authenticated imediately if you enter valid authentication code. In case of any problem send email to contact@messenger.example or post your problem at forum.messenger.example","","Balikeun");
			}
			// Every registration branch resets dialogFlag to 0, so screens that choose between 5
			// and 1 go back to 5.
			AppState.dialogFlag = 0;
			return;
		} else if (arr[0].compareTo("3") == 0) {
			if(arr[1].compareTo("0") == 0) {
				AppState.st.open();
				// Two address values are saved at positions 9 and 10, then screen 2 is shown.
				AppState.st.save(AppState.textValues[7], 9);
				AppState.st.save(AppState.textValues[8], 10);
				AppState.st.close();
				showDialog("Impo", "IP geus ditunda!", "", "Balikeun");
				AppState.currentIndex = 2;
				return;
			}else if(arr[1].compareTo("1") == 0) {
			    HttpFetchThread hft = new HttpFetchThread(AppState.updateUrl,0);
			    hft.start();
			}
		} else if (arr[0].compareTo("4") == 0) {
			if(arr[1].compareTo("0") == 0) {
	    			// Fetch request for the id in textValues[9]. The id is added to the URL as
	    			// typed, without encoding.
	    			HttpFetchThread fetcher = new HttpFetchThread(AppState.serverUrl + "forgot.php?id=" + AppState.textValues[9],1);
	    			fetcher.start();
	    			return;
	    		}
		} else if (arr[0].compareTo("5") == 0) {
                   // With arr[2] "0", items 0 to 4 start HTTP fetches in mode 1 built from
                   // serverUrl, debugTag and the lowercased username; item 5 opens screen 8.
                   if(arr[2].compareTo("0")==0) {
	    		if ( arr[1].compareTo("0") == 0) {
					HttpFetchThread fetcher = new HttpFetchThread(AppState.serverUrl + "" + "profiles.php?s="+AppState.debugTag +""+AppState.textValues[5].trim().toLowerCase()+ ""+ AppState.textValues[5].trim().toLowerCase(),1);
					fetcher.start();
					return;
				} else if (arr[1].compareTo("1") == 0 ) {
					HttpFetchThread fetcher = new HttpFetchThread(AppState.serverUrl + "accounts.php?s="+AppState.debugTag +""+AppState.textValues[5].trim().toLowerCase(),1);
					fetcher.start();
					return;
				} else if (arr[1].compareTo("2") == 0 ) {
					HttpFetchThread fetcher = new HttpFetchThread(AppState.serverUrl +"" +AppState.debugTag+ ""+AppState.textValues[5].trim().toLowerCase(),1);
					fetcher.start();
					return;
				} else if (arr[1].compareTo("3") == 0 ) {
					HttpFetchThread fetcher = new HttpFetchThread(AppState.serverUrl +  "offline.php?s="+AppState.debugTag +""+AppState.textValues[5].trim().toLowerCase()+"",1);
					fetcher.start();
					return;
				} else if (arr[1].compareTo("4") == 0 ) {
					HttpFetchThread fetcher = new HttpFetchThread(AppState.serverUrl +"" +AppState.debugTag+ ""+AppState.textValues[5].trim().toLowerCase(),1);
					fetcher.start();
					return;
				}  else if (arr[1].compareTo("5") == 0 ) {
					AppState.currentIndex = 8;
					max99.canv.repaint();
					return;
				}
			} else if(arr[2].compareTo("1") == 0) {
				// arr[3] is the contact name. The tab is created if needed and shown, and a
				// refusal (-2) is ignored by selectIndex.
				int index = findOrAddEntry(arr[3], 0,1);
    			selectIndex(index,1);
			} else if(arr[2].compareTo("2") == 0) {
				// listId "46" sends the user's pick back through the "-1" [list] branch. That
				// branch compares the picked label text itself, so these labels must match the
				// strings tested there exactly.
				String []menu={"Mere surat","Pupus kontak","Neuleu profil"};
				AppState.listItems=menu;
				AppState.listTitle=arr[3];
		        AppState.listId="46";
		        AppState.scrollY[20] = AppState.labelHeight + 12;
		        AppState.perma[20] = 0;
		        AppState.currentIndex = 20;

		        max99.canv.repaint();
		        return;
	            }
	            else if(arr[2].compareTo("3")==0)
	            {
                        // Menu level "3": 0 opens screen 13, 3 opens screen 8, 5 logs out, 6
                        // exits, and anything else opens the submenu.
                        if(arr[1].compareTo("0")==0)
	                {
	                    AppState.currentIndex = 13;
	                    AppState.menuOpen = 0;
	                    max99.canv.repaint();
	                    return;
	                }


                        else if(arr[1].compareTo("3")==0)
	                {
	                    AppState.menuOpen = 0;
	                    AppState.currentIndex = 8;
	                    max99.canv.repaint();
	                    return;
	                }


                        else if(arr[1].compareTo("5")==0)
	                {
	                    AppState.menuOpen = 0;
	                    // closed is set before the logout request is sent.
	                    client.closed = 1;
	                    client.send(RequestBuilder.buildLogout());
	                    return;
	                }
	                else if(arr[1].compareTo("6")==0)
	                {
	                	AppState.main.exitMIDlet();
	                }
	                else
	                {
	                    AppState.subMenuOpen = 1;
	                    AppState.selectedSubItem = 0;
	                    max99.canv.repaint();
	                    return;
	                }
				}

				else if(arr[2].compareTo("4")==0&AppState.selectedMenuItem==1)
				{
					if ( arr[1].compareTo("0") == 0) {
						HttpFetchThread fetcher = new HttpFetchThread(AppState.serverUrl + "" + "profiles.php?s="+AppState.debugTag +""+AppState.textValues[5].trim().toLowerCase()+ ""+ AppState.textValues[5].trim().toLowerCase(),1);
						fetcher.start();
					} else if (arr[1].compareTo("1") == 0 ) {
						HttpFetchThread fetcher = new HttpFetchThread(AppState.serverUrl + "accounts.php?s="+AppState.debugTag +""+AppState.textValues[5].trim().toLowerCase(),1);
						fetcher.start();
					} else if (arr[1].compareTo("2") == 0 ) {
						HttpFetchThread fetcher = new HttpFetchThread(AppState.serverUrl +"" +AppState.debugTag+ ""+AppState.textValues[5].trim().toLowerCase(),1);
						fetcher.start();
					} else if (arr[1].compareTo("3") == 0 ) {
						HttpFetchThread fetcher = new HttpFetchThread(AppState.serverUrl +  "offline.php?s="+AppState.debugTag +""+AppState.textValues[5].trim().toLowerCase()+"",1);
						fetcher.start();
					} else if (arr[1].compareTo("4") == 0 ) {
						HttpFetchThread fetcher = new HttpFetchThread(AppState.serverUrl +"" +AppState.debugTag+ ""+AppState.textValues[5].trim().toLowerCase(),1);
						fetcher.start();
					}
					AppState.menuOpen = 0;
					return;
				}
				else if(arr[2].compareTo("4")==0&AppState.selectedMenuItem==2)
				{
					int mode=Integer.parseInt(arr[1]);
					// Evaluated left to right as (mode+1)+"", so item "0" sends "1" and item "2"
					// sends "3".
					client.send(RequestBuilder.buildInviteRequest(mode+1+""));
					AppState.menuOpen = 0;
					max99.canv.repaint();
					return;
				}
				else if(arr[2].compareTo("4")==0&AppState.selectedMenuItem==4)
				{
					if ( arr[1].compareTo("0") == 0) {
						AppState.menuOpen = 0;
						AppState.currentIndex = 9;
						max99.canv.repaint();
					} else if (arr[1].compareTo("1") == 0 ) {
						 client.send(RequestBuilder.buildStatusRequest());
						 AppState.menuOpen = 0;
						 max99.canv.repaint();
					} else if (arr[1].compareTo("2") == 0 ) {
						 AppState.clear();
						 max99.canv.repaint();
					}else if (arr[1].compareTo("3") == 0 ) {
						 AppState.menuOpen = 0;
						 AppState.currentIndex =27;
						 max99.canv.repaint();
					}else if (arr[1].compareTo("4") == 0 ) {
						 // In MIDP, passing null to Display.setCurrent asks for the application to
						 // be moved to the background.
						 max99.dsp.setCurrent(null);
					}
					else if (arr[1].compareTo("5") == 0 ) {
						AppState.menuOpen = 0;
						 AppState.currentIndex =29;
						 max99.canv.repaint();
					}

				}
                         }
			else if (arr[0].compareTo("6") == 0) {
			     if(arr[2].compareTo("0")==0)
				{
			     if ( arr[1].compareTo("0") == 0) {
						client.send(RequestBuilder.buildStatsRequest());
						return;
					}
					else if ( arr[1].compareTo("1") == 0) {
						client.send(RequestBuilder.buildFeaturesRequest());
						return;
					}
				  }
				 else if(arr[2].compareTo("1")==0)
				{
				client.send(RequestBuilder.buildJoinRoom(arr[3]));
				  return;
				 }
				else if(arr[2].compareTo("2")==0)
				{
				client.send(RequestBuilder.buildJoinRoom(arr[3]));
				  return;
				 }
				else if(arr[2].compareTo("3")==0)
				{
					if ( arr[1].compareTo("1") == 0) {
						// Copies the five stored descriptions into textValues[17] to [21], the
						// same fields that "11=0" sends as favourite rooms, so the form opens with
						// the current values.
						AppState.textValues[17] = AppState.descriptions[0];
			    			AppState.textValues[18] = AppState.descriptions[1];
			    			AppState.textValues[19] = AppState.descriptions[2];
			    			AppState.textValues[20] = AppState.descriptions[3];
			    			AppState.textValues[21] = AppState.descriptions[4];
			    			AppState.currentIndex = 11;
			    			AppState.menuOpen = 0;
		                        max99.canv.repaint();
						return;
					}
					else if ( arr[1].compareTo("2") == 0) {
						client.send(RequestBuilder.buildRoomListRequest());
			    			AppState.menuOpen = 0;
				            max99.canv.repaint();
						return;
					}
					 else if ( arr[1].compareTo("3") == 0) {
						client.send(RequestBuilder.buildStatsRequest());
			    			AppState.menuOpen = 0;
				            max99.canv.repaint();
						return;
					}
					 else if ( arr[1].compareTo("4") == 0) {
						client.send(RequestBuilder.buildFeaturesRequest());
			    			AppState.menuOpen = 0;
				            max99.canv.repaint();
						return;
					}
					else if ( arr[1].compareTo("5") == 0) {
						AppState.currentIndex = 18;
			    			AppState.menuOpen = 0;
				            max99.canv.repaint();
						return;
					}
					else  {
						AppState.subMenuOpen = 1;
			    			AppState.selectedSubItem = 0;
		                        max99.canv.repaint();
						return;
					}
				}
				else if(arr[2].compareTo("4")==0&AppState.selectedMenuItem==0)
				{
					if ( arr[1].compareTo("0") == 0) {
						AppState.currentIndex = 15;
		                AppState.menuOpen = 0;
						max99.canv.repaint();
					} else if (arr[1].compareTo("1") == 0 ) {
						AppState.currentIndex = 16;
			    			AppState.menuOpen = 0;
		                        max99.canv.repaint();
					} else if (arr[1].compareTo("2") == 0 ) {
						AppState.currentIndex = 17;
		                        AppState.menuOpen = 0;
						max99.canv.repaint();
					}
				}

                        }
			else if (arr[0].compareTo("7") == 0) {
			    // The chat menu depends on the type of the selected tab. At least one tab must
			    // exist, or elementAt throws.
			    if((AppState.contactTypes.elementAt( AppState.prevIndexRightTab )+"").compareTo("p") == 0 ) {
			     if(arr[2].compareTo("3")==0)
				 {
                   if(arr[1].compareTo("1")==0)
	               {
			            // view profile
						HttpFetchThread fetcher = new HttpFetchThread(AppState.serverUrl + "" + "profiles.php?s="+AppState.debugTag +""+AppState.currentContact.trim().toLowerCase()+ ""+AppState.textValues[5].trim().toLowerCase() ,1);
						fetcher.start();
						AppState.menuOpen = 0;
	                 }
                   else if(arr[1].compareTo("2")==0)
	               {
		            //photo
		            photoTaker= null;
		            // The new thread is kept in photoTaker so that a later "[picture]" command can
		            // capture with it.
		            photoTaker = new CameraThread();
		            photoTaker.start();
		            AppState.menuOpen = 0;
                   }else if(arr[1].compareTo("3")==0) {
                   	//voice message
                   	Thread speakerThread = new Thread();
            		VoiceMessageForm speakerForm = null;
            		// The static mode is set before the form is built and run: 1 on this path, 0
            		// on the playback path in group "25".
            		VoiceMessageForm.mode=1;
            		speakerForm = new VoiceMessageForm(AppState.currentContact);
                    speakerThread = new Thread(speakerForm);
                    speakerThread.start();
                    AppState.menuOpen = 0;
                   }
					else if(arr[1].compareTo("4")==0)
					{
						// Online entries end in "%S", so dropping the last two characters leaves
						// the name; "bob%1" gives "bob". listId "45" turns the pick into a room
						// invite for the current contact.
						int cHp=AppState.onlineContacts.length;
						String buddySkit[]	=new String [cHp];
						if ( cHp > 0 ) {
							//insert buddy name in the list
							for(int ci=0;ci<cHp;ci++){
								buddySkit[ci]=AppState.onlineContacts[ci].substring(0,AppState.onlineContacts[ci].length()-2);
							}
							AppState.listItems = buddySkit;
							AppState.listTitle = "";
							AppState.menuOpen = 0;
				            AppState.listId = "45";
				            // backLevel records the screen to return to from the list screen, 20.
				            AppState.backLevel = AppState.currentIndex;
				            AppState.perma[20] = 0;
				            AppState.currentIndex = 20;
				            max99.canv.repaint();
						}
						else {
							 AppState.menuOpen = 0;
							 AppState.selectedSubItem = 0;
							 AppState.currentIndex = 7;
			                 showDialog("Morosot", "" ,"", "Teruskeun");
						}

                   }else if(arr[1].compareTo("6")==0) {
                   		removeCurrentItem();
                   		AppState.menuOpen = 0;
                   		max99.canv.repaint();
                   }
		 		else {
                   		AppState.subMenuOpen = 1;
               		    AppState.selectedSubItem = 0;
                   		max99.canv.repaint();
					}
                 }
			    else if(arr[2].compareTo("4")==0&AppState.selectedMenuItem==0)
				{
					if ( arr[1].compareTo("0") == 0) {
						AppState.currentIndex = 13;
						AppState.menuOpen = 0;
						//set the current id
			    		AppState.textValues[10] = AppState.currentContact;
						max99.canv.repaint();
					} else if (arr[1].compareTo("1") == 0 ) {
						client.send(RequestBuilder.buildContactAction(AppState.currentContact,"0"));
			    		AppState.menuOpen = 0;
						max99.canv.repaint();
					}
				}

				// This is a separate if rather than an else, so it is checked after the branches
				// above. It runs only for selectedMenuItem 5.
				if(arr[2].compareTo("4")==0&AppState.selectedMenuItem==5)
				{
				  if (arr[1].compareTo("0") == 0) {
					// save to file
					int sub=0;
					String content="";
					sub=((Vector)AppState.messageList.elementAt( AppState.prevIndexRightTab )).size();
					// The transcript pairs each row's sender with its text as "sender : text" plus
					// "\n\r". Both vectors have the same length because addMessage and
					// clearMessages change them together.
					for(int k=0;k<sub;k++){
					   content+=((Vector)AppState.contactList.elementAt( AppState.prevIndexRightTab )).elementAt(k) +" : "+((Vector)AppState.messageList.elementAt( AppState.prevIndexRightTab )).elementAt(k)+"\n\r";
					}
					// The file is named after the current time, e.g. "Mmm_dd_hh_mm_ss.txt", and
					// written by a separate thread.
					String fileName=dateFileName(new Date( System.currentTimeMillis() ).toString());
					FileSaveThread saver = new FileSaveThread(content.getBytes(), fileName+".txt");
					saver.start();
					AppState.menuOpen = 0;
					max99.canv.repaint();
					return;
				}
			    else if(arr[1].compareTo("1")==0) {
			       AppState.menuOpen = 0;
			       int sub=0;
					sub=((Vector)AppState.messageList.elementAt( AppState.prevIndexRightTab )).size();
			       // Only the newest message text is copied into the mail box editor, and the
			       // canvas becomes its command listener. An empty tab shows a dialog instead.
			       if(sub>0) {
			       AppState.mailBox.setString(((Vector)AppState.messageList.elementAt( AppState.prevIndexRightTab )).elementAt(sub-1) +"");
			       max99.curr = AppState.mailBox;
				   max99.dsp.setCurrent(AppState.mailBox);
				   AppState.mailBox.setCommandListener(max99.canv);
			       }
			       else {
			       		showDialog("Morosot", "Eweh tulisan pisan na layar sia nu ayeuna",  "", "Teruskeun");
			       }

			    }
			   }
		    }
			else if((AppState.contactTypes.elementAt( AppState.prevIndexRightTab )+"").compareTo("r") == 0) {
			 if(arr[2].compareTo("3")==0)
			 {
			    if(arr[1].compareTo("0")==0)
		        {
		            // The list code travels with the request and returns in the LST packet as
		            // listId. There it picks the action in the "-1" [list] branch: 40 kick, 41
		            // private chat, 42 profile, 43 ban.
		            client.send(RequestBuilder.buildListRequest(AppState.currentContact,"40"));
		                AppState.menuOpen = 0;
		                max99.canv.repaint();
	            }
	            else if(arr[1].compareTo("1")==0)
	            {
		            client.send(RequestBuilder.buildListRequest(AppState.currentContact,"41"));
		            AppState.menuOpen = 0;
		            max99.canv.repaint();
	            }
	            else if(arr[1].compareTo("2")==0)
	            {
		            client.send(RequestBuilder.buildListRequest(AppState.currentContact,"43"));
		            AppState.menuOpen = 0;
		            max99.canv.repaint();
	            }
	             else if(arr[1].compareTo("3")==0)
	            {
		            client.send(RequestBuilder.buildListRequest(AppState.currentContact,"42"));
		            AppState.menuOpen = 0;
		            max99.canv.repaint();
	            }

	            else if(arr[1].compareTo("5")==0)
	            {
		    		showDialog("Ngaluarkeun..", "Cangkeul deeeeech :p...","","Teruskeun");
	                client.send(RequestBuilder.buildLeaveRoom(AppState.currentContact));
		                AppState.menuOpen = 0;
	                    max99.canv.repaint();
	            }
	            else {
                    AppState.subMenuOpen = 1;
                    AppState.selectedSubItem = 0;
                    max99.canv.repaint();
				}
	          }
	         else if(arr[2].compareTo("4")==0)
	         {
			 if ( arr[1].compareTo("0") == 0) {
                	    // save to file
                	    int sub=0;
				String content="";
				sub=((Vector)AppState.messageList.elementAt( AppState.prevIndexRightTab )).size();
				for(int k=0;k<sub;k++){
				 content+=((Vector)AppState.contactList.elementAt( AppState.prevIndexRightTab )).elementAt(k) +" : "+((Vector)AppState.messageList.elementAt( AppState.prevIndexRightTab )).elementAt(k)+"\n\r";
				}
				String fileName=dateFileName(new Date( System.currentTimeMillis() ).toString());
				FileSaveThread saver = new FileSaveThread(content.getBytes(), fileName+".txt");
				saver.start();
				AppState.menuOpen = 0;
				max99.canv.repaint();
			     }
			     else if(arr[1].compareTo("1")==0)
			     {
                	          AppState.menuOpen = 0;
                	          int sub=0;
					sub=((Vector)AppState.messageList.elementAt( AppState.prevIndexRightTab )).size();
                	          if(sub>0) {
			              AppState.mailBox.setString(((Vector)AppState.messageList.elementAt( AppState.prevIndexRightTab )).elementAt(sub-1) +"");
			              max99.curr = AppState.mailBox;
				          max99.dsp.setCurrent(AppState.mailBox);
				          AppState.mailBox.setCommandListener(max99.canv);
                	          }
				  else {
					showDialog("Morosot", "Eweh tulisan pisan na layar sia nu ayeuna",  "", "Teruskeun");
				  }

			      }
			     else if(arr[1].compareTo("2")==0)
			     {
                	          AppState.menuOpen = 0;
                	          max99.canv.repaint();
                	          client.send(RequestBuilder.buildRoomInfoRequest());
                    }

			}

	        // After any menu-level "4" action in a room tab, the submenu is opened again.
	        if(arr[2].compareTo("4")==0)
	        {
                    AppState.subMenuOpen = 1;
	            max99.canv.repaint();
	            return;
	        }
	    }


		    else if((AppState.contactTypes.elementAt( AppState.prevIndexRightTab )+"").compareTo("g") == 0) {
			    if(arr[2].compareTo("3")==0) {
			      if(arr[1].compareTo("0")==0) {
	         	     // Same online-name list as in the private tab, but with listId "49", so the
	         	     // pick becomes a conference invite for the current contact.
	         	     int cHp=AppState.onlineContacts.length;
					    String buddySkit[]	=new String [cHp];
						if ( cHp > 0 ) {
							//insert buddy name in the list
							for(int ci=0;ci<cHp;ci++){
							buddySkit[ci]=AppState.onlineContacts[ci].substring(0,AppState.onlineContacts[ci].length()-2);
							}
							AppState.listItems = buddySkit;
							AppState.listTitle = "Ondang babaturan";
							AppState.menuOpen = 0;
				            AppState.listId = "49";
				            AppState.backLevel = AppState.currentIndex;
				            AppState.perma[20] = 0;
				            AppState.currentIndex = 20;
				            max99.canv.repaint();
				           }
						else {
							 AppState.menuOpen = 0;
							 AppState.selectedSubItem = 0;
							 AppState.currentIndex = 7;
			                 showDialog("Morosot", "Sia teu bisa ngondang ayeuna, Eweh kontak sia onlen" ,"", "Teruskeun");
						}
			      }
			      else if(arr[1].compareTo("1")==0) {
			      	client.send(RequestBuilder.buildListRequest(AppState.currentContact,"42"));
                	          AppState.menuOpen = 0;
                	          max99.canv.repaint();
			      }
			      else if(arr[1].compareTo("2")==0) {
			      	client.send(RequestBuilder.buildListRequest(AppState.currentContact,"41"));
                	          AppState.menuOpen = 0;
                	          max99.canv.repaint();
			      }
			      else if(arr[1].compareTo("4")==0) {
			      	showDialog("Ngaluarkeun..", "Cangkeul deeeeech :p...","","Teruskeun");
			      	client.send(RequestBuilder.buildLeaveConference(AppState.currentContact));
                	          AppState.menuOpen = 0;
                	          max99.canv.repaint();
			      }
			      else {
                    AppState.subMenuOpen = 1;
               	    AppState.selectedSubItem = 0;
                    max99.canv.repaint();
				}
			    }
				else if(arr[2].compareTo("4")==0&AppState.selectedMenuItem==3)
		        {
		        	if ( arr[1].compareTo("0") == 0) {
			       	    // save to file
                	    int sub=0;
				        String content="";
				        sub=((Vector)AppState.messageList.elementAt( AppState.prevIndexRightTab )).size();
				        for(int k=0;k<sub;k++){
				           content+=((Vector)AppState.contactList.elementAt( AppState.prevIndexRightTab )).elementAt(k) +" : "+((Vector)AppState.messageList.elementAt( AppState.prevIndexRightTab )).elementAt(k)+"\n\r";
				         }
				         String fileName=dateFileName(new Date( System.currentTimeMillis() ).toString());
				         FileSaveThread saver = new FileSaveThread(content.getBytes(), fileName+".txt");
				         saver.start();
                	     AppState.menuOpen = 0;
                	     max99.canv.repaint();

					} else if(arr[1].compareTo("1") == 0) {
						AppState.menuOpen = 0;
                	    int sub=0;
                	    sub=((Vector)AppState.messageList.elementAt( AppState.prevIndexRightTab )).size();
                	    if(sub>0) {
			               AppState.mailBox.setString(((Vector)AppState.messageList.elementAt( AppState.prevIndexRightTab )).elementAt(sub-1) +"");
			               max99.curr = AppState.mailBox;
				           max99.dsp.setCurrent(AppState.mailBox);
				           AppState.mailBox.setCommandListener(max99.canv);
                	     }
                	     else {
					        showDialog("Morosot", "Eweh tulisan pisan na layar sia nu ayeuna",  "", "Teruskeun");
				         }
				    }

				}

            }

		    else if((AppState.contactTypes.elementAt( AppState.prevIndexRightTab )+"").compareTo("gr") == 0) {
			    if(arr[2].compareTo("3")==0) {
			      if(arr[1].compareTo("0")==0) {
			      	 client.send(RequestBuilder.buildListRequest(AppState.currentContact,"44"));
                	          AppState.menuOpen = 0;
                	          max99.canv.repaint();
			      }
			      else if(arr[1].compareTo("1")==0) {
			      	 // multiSendMode 1 is set before the mail box editor is shown.
			      	 AppState.multiSendMode = 1;
                	          AppState.menuOpen = 0;
                	          max99.curr = AppState.mailBox;
				  max99.dsp.setCurrent(AppState.mailBox);
				  AppState.mailBox.setCommandListener(max99.canv);
			      }
			      else if(arr[1].compareTo("3")==0) {
			      	 // These commands go as messages to the name in textValues[26], with the
			      	 // current contact after the '#'. List code 44 on this menu sends a similar
			      	 // message with the picked member after a '%'.
			      	 client.send(RequestBuilder.buildMessage("Miluan#"+AppState.currentContact,AppState.textValues[26].toLowerCase().trim()));
                	          AppState.menuOpen = 0;
                	          max99.canv.repaint();
			      }
			      else if(arr[1].compareTo("4")==0) {
			      	AppState.currentIndex =18;
                	    AppState.menuOpen = 0;
					    max99.canv.repaint();
			      }
			      else if(arr[1].compareTo("5")==0) {
			      	 client.send(RequestBuilder.buildMessage("Mantog#"+AppState.currentContact,AppState.textValues[26].toLowerCase().trim()));
                	          AppState.menuOpen = 0;
                	          max99.canv.repaint();
			      }
			      else {
                    AppState.subMenuOpen = 1;
               	    AppState.selectedSubItem = 0;
                    max99.canv.repaint();
				}
			    }
		        else if(arr[2].compareTo("4")==0)
		        {
		        	if ( arr[1].compareTo("0") == 0) {
			    		client.send(RequestBuilder.buildListRequest(AppState.currentContact,"40"));
					   	AppState.menuOpen = 0;
		                max99.canv.repaint();
				    } else if(arr[1].compareTo("1") == 0) {
				    	client.send(RequestBuilder.buildListRequest(AppState.currentContact,"41"));
						AppState.menuOpen = 0;
		                max99.canv.repaint();
				    } else if(arr[1].compareTo("2") == 0) {
						showDialog("Ngaluarkeun..", "Cangkeul deeeeech :p...","","Teruskeun");
						client.send(RequestBuilder.buildLeaveRoom(AppState.currentContact));
		      		    AppState.menuOpen = 0;
				        max99.canv.repaint();
					}
				}

            }

 		}
         else if (arr[ 0 ].compareTo("8") == 0)
			{
	            		     if ( arr[ 1 ].compareTo("0" ) == 0 )
		                {
			            // Settings are saved at fixed positions, which must stay the same for the
			            // code that reads them back. textValues[48] is the private-chat limit and
			            // textValues[49] the auto-reply text used by findOrAddEntry.
			            AppState.st.open();
			            AppState.st.save(AppState.bits[2] +"", 5);
			            AppState.st.save(AppState.bits[3] + "", 6);
			            AppState.st.save(AppState.bits[4] + "", 7);
			            AppState.st.save(AppState.bits[5] + "", 8);
			            AppState.st.save(AppState.checkbitmaps2[0] +"", 11);
			            AppState.st.save(AppState.checkbitmaps2[1] +"", 12);
			            AppState.st.save(AppState.checkbitmaps2[2] +"", 13);
			            AppState.st.save(AppState.checkbitmaps2[3] +"", 14);
						AppState.st.save(AppState.bits[6] +"", 17);
						AppState.st.save(AppState.checkbitmaps2[4] +"", 18);
			            AppState.st.save(AppState.bits[7] + "", 29);
			            AppState.st.save(AppState.bits[8] + "", 33);
			            AppState.st.save(AppState.textValues[48] + "", 34);
			            AppState.st.save(AppState.textValues[49] + "", 35);
			            AppState.st.close();
			            showDialog("Impo", "Pengaturan di tunda!", "", "Teruskeun");
			            AppState.currentIndex = 5;
			            AppState.perma[ 5 ] = 0;
			            return;
		                }

		                else
 			          if (arr[ 1 ].compareTo("1") == 0 )
		                {
		                      AppState.currentIndex = 23;
			              max99.canv.repaint();
			              return;
 			          }

              else
                         if (arr[ 1 ].compareTo("2") == 0 )
			      {
				  AppState.currentIndex = 26;
				   max99.canv.repaint();
 				   return;
			      }

                        else
                     if (arr[ 1 ].compareTo("3") == 0 )
		      {
			  AppState.currentIndex = 28;
			  max99.canv.repaint();
 			  return;
		      }

			 else
				if (arr[ 1 ].compareTo("4") == 0 )
				{
		                // Drops the cached emoticon sheet and downloads it again in mode -3, as
		                // the EMO packet does.
		                ImageCache.remove("MAX99");
		                ImageDownloader iloader = new ImageDownloader(AppState.serverUrl +"e.png", -3);
		                iloader.start();
				showDialog("Impo", "Emot geus beres di anyarkeun" , "", "Teruskeun");
				return;
				}
		 }
		else if (arr[ 0 ].compareTo("9") == 0 )
        	{

              	SmsSender smsSender = new SmsSender( AppState.textValues[12], AppState.textValues[22] +" ngondang sia titah miluan max99 mobile instant messenger, sia bisa ngadunlud max99 di wap.messenger.example");
            	smsSender.start();
            	return;
		 }
		else
		if (arr[ 0 ].compareTo("10") == 0 ){

		        if ( arr[1].compareTo("0" ) == 0 )
	                {
	                    // Pending requests are handled newest first, from the ends of both
	                    // vectors, which the ADD packet fills in step. The vectors must not be
	                    // empty, or elementAt(-1) throws.
	                    client.send(RequestBuilder.buildContactRequest(AppState.pendingSenders.elementAt(AppState.pendingSenders.size() - 1 ) + "", "", "0"));
	    	            // removeElement drops the first equal entry, so when two pending texts are
	    	            // equal an earlier copy is removed instead of the last one.
	    	            AppState.pendingSenders.removeElement(AppState.pendingSenders.elementAt(AppState.pendingSenders.size() - 1 ) + "" );
	                    AppState.pendingMessages.removeElement(AppState.pendingMessages.elementAt(AppState.pendingMessages.size() - 1 ) + "" );
	                    AppState.scrollY[ AppState.currentIndex ] = AppState.labelHeight + 12;
                        showDialog("Pesen","tungguan..." , "Balikeun", "");
	                    if(AppState.pendingSenders.size() == 0)
			            {
			                // dialogFlag is set to 1 by the ACT packet and to 0 by the
			                // registration commands, so it chooses screen 1 or screen 5 once the
			                // queue is empty.
			                AppState.currentIndex = AppState.dialogFlag == 0 ? 5 : 1;
			            }
	                }
	                else if ( arr[1].compareTo("1" ) == 0 )
	                {
	                    client.send(RequestBuilder.buildContactAction(AppState.pendingSenders.elementAt(AppState.pendingSenders.size() - 1 ) + "", "0"));
	    	            AppState.pendingSenders.removeElement(AppState.pendingSenders.elementAt(AppState.pendingSenders.size() - 1 ) + "" );
	                    AppState.pendingMessages.removeElement(AppState.pendingMessages.elementAt(AppState.pendingMessages.size() - 1 ) + "" );
	                    AppState.scrollY[ AppState.currentIndex ] = AppState.labelHeight + 12;
                        showDialog("Pesen","tungguan..." , "Balikeun", "");
	                    if(AppState.pendingSenders.size() == 0)
			            {
			                AppState.currentIndex =AppState.dialogFlag == 0 ? 5 : 1;
			            }
	                }
	                else if ( arr[1].compareTo("2" ) == 0 )
	                {
	                    //cancel current
	                    AppState.pendingSenders.removeElement(AppState.pendingSenders.elementAt(AppState.pendingSenders.size() - 1 ) + "" );
	                    AppState.pendingMessages.removeElement(AppState.pendingMessages.elementAt(AppState.pendingMessages.size() - 1 ) + "" );
	                    AppState.scrollY[ AppState.currentIndex ] = AppState.labelHeight + 12;

	                    if(AppState.pendingSenders.size() == 0)
			            {
			                AppState.currentIndex = AppState.dialogFlag == 0 ? 5 : 1;
			            }
	                }
	                else
	                if( arr[1].compareTo("3" ) == 0 )
	                {
	                    //clear all
	                    AppState.pendingSenders.removeAllElements();
	                    AppState.pendingMessages.removeAllElements();
			            AppState.currentIndex = 5;
	                }
	                else
	                if( arr[1].compareTo("4" ) == 0 )
	                {
                        showDialog("Pesen","tungguan..." , "Balikeun", "");
	                    // Sends a fixed "1", "1" contact action without using the queue.
	                    client.send(RequestBuilder.buildContactAction("1", "1"));
	                    AppState.currentIndex = AppState.dialogFlag == 0 ? 5 : 1;
	                }

                   max99.canv.repaint();
                   return;
		}
		else if (arr[ 0 ].compareTo("11")==0){

                  if(arr[ 1 ].compareTo("0" ) == 0 )
	      {
		  // Sends the five favourite-room fields that the room menu prefilled.
		  client.send(RequestBuilder.buildFavoriteRooms(AppState.textValues[17],AppState.textValues[18],AppState.textValues[19],AppState.textValues[20],AppState.textValues[21]));
		  return;
	      }

		}

		else
		if (arr[ 0 ].compareTo("13")==0){

	             if(arr[ 1 ].compareTo("0") == 0 )
	      {

				 client.send(RequestBuilder.buildContactRequest(AppState.textValues[10], AppState.textValues[11], "1"));
				 AppState.textValues[10] = "";
				 AppState.textValues[11] = "";
				 showDialog("Pesen", "Pamenta nambahkeun sia geus dikirim..." , "Balikeun", "");
				 AppState.currentIndex = 5;
				 return;
	      }
		}
		else
		if (arr[ 0 ].compareTo("15")==0){

             if(arr[ 1 ].compareTo("0") == 0 )
	      {
		  client.send(RequestBuilder.buildJoinRoom(AppState.textValues[23]));
		  return;
	      }

		}

		else
		if (arr[ 0 ].compareTo("16")==0){

             if(arr[ 1 ].compareTo("0") == 0 )
	      {
			  client.send(RequestBuilder.buildCreateRoom(AppState.textValues[24]));
			  return;
	      }

		}

		else
		if (arr[ 0 ].compareTo("17")==0){

             if(arr[ 1 ].compareTo("0") == 0 )
	      {
		  client.send(RequestBuilder.buildRoomSearch(AppState.textValues[25]));
		  return;
	      }
		}

		else
		if (arr[ 0 ].compareTo("18")==0){

             if(arr[ 1 ].compareTo("0") == 0 )
	              {
		          AppState.st.open();
		          // textValues[26] is the target name used by the "gr" commands and [27] its code;
		          // they are stored at positions 15 and 16.
		          AppState.st.save(AppState.textValues[26]+"", 15);
			  AppState.st.save(AppState.textValues[27]+"", 16);
				  AppState.st.close();
				  showDialog("Impo", "Geus beres ngarubah!", "", "Teruskeun");
				  return;
		      }

			  else
				if (arr[ 1 ].compareTo("1") == 0 )
					{
	                       // dialogText comes from field 4 of the CFG packet. The name, code and
	                       // username are added to it without URL encoding. The dialog opens over
	                       // screen 7 when tabs exist, otherwise over screen 6.
	                       HttpFetchThread hft = new HttpFetchThread(AppState.dialogText + "" + AppState.textValues[26].toLowerCase().trim() + "&pass=" + AppState.textValues[27].toLowerCase().trim()+ "&regid="+AppState.textValues[5].toLowerCase().trim(),2);
                           hft.start();
					   AppState.currentIndex = (AppState.contactList.size() > 0) ? 7 : 6;
					   showDialog("Impo", "Multi set geus beres di asupkeun", "", "Teruskeun");
					   return;
				}

				else
				if (arr[ 1 ].compareTo("2") == 0 )
				{
			       client.send(RequestBuilder.buildMessage("", AppState.textValues[26].toLowerCase().trim()));
				   AppState.currentIndex = (AppState.contactList.size() > 0) ? 7 : 6;
				   showDialog("Impo", "Multi set sia dece coy","", "Teruskeun");
				return;
				}

				else
				if (arr[ 1 ].compareTo("3") == 0 )
				{
				       showDialog("Tulungan", "Jieun 12 ngaran keur multi , conto na max1, max2, max3 ....max12, tapi ulah nyieun kos kieu, conto na max01 , max02 jsb, ngaran sia kudu aya 1 to 12 neupi ka beres,  terus asupkeun ngaran nu ti heula keur di setup, inget bro kode na kudu sarua kabeh,  sia bisa nasupkeun/ngaluakeun multi sia ti pilihan setup.", "Teruskeun", "");
					return;
				}

		}

		else
		if (arr[ 0 ].compareTo("22") == 0 ){

		       if(arr[ 1 ].compareTo("0") == 0 )
	      {
		  client.send(RequestBuilder.buildMail(AppState.textValues[28],AppState.textValues[29]));
		  AppState.textValues[28] = "";
		 AppState.textValues[29] = "";
		  return;
	      }

		}
		else
		if (arr[ 0 ].compareTo("23")==0){

             if(arr[ 1 ].compareTo("0") == 0 )
	      {
		  AppState.st.open();
		  // Ten text fields are stored in order, textValues[30] to [39] at positions 19 to 28;
		  // each position is the field index minus 11.
		  AppState.st.save(AppState.textValues[30], 19);
		  AppState.st.save(AppState.textValues[31], 20);
		  AppState.st.save(AppState.textValues[32], 21);
		  AppState.st.save(AppState.textValues[33], 22);
		  AppState.st.save(AppState.textValues[34], 23);
		  AppState.st.save(AppState.textValues[35], 24);
		  AppState.st.save(AppState.textValues[36], 25);
		  AppState.st.save(AppState.textValues[37], 26);
		  AppState.st.save(AppState.textValues[38], 27);
		  AppState.st.save(AppState.textValues[39], 28);
		  AppState.st.close();
		  AppState.currentIndex = 8;
		  showDialog("Impo", "Tulisan geus beres di dirubah!", "", "Teruskeun");
		   return;
	      }

		}
		else if (arr[ 0 ].compareTo("24") == 0 )
		{
			    if( arr[ 1 ].compareTo("0") == 0 )
			    {
				// arr[2] is the image URL. Modes -1 and -2 pass different display modes to
				// ImageDownloader.
				ImageDownloader iloader = new ImageDownloader(arr[2], -1);
				iloader.start();
				 showDialog("Pesen", "Keur nyokot poto, tungguan.", "Balikeun", "");
				 return;
				}
				else
				if( arr[ 1 ].compareTo("1") == 0 )
			    {
				ImageDownloader iloader = new ImageDownloader(arr[2], -2);
				iloader.start();
				 showDialog("Pesen", "Keur nyokot poto, tungguan.", "Balikeun", "");
				 return;
				}
				 else
			      if( arr[ 1 ].compareTo("2") == 0 )
			      {
			       AppState.currentIndex = 5;
				   max99.canv.repaint();
				   return;
			      }
		}
		else
		 if (arr[ 0 ].compareTo("25") == 0){
		       if( arr[ 1 ].compareTo("0") == 0 )
		       {
		        	VoiceMessageForm.mode = 0;
				VoiceMessageForm speakerForm = new VoiceMessageForm("");
				Thread speakerThread = new Thread(speakerForm);
				// mediaUrl is assigned before the thread starts, so the form sees it when run()
				// begins.
				speakerForm.mediaUrl = arr[2];
		         showDialog("Pesen", "Keur nyokot pesen sora, tungguan.", "Balikeun", "");
                speakerThread.start();
		  	  return;
		     }
		     else
			      if( arr[ 1 ].compareTo("1") == 0 )
			      {
			       AppState.currentIndex = 5;
				   max99.canv.repaint();

				   return;
			      }

		}
		else
		if (arr[ 0 ].compareTo("26")==0){

             if(arr[ 1 ].compareTo("0") == 0 )
	              {

	              	// Both key codes are required; the new mapping is saved at positions 30 and 31
	              	// and also takes effect at once.
	              	if (AppState.textValues[43].compareTo("")==0||AppState.textValues[44].compareTo("")==0) {
	              		showDialog("Pesen", "Bereskeun heula ditelna","Balikeun", "");
					    return;
	              	}
	               AppState.st.open();
		           AppState.st.save(AppState.textValues[43]+"", 30);
			   AppState.st.save(AppState.textValues[44]+"", 31);
				   AppState.st.close();
	                       AppState.leftKeyCode=AppState.textValues[43];
	                       AppState.rightKeyCode=AppState.textValues[44];
				       AppState.currentIndex = 8;
				       showDialog("Pesen", "Key mapping beres","Balikeun", "");

				   return;
		      }

			  else
			      if( arr[ 1 ].compareTo("1") == 0 )
			      {
			       AppState.currentIndex = 5;
				   max99.canv.repaint();
				   return;
			      }

		}
		else
		 if (arr[ 0 ].compareTo("27")==0){
			 if(arr[ 1 ].compareTo("0") == 0 )
	      {
				 // Private chat with a typed name, lowercased and trimmed so it matches the form
				 // used for tab names elsewhere.
				 int index = findOrAddEntry(AppState.textValues[45].toLowerCase().trim(), 0,1);
	      		 selectIndex(index,1);
				 return;
	      }


		 }


		 else  if (arr[ 0 ].compareTo("28")==0){
		 	if(arr[ 1 ].compareTo("0") == 0 )
			 {
			          AppState.st.open();
				  AppState.st.save(AppState.textValues[46]+"", 32);
				  AppState.st.close();
				  AppState.currentIndex = 8;
				  showDialog("Pesen", "Pengatuan di tunda","Balikeun", "");
				  return;
			}


		 }

		  else  if (arr[ 0 ].compareTo("29")==0){
		  	if(arr[ 1 ].compareTo("0") == 0 )
			 {
			        AppState.currentIndex = 5;

				max99.canv.repaint();
			 }


		 }
		 else if (arr[ 0 ].compareTo("-1" ) == 0 )
                 {
		      // Generic controls. arr[2] names the control kind and arr[3] its index or chosen
		      // value: checkbox toggles bits[arr[3]], group toggles enabledMenu[arr[3]], textbox
		      // opens an editor.
		      if(arr[2].compareTo("[checkbox]")==0)
		      {
			  int index = Integer.parseInt(arr[3]);
			  if(AppState.bits[index]==0)
			  AppState.bits[index] =1;
			  else AppState.bits[index] =0;
	              }
	              else if(arr[2].compareTo("[group]")==0)
	              {
                          int index = Integer.parseInt(arr[3]);
                          if(AppState.enabledMenu[index]==0)
                          AppState.enabledMenu[index] =1;
                          else AppState.enabledMenu[index] =0;
                      }
		      else if(arr[2].compareTo("[textbox]")==0)
	  	      {
			  // The editor for the focused field opens holding its stored value. The canvas
			  // listens to it, so its commands come back to this method.
			  AppState.texts[AppState.focusedField].setString(AppState.textValues[AppState.focusedField]);
			  max99.curr = AppState.texts[AppState.focusedField];
		  	  max99.dsp.setCurrent(AppState.texts[AppState.focusedField]);
		  	  AppState.texts[AppState.focusedField].setCommandListener(max99.canv);
			  }
			 else if(arr[2].compareTo("[list]")==0)
			 {

			     // For list picks, arr[1] is the listId set when the list opened and arr[3] is the
			     // chosen item's text. Screen 7 is the default, and some branches override it.
			     AppState.currentIndex = 7;

			     if(arr[1].compareTo("40")==0) {
					client.send(RequestBuilder.buildKick(AppState.currentContact,arr[3]));
			      }

					else if(arr[1].compareTo("41")==0)
					{
				            int index = findOrAddEntry(arr[3], 0,1);
	                                    selectIndex(index,1);
				    }

				   else if(arr[1].compareTo("42")==0)
				   {
				   	HttpFetchThread fetcher = new HttpFetchThread(AppState.serverUrl + "" + "profiles.php?s="+AppState.debugTag +""+arr[3].trim().toLowerCase()+ ""+AppState.textValues[5].trim().toLowerCase(),1);
				   	fetcher.start();
				   	AppState.menuOpen=0;
				       }


				   else if(arr[1].compareTo("43")==0)
				   {
				   	client.send(RequestBuilder.buildBan(AppState.currentContact, arr[3]));
				    }

					 else if(arr[1].compareTo("44")==0)
				    {
				    	client.send(RequestBuilder.buildMessage("Tajong#"+AppState.currentContact+"%"+arr[3],AppState.textValues[26].toLowerCase().trim()));
				    }
					 else if(arr[1].compareTo("45")==0)
					 {
 				    	client.send(RequestBuilder.buildRoomInvite(arr[3],AppState.currentContact));
				    }
				    else if(arr[1].compareTo("46")==0)
				    {
				    	AppState.currentIndex = 5;
				    	if(arr[3].compareTo("Ajak ngabustam")==0) {
				    		//start chat
				    		int index = findOrAddEntry(AppState.listTitle, 0,1);
				    		selectIndex(index,1);
				    	}
				    	else if(arr[3].compareTo("Mere surat")==0) {
				    		 AppState.currentIndex = 22;
				    		AppState.textValues[28] = AppState.listTitle;
				    	}
				    	else if(arr[3].compareTo("Mere poto")==0) {
				    		AppState.currentContact = AppState.listTitle;
				    		photoTaker=null;
				    		photoTaker = new CameraThread();
				    		photoTaker.start();
				    		AppState.currentIndex = 5;
				    	}
				    	else if(arr[3].compareTo("Mere pesen sora")==0) {
				    		Thread speakerThread = new Thread();
            			    VoiceMessageForm speakerForm = null;
            			    VoiceMessageForm.mode=1;
            			    speakerForm = new VoiceMessageForm(AppState.listTitle);
                            speakerThread = new Thread(speakerForm);
                            speakerThread.start();
                          	AppState.currentIndex = 5;
				    	}

				    	else if(arr[3].compareTo("Pupus kontak")==0) {
				    		client.send(RequestBuilder.buildDeleteContact(AppState.listTitle));
				    	}
				    	else if(arr[3].compareTo("Neuleu profil")==0) {
				    		HttpFetchThread fetcher = new HttpFetchThread(AppState.serverUrl + "" + "profiles.php?s="+AppState.debugTag +""+AppState.listTitle.trim().toLowerCase()+ ""+AppState.textValues[5].trim().toLowerCase(),1);
				    		fetcher.start();
				    	}
			     }
					 else if(arr[1].compareTo("47")==0)
					{
						// With inputFlag 1 and bits[7] 1, the item is added to the transit buffer
						// on screen 7. Otherwise it is added to the mail box editor's text.
						if (	AppState.inputFlag == 1 & AppState.bits[7] == 1) {
			            	AppState.transit = AppState.transit + arr[3];
				 			AppState.currentIndex = 7;
			           		max99.canv.repaint();
				        	return;
			         	}
						String oldString = AppState.mailBox.getString();
			            AppState.mailBox.setString(oldString+ arr[3]);
				        max99.curr = AppState.mailBox;
			            max99.dsp.setCurrent(AppState.mailBox);
				        AppState.mailBox.setCommandListener(max99.canv);
				 	}
					else if(arr[1].compareTo("48")==0)
					{
						// The item text has a "]" followed by one character before the room name.
						// "[12] lobby" gives ls 3, so the name is "lobby". If there is no "]", ls
						// is -1 and one character is skipped.
						int ls=indexOf2(arr[3],"]");
		    			String mail=arr[3].substring(ls+2);
						client.send(RequestBuilder.buildJoinRoom(mail));
					}
					else if(arr[1].compareTo("49")==0)
					{
						client.send(RequestBuilder.buildConferenceInvite(AppState.currentContact,arr[3]));
					}
					else if(arr[1].compareTo("50")==0)
					{
						if(arr[3].compareTo("Kirim") == 0) {
						// The transit text is sent only when it is not empty, and inputFlag is
						// cleared after sending.
						if(AppState.transit.compareTo("") !=0) {
						    AppState.sendMessage(1);
			       	                    AppState.inputFlag = 0;
                        }

						}
						else if(arr[3].compareTo("Tambahan emot")==0) {
				        AppState.currentIndex = 21;
				        max99.canv.repaint();
				        }
						 else if(arr[3].compareTo("Tambahan Tulisan")==0)
						 {
			         			AppState.showQuickTexts();
			         			max99.canv.repaint();
				        }
                        else if(arr[3].compareTo("Selipkeun simbol")==0)
						{
							AppState.inputFlag = 0;
                            AppState.mailBox.setString(AppState.transit);
				     	    max99.curr = AppState.mailBox;
			        	    max99.dsp.setCurrent(AppState.mailBox);
				            AppState.mailBox.setCommandListener(max99.canv);
                        }
					}
					else if(arr[1].compareTo("51")==0)
					{
						client.send(RequestBuilder.buildContactAction(arr[3],"2"));
					}

		  }
		      // Every "-1" command ends with a full repaint.
		      max99.canv.repaint();
		      return;
		  }

	          else if(arr[0].compareTo("[radio]")==0)
		  {
                     // Radio group: arr[1] is the chosen index, and arr[2] to arr[3] is the
                     // inclusive range. Example: "[radio]=2=0=3=" sets checkbitmaps2[0..3] to
                     // 0,0,1,0.
                     int start = Integer.parseInt(arr[2]);
                     int stop = Integer.parseInt(arr[3]);
                     int index = Integer.parseInt(arr[1]);
					 for(int i=start;i<stop+1;i++)
		             {
		                 if ( i == index )
			         AppState.checkbitmaps2[i] = 1;
		                 else
			         AppState.checkbitmaps2[i] = 0;
	                     }
		             max99.canv.repaint();
		             return;

		      }
		      else if(arr[0].compareTo("[picture]")==0)
		      {
		       if( arr[1].compareTo("0") == 0 )
		       {
		            // Relies on photoTaker having been created by a photo menu item.
		            photoTaker.capturePhoto();
					return;
				}
		      }
		      else if(arr[0].compareTo("-2")==0)
		       {
			 if( arr[1].compareTo("0") == 0 )
		        {
					// arr[2] is a complete URL, kept whole because this group splits on '*'.
					HttpFetchThread hft = new HttpFetchThread(arr[2],1);
					hft.start();
				 	return;
			   }

				else
				if( arr[1].compareTo("1") == 0)
		        {
					try{
					// MIDlet.platformRequest throws ConnectionNotFoundException when the device
					// cannot handle the URL; the dialog then shows its message.
					AppState.main.platformRequest(arr[2]);
					}catch(Exception e){
			      showDialog("Morosot", "Morosot keur mukakeun buruan, cobaan deui : " + e.getMessage(), "", "Balikeun");
					}

			   }

		      }
		  }

	/**
	 * Handles one server packet. Every failure inside, from parsing, indexing or a missing field,
	 * ends in the catch at the bottom, which shows a status message and prints the error.
	 */
	public static void processMessage(String message) {

		   try {
			// each packet type is recognised by its leading marker
			if ( indexOf2(message, "\001NTC") == 0) {
				// Fields 1 to 3 are the code, title and text. Codes 15 and 16 also download the
				// image named in field 4.
				String errorCode = extractField(message, 1);
				String title = extractField(message, 2);
				String text = extractField(message, 3);
				if(errorCode.compareTo("15")==0) {
					String to=extractField(message, 4);
					ImageDownloader iloader = new ImageDownloader(to, -1);
					iloader.start();
				}
				else if(errorCode.compareTo("16")==0) {
					String to=extractField(message, 4);
					ImageDownloader iloader = new ImageDownloader(to, -1);
					iloader.start();
				}
				// The value is discarded, so this is only a check: a non-numeric code throws here
				// and the dialog is not shown.
				Integer.parseInt(errorCode);

				showDialog(title, text,"","Teruskeun");

			}
			else if ( indexOf2(message, "\001CHL") == 0) {
				String password = AppState.textValues[6].trim();
				// The challenge from field 1 is joined with the password and transformed in the
				// mode the server sends in field 3.
				String challenge = extractField(message, 1) + password;
				AppState.debugTag = extractField(message, 2);
				String tmeasure = extractField(message, 3);
                // The token must be computed from the server's field 2 before debugTag is replaced
                // by the hash of the password and lowercased username on the next line.
                token=encodeString(password+"max99"+AppState.textValues[5].trim().toUpperCase()+AppState.debugTag).substring(20);
                AppState.debugTag=encodeString(password+AppState.textValues[5].trim().toLowerCase());
				String responseData = transform(challenge, Integer.parseInt(tmeasure));
				client.send(RequestBuilder.buildLogin(AppState.textValues[5],responseData,""+ AppState.bits[1]));
				return;
			}
				else if ( indexOf2(message, "\001LGR") == 0) {
				String text = extractField(message, 1);
				// "1" means the login succeeded; other values do nothing here.
				if(text.compareTo("1") == 0) {
					client.loggedIn = 1;
					showDialog("Jamprat","Nyokotan eusi kontak|v:t...","","Balikeun");
					client.send(RequestBuilder.buildContactsFetch("dddd"));
					// java.util.Timer.schedule throws IllegalStateException for a task that is
					// already scheduled, so the flag keeps a second login from scheduling again.
					// Keep-alive runs every 680 ms from now; refresh runs every 1000 ms after one
					// second.
					if(timersStarted == 0) {
					AppState.keepAliveTimer.schedule(AppState.keepAliveTask, 0, 680);
					AppState.refreshTimer.schedule(AppState.refreshTask, 1000, 1000);
					timersStarted = 1;
					}

				}
				}
			else
			  if(indexOf2(message,"\001CTL")==0) {
			  	// Stores and parses the contact list, asks for the room list and shows screen 5.
			  	// It then loads the emoticon sheet from cache, or downloads it when nothing is
			  	// cached.
			  	AppState.defaultFormFields=extractField(message, 1);
			  	parseContactList(AppState.defaultFormFields);
			  	client.send(RequestBuilder.buildRoomListRequest());
			  	AppState.currentIndex = 5;
	  	      max99.canv.repaint();
	  	      Image favIcon=null;
              favIcon = ImageCache.load("MAX99", "");
              if(favIcon==null) {
					ImageDownloader iloader = new ImageDownloader(AppState.serverUrl +"e.png", -3);
					iloader.start();
			  }
		      else {
			    AppState.emoteSheet=favIcon;

			    // Cuts the sheet into 35 cells of 14 by 14, seven per row over five rows. Cell i
			    // is at x = (i mod 7)*14 and y = (i / 7)*14; cell 16 is at 28,28. The sheet must
			    // be at least 98 by 70 pixels, or createImage throws.
			    for(int i = 0;i < 7;i++)
			AppState.eImage1[i]= Image.createImage(AppState.emoteSheet, i*14, 0, 14, 14, Sprite.TRANS_NONE);

                      for(int i = 7;i < 14;i++)
			AppState.eImage1[i]= Image.createImage(AppState.emoteSheet, (i-7)*14, 14, 14, 14, Sprite.TRANS_NONE);

                    for(int i = 14;i < 21;i++)
			AppState.eImage1[i]= Image.createImage(AppState.emoteSheet, (i-14)*14, 28, 14, 14, Sprite.TRANS_NONE);

                      for(int i = 21;i < 28;i++)
			AppState.eImage1[i]= Image.createImage(AppState.emoteSheet, (i-21)*14, 42, 14, 14, Sprite.TRANS_NONE);

                      for(int i = 28;i < 35;i++)
			AppState.eImage1[i]= Image.createImage(AppState.emoteSheet, (i-28)*14, 56, 14, 14, Sprite.TRANS_NONE);

             }
                  return;
          }
			else
		 if ( indexOf2(message, "\001SMS") == 0) {

					// Takes five hex characters from position 16 of one digest and the first three
					// of the phone number's digest, and sends them with the credentials to the
					// number in field 1.
					String password = encodeString(AppState.temp3+AppState.textValues[5].trim().toLowerCase()).substring(16).substring(0,5)+encodeString(AppState.textValues[42].trim()).substring(0,3);
					SmsSender smsSender = new SmsSender(extractField(message,1), "Username=" + AppState.textValues[5].trim().toLowerCase() + " password=" + AppState.textValues[6].trim() + "" + password + "   keur ngamusawarahkeun masalah sok indit ka forum.messenger.example");
					smsSender.start();
				return;
			}

			else
		  if ( indexOf2(message, "\001RML") == 0 ) {
			  // The room list is stored as received and parsed later by the painting code.
			  AppState.roomList = extractField(message, 1);
		      max99.canv.repaint();

		      return;
	           }

		  	     else
		  	  if ( indexOf2(message, "\001FAV") == 0 ) {
				AppState.rooms[0] = extractField(message, 1);
				AppState.rooms[1] = extractField(message, 2);
				AppState.rooms[2] = extractField(message, 3);
				AppState.rooms[3] = extractField(message, 4);
				AppState.rooms[4] = extractField(message, 5);
				showDialog("Impo", "Kamar Favorit sia geus beres di anyarkeun", "", "Balikeun");
		        max99.canv.repaint();

		      return;
	           }

			else
		 if ( indexOf2(message, "\001CFG") == 0 ) {
			 // Field 2 is read and discarded. Field 3 is also copied into textValues[42], the
			 // phone field the registration check reads, and field 4 is the base URL used by
			 // "18=1".
			 AppState.serverUrl = extractField(message,1);
			 extractField(message,2);
			 AppState.unusedText = extractField(message,3);
			 AppState.dialogText = extractField(message,4);
			 AppState.textValues[42] = AppState.unusedText;
		  return;
	          }

		 else

		 if ( indexOf2(message, "\001ACT") == 0 ) {
		    // dialogFlag 1 makes the pending-request screens return to screen 1.
		    AppState.currentIndex = 1;
		    AppState.dialogFlag = 1;
		    max99.canv.repaint();
		    return;
		 }

			else
		   if ( indexOf2(message, "\001TAB") == 0 ) {

			String to = extractField(message,1);
			String type = extractField(message,2);
			// Field 2 is the tab type, 0 to 3 as in findIndex; a refused private tab gives -2,
			// which selectIndex ignores.
			int index = findOrAddEntry(to, Integer.parseInt(type), 0);
		        selectIndex(index,1);
			return;
			}

			else
		  if ( indexOf2(message, "\001TMS") == 0 ) {
			// Field 3, named time here, becomes the row text. Field 4 is "id:status:type"; "7:1:1"
			// gives id "7", status "1" and a room tab.
			String user = extractField(message,1);
			String time = extractField(message,3);
			String sender = extractField(message,2);
			String messageBody = extractField(message,4);
			String[] arr=split(messageBody+":", ':');
			// The appended ':' terminates the last piece. Any other number of pieces, for example
			// from extra colons, drops the packet.
			if(arr.length!=3)
			return;
			int x=Integer.parseInt(arr[2]);
			// The user's own rows with status "0" are skipped.
			if(AppState.textValues[5].toLowerCase().compareTo(user)==0&arr[1].compareTo("0")==0) return;
			int action = findOrAddEntry(sender,x,0);
			addMessage(user, time, arr[0], arr[1], action,1);
			return;
			}

			else
		   if ( indexOf2(message, "\001GMS") == 0 ) {
			String user = extractField(message,1);
			String time = extractField(message,3);
			String sender = extractField(message,2);
			String messageBody = extractField(message,4);
			// Group messages carry only "id:status" and always go to a type-2 tab.
			String[] arr=split(messageBody+":", ':');

			if(arr.length!=2) {
			  return;
			}
			if(AppState.textValues[5].toLowerCase().compareTo(user)==0&arr[1].compareTo("0")==0) return;
			int action = findOrAddEntry(sender, 2,0);
			addMessage(user, time, arr[0], arr[1], action,1);
			return;
			}

                        else
                   if ( indexOf2(message, "\001GRP") == 0 ) {
                        String sender=extractField(message, 1);
                        String msgCountStr=extractField(message, 2);
                        // The tab opens only when field 2 equals the user's own lowercased and
                        // trimmed name.
                        if(msgCountStr.equals(AppState.textValues[5].toLowerCase().trim())) {
                        int action = findOrAddEntry(sender,2, 0);
                        selectIndex(action,1);
                        }
                	return;
                   }



		  else
		   if ( indexOf2(message, "\001CLS") == 0)
				{
				// Field 1 is read but does not pick the tab; the selected tab is the one removed.
				// midletFocus2 0 ends the dialog state that showDialog sets.
				extractField(message, 1);
				removeCurrentItem();
				AppState.midletFocus2 = 0;
				max99.canv.repaint();
	        }


	      else
              if ( indexOf2(message, "\001ADD") == 0)
				{
				AppState.currentIndex = 10;
				// Sender and message are appended in step, so the newest-first handling in group
				// "10" takes matching entries from both vectors.
				AppState.pendingMessages.addElement(extractField(message, 2) + "" );
	    		AppState.pendingSenders.addElement(extractField(message, 1) + "");
				max99.canv.repaint();
				return;
	      }

		  else if ( indexOf2(message, "\001PMS") == 0 ) {
				String user = extractField(message, 1);
				String text = extractField(message, 2);
				// Private bodies are "id:status", giving two pieces after the appended ':'; other
				// shapes are dropped.
				String messageBody = extractField(message, 3);
				String[] arr=split(messageBody+":", ':');
				if(arr.length==2) {
					if(AppState.textValues[5].toLowerCase().compareTo(user)==0&arr[1].compareTo("0")==0) return;
					int action = findOrAddEntry(user, 0, 0);
					addMessage(user, text, arr[0], arr[1], action, 1);
					return;
				}
				return;
			}

		  else if ( indexOf2(message, "\001LST") == 0)
				{
					String whom = extractField(message, 2);
					extractField(message, 1);
					String listTitleType = extractField(message, 3);
					// listId sends the user's pick to the matching "-1" [list] branch. Names in
					// field 2 are comma-separated and must end with ',' for split. Ids without a
					// title below keep the previous title.
					AppState.listId=listTitleType;
					int listType= Integer.parseInt(listTitleType);
					String[] binvites=split(whom,',');
					if(listType==41)
					AppState.listTitle="Hayang Ngawadul";
					else if(listType==40)
					AppState.listTitle="Tajongan";
					else if(listType==42)
					AppState.listTitle="";
					else if(listType==43)
					AppState.listTitle="Jedogkeun";
					else if(listType==44)
					AppState.listTitle="Tajongan";
					else if(listType==48)
					AppState.listTitle="Miluan ngabustam";
					else if(listType==51)
					AppState.listTitle="Tong dijedogkeun";
			        AppState.backLevel = AppState.currentIndex;
			        AppState.menuOpen = 0;
			        AppState.scrollY[20] = AppState.labelHeight + 12;
			        AppState.perma[20] = 0;
			        AppState.currentIndex = 20;
			        AppState.listItems=binvites;

			        max99.canv.repaint();
			        return;
			}

		 else if ( indexOf2(message, "\001BYE") == 0) {
				// If any close throws, the exception is swallowed and the nulling and screen
				// change that follow are skipped.
				try {
                    client.input.close();
                    client.output.close();
	            client.socket.close();
                    client.input = null;
	            client.output = null;
		    client.socket = null;
	            AppState.currentIndex = 2;
	            max99.canv.repaint();
		return;
		}catch(Exception ie){}

		}
		  else if ( indexOf2(message, "\001FIL") == 0 ) {
				//upload
				String from = extractField(message, 1);
				String to = extractField(message, 2);
				String location = extractField(message, 3);
				String type = extractField(message, 4);
				// Type 1 uploads the last camera snapshot and type 3 the last voice recording.
				// Types 5 and 6 show incoming photo and voice screens with field 2 as text and
				// field 3 as id.
				if ( type.compareTo("1") == 0) {
					ImageUploadThread uploader = new ImageUploadThread(CameraThread.snapshot, from, location, to,0);
					uploader.start();
				}
				else if(type.compareTo("3") == 0) {
					ImageUploadThread uploader = new ImageUploadThread(VoiceMessageForm.lastRecording, from, location, to,1);
					uploader.start();
				}
				else if(type.compareTo("5") == 0) {
					AppState.currentIndex = 24;
		        	AppState.photoText=to;
		        	AppState.photoId=location;
				}
				else if(type.compareTo("6") == 0) { AppState.currentIndex = 25;
		        AppState.voiceText=to;
		        AppState.voiceId=location;

				}
				max99.canv.repaint();
				return;

			}

		else
		    if ( indexOf2(message, "\001STS") == 0 ) {
		        // Field 2 is the status digit and field 3 the mode passed to updateContactStatus:
		        // 1 change, 2 remove, 3 add.
		        String id = extractField(message, 1);
			String action = extractField(message, 2);
			String status = extractField(message, 3);
			updateContactStatus(id,action, Integer.parseInt(status));
			return;

		    }

		    else
		      if ( indexOf2(message, "\001NOP") == 0 ) {
		        // An empty reply; nothing to update.
		        return;
			}
			else if(indexOf2(message,"\001URL")==0) {
               String onlineRender=extractField(message,1);
               // Field 1 is fetched as a URL in mode 1, like the profile pages.
               HttpFetchThread refreshFetcher = new HttpFetchThread(onlineRender,1);
               refreshFetcher.start();
               return;
			}
				else if(indexOf2(message,"\001SCR")==0) {
				// The server sets the screen index directly; a non-numeric value lands in the
				// catch.
				int screenId=Integer.parseInt(extractField(message,1));

				AppState.currentIndex = screenId;
				max99.canv.repaint();
		        return;
			}
		     else if(indexOf2(message,"\001EMO")==0) {
					// Clears the cached sheet so that the next CTL packet or download uses the new
					// image.
					showDialog("impo", "Keheula plok :e...","","Balikeun");
                    ImageCache.remove("MAX99");
                      ImageDownloader iloader = new ImageDownloader(AppState.serverUrl +"e.png", -3);
					iloader.start();
			}
		} catch (Exception e) {
		     // A malformed packet only changes the status text; the connection and the tabs are
		     // left as they were.
		     AppState.stat="Pariksa heula paket data na";
		     max99.canv.repaint();
		     System.out.println("morosot"+e.toString());
	        }
	}
}
