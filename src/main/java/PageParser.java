/*
 * Splits a page's markup into two parallel static Vectors: each kept piece goes into texts and its
 * tag name into tags. The constructor scans for '<' and reads the tag name up to the first space
 * or '>'. For each known tag it pulls out the text up to the closing tag, then moves i so the loop
 * resumes after it. Text outside known tags is skipped. Nothing clears the Vectors, so each parse
 * appends. IMG entries start downloads that later replace the src string with an image.
 */
import java.util.Vector;

public final class PageParser
{

	/**
	 * Every branch adds the same number of entries to texts and to tags, so an entry and its tag
	 * share an index.
	 */
	public static Vector texts = new Vector();
	public static Vector tags = new Vector();

	
	/**
	 * Returns the text between the first start and the next end after it, or "" when end is
	 * missing or comes right after start. Example: for a href="x.gif", start href=" and end ",
	 * found is 2. The value begins at 8 and end is 5 chars on, giving x.gif.
	 */
	public static String extractBetween(String string,String start, String end)
	{
	
		String extract = "";
		int found = 0, i = 0;
	
		found = findIndex(string, start);
		i = findIndex(string.substring(found+start.length()), end);
	
		if ((found>=0) & (i>0))
			extract = string.substring(found+start.length(),found+start.length()+i);
	
		  return extract;
	}
	
	
	
	private static int findIndex(String string, String what)
	{
		int res = string.indexOf(what);
		return res;
	}

	
	
	
	public PageParser(String content)
	{
		
		// A runtime failure anywhere in the scan, such as an index out of range on cut-off markup,
		// lands in the catch at the bottom; entries added before it stay.
		try // lamun aya warna nu dirobah ku nu jadi morosot
		{

		int contentLen = content.length();
	
		for (int i=0; i<contentLen; i++)
		{
			if (content.charAt(i)=='<')
			{
				// This is a tag
				int spaceIndex = content.substring(i+1).indexOf(" ");
				int angleIndex = content.substring(i+1).indexOf(">");
				// A '<' with no later '>' ends the parse with what was gathered so far.
				if (angleIndex==-1)
					return;
				// The name ends at a space when one comes before the '>', so <A href=...> gives A
				// and <BR> gives BR. Closing tags give names such as /P, which match no branch.
				String tag = content.substring(i+1,i+1+(spaceIndex!=-1&spaceIndex<=angleIndex?spaceIndex:angleIndex));
			
	
			  // check
			  if (tag.toUpperCase().equals("BR"))
			  {
				  // <BR> .. </BR>
				  int pos = content.substring(i+4).toUpperCase().indexOf("</BR>");
				  // cek lek teu aya pos
				  if (pos!=-1)
				  {
	
					String subStr = content.substring(i+4,i+4+pos);
					// Puts i on the '>' of </BR>, and the loop's i++ then steps past it. Example:
					// for <BR>hi</BR> at i 0, pos is 2, the text is hi and i becomes 10, the last
					// index.
					i = i+8+pos;
					texts.addElement(subStr);
					tags.addElement("BR");
				  }
				  else
				  {
					  ChatCommands.showDialog("Morosot","Morosot keur nyokotan eusi html","","Teurskeun");
					  return;
				  }
	
			  }
			  else if (tag.toUpperCase().equals("MAX99"))
			  {
				  // <MAX99> .. </MAX99>
				  int pos = content.substring(i+7).toUpperCase().indexOf("</MAX99>");
				  // cek lek teu aya pos
				  if (pos!=-1)
				  {
	
					String subStr = content.substring(i+7,i+7+pos);
					// 14 is the 7 chars of <MAX99> plus the 8 of </MAX99>, less one, which leaves
					// i on the closing '>'; the other branches use the same sum.
					i = i+14+pos;
					texts.addElement(subStr);
					tags.addElement("MAX99");
				  }
				  else
				  {
					  ChatCommands.showDialog("Morosot","Morosot keur nyokotan eusi html","","Teurskeun");
					  return;
				  }
			  }
	
			  else if (tag.toUpperCase().equals("P"))
			  {
				  // <P> .. </P>
				  int pos = content.substring(i+3).toUpperCase().indexOf("</P>");
				  // cek lek teu aya pos
				  if (pos!=-1)
				  {
					texts.addElement(content.substring(i+3,i+3+pos));
					tags.addElement("P");
					i = i+6+pos;
				  }
				  else
				  {
					ChatCommands.showDialog("Morosot","Morosot keur nyokotan eusi html","","Teurskeun");
					return;
				  }
	
			  }
			  else if (tag.toUpperCase().equals("B"))
			  {
				  // <B> .. </B>				
				  int pos = content.substring(i+3).toUpperCase().indexOf("</B>");
				  // cek lek teu aya pos
				  if (pos!=-1)
				  {
					texts.addElement(content.substring(i+3,i+3+pos));
					tags.addElement("B");
					i = i+6+pos;
				  }
				  else
				  {
					ChatCommands.showDialog("Morosot","Morosot keur nyokotan eusi html","","Teurskeun");
					return;
				  }
	
			  }
			  else if (tag.toUpperCase().equals("A"))
			  {
				  // <A> .. </A>				
				  int pos = content.substring(i+2).toUpperCase().indexOf("</A>");
				  // cek lek teu aya pos
				  if (pos!=-1)
				  {
					// For A the skipped opening is only <A, so subStr still holds the attributes
					// and the '>' before the link text.
					String subStr = content.substring(i+2,i+2+pos);
					String link = extractBetween(subStr, "href=\"","\"");
					// The link text is whatever follows the first quote followed by '>'.
					String name = subStr.substring(subStr.indexOf("\">")+2);
				
					// A adds two entries, the href and then the text, both tagged A.
					texts.addElement(link);
					texts.addElement(name);
					tags.addElement("A");
					tags.addElement("A");
					i = i+5+pos;
				  }
				  else
				  {
					ChatCommands.showDialog("Morosot","Morosot keur nyokotan eusi html","","Teurskeun");
					return;
				  }
	
			  }
		  
		  
				else if (tag.toUpperCase().equals("PRE"))
				{
				// <PRE> </PRE>				
			  int pos = content.substring(i+5).toUpperCase().indexOf("</PRE>");
			  // cek lek teu aya pos
			  if (pos!=-1)
			  {
					texts.addElement(content.substring(i+5,i+5+pos));
					tags.addElement("PRE");
					i = i+10+pos;
			  }
			  else
			  {
				ChatCommands.showDialog("Morosot","Morosot keur nyokotan eusi html","","Teurskeun");
				return;
			  }
	
				}	  
		  
			  
				else if (tag.toUpperCase().equals("CENTER"))
				{
				// <CENTER></CENTER>
			  int pos = content.substring(i+8).toUpperCase().indexOf("</CENTER>");
			  // cek lek teu aya pos
			  if (pos!=-1)
			  {
					texts.addElement(content.substring(i+8,i+8+pos));
					tags.addElement("CENTER");
					i = i+16+pos;
			  }
			  else
			  {
				ChatCommands.showDialog("Morosot","Morosot keur nyokotan eusi html","","Teurskeun");
				return;
			  }
	
				}
			
				else if (tag.toUpperCase().equals("LI"))
				{
			  int pos = content.substring(i+4).toUpperCase().indexOf("</LI>");
			  // cek lek teu aya pos
			  if (pos!=-1)
			  {
					texts.addElement(content.substring(i+4,i+4+pos));
					tags.addElement("LI");
					i = i+8+pos;
			  }
			  else
			  {
				ChatCommands.showDialog("Morosot","Morosot keur nyokotan eusi html","","Teurskeun");
				return;
			  }
	
				}
				else if (tag.toUpperCase().equals("HR"))
				{
					// nothing
				}
	
				else if (tag.toUpperCase().equals("DD"))
				{
			  int pos = content.substring(i+4).toUpperCase().indexOf("</DD>");
			  // cek lek teu aya pos
			  if (pos!=-1)
			  {
					texts.addElement(content.substring(i+4,i+4+pos));
					tags.addElement("DD");
					i = i+8+pos;
			  }
			  else
			  {
				ChatCommands.showDialog("Morosot","Morosot keur nyokotan eusi html","","Teurskeun");
				return;
			  }
	
				}
			
				else if (tag.toUpperCase().equals("DL"))
				{
					// nothing
				}
				else if (tag.toUpperCase().equals("DT"))
				{
			  int pos = content.substring(i+4).toUpperCase().indexOf("</DT>");
			  // cek lek teu aya pos
			  if (pos!=-1)
			  {
					texts.addElement(content.substring(i+4,i+4+pos));
					tags.addElement("DT");
					i = i+8+pos;
			  }
			  else
			  {
				ChatCommands.showDialog("Morosot","Morosot keur nyokotan eusi html","","Teurskeun");
				return;
			  }
	
				}
	
				else if (tag.toUpperCase().equals("FONT"))
				{
			  int pos = content.substring(i+5).toUpperCase().indexOf("</FONT>");
			  // cek lek teu aya pos
			  if (pos!=-1)
			  {
					String subStr = content.substring(i+5,i+5+pos);
					// The colour is kept without its '#', and any other or missing value becomes
					// FF0000: color="#00FF00" stores 00FF00, while color="red" stores FF0000.
					String col = extractBetween(subStr, "color=\"","\"");
				
					// nonton lamun dimimitian ku # dupi croot di sanguna
					if (col.length() > 0 && col.charAt(0) == '#')
					{
							col = col.substring(1);
					}
					else
					{
						col = "FF0000";
					}
					
					// FONT adds two entries, the colour first and then the text after the opening
					// tag's quote and '>'.
					texts.addElement(col);
					tags.addElement("FONT");
				 
					String font = subStr.substring(subStr.indexOf("\">")+2);	
					texts.addElement(font);
					tags.addElement("FONT");
					i = i+11+pos;
				
			  }
			  else
			  {
				ChatCommands.showDialog("Morosot","Morosot keur nyokotan eusi html","","Teurskeun");
				return;
			  }
	
				}
				
				else if (tag.toUpperCase().equals("IMG"))
				{
	
			  // IMG is read up to the next />; when none follows, the parse stops with an error
			  // dialog.
			  int pos = content.substring(i+4).toUpperCase().indexOf("/>");
			  // cek lek teu aya pos
			  if (pos!=-1)
			  {
					String subStr = content.substring(i+4,i+4+pos);
					String link = extractBetween(subStr, "src=\"","\"");
					texts.addElement(link);
					tags.addElement("IMG");
					// ambil gambar
					int index = texts.size()-1;
					// The download gets the index of the src just added and later writes the image
					// there.
					ImageDownloader downloadThread = new ImageDownloader(link,index);
					downloadThread.start();
					// The tag text starts at i+4 and its / sits at i+4+pos, so adding 5 puts i on
					// the '>'.
					i = i+5+pos;
			  }
			  else
			  {
				ChatCommands.showDialog("Morosot","Morosot keur nyokotan eusi html","","Teurskeun");
				return;
			  }
	
				}		
					 
				else if (tag.toUpperCase().equals("BASE"))
				{
					// nothing
				}
	
				else if (tag.toUpperCase().equals("TITLE"))
				{
			  int pos = content.substring(i+7).toUpperCase().indexOf("</TITLE>");
			  // cek lek teu aya pos
			  if (pos!=-1)
			  {
					String subStr = content.substring(i+7,i+7+pos);
					texts.addElement(subStr);
					tags.addElement("TITLE");
					i = i+14+pos;
	
			  }
			  else
			  {
				ChatCommands.showDialog("Morosot","Morosot keur nyokotan eusi html","","Teurskeun");
				return;
			  }
	
				}
			
				else if (tag.toUpperCase().equals("I"))
				{
			  int pos = content.substring(i+3).toUpperCase().indexOf("</I>");
			  // cek lek teu aya pos
			  if (pos!=-1)
			  {
					String subStr = content.substring(i+3,i+3+pos);
					texts.addElement(subStr);
					tags.addElement("I");
					i = i+6+pos;
	
			  }
			  else
			  {
				ChatCommands.showDialog("Morosot","Morosot keur nyokotan eusi html","","Teurskeun");
				return;
			  }
	
				}		
	  
				
				else if (tag.toUpperCase().equals("FORM"))
				{
					// <FORM
					
					String link = extractBetween(content.substring(i+5), "action=\"", "\"");
					texts.addElement(link);
					tags.addElement("FORM");
					// FORM skips only <FORM, so the scan still reaches the tags inside the form;
					// action comes from the first action=" after this point.
					i=i+5;
				}
				
				else if (tag.toUpperCase().equals("INPUT"))
				{
					// INPUT looks 7 chars on, past <INPUT and one space, and each type branch puts
					// i on the '>' of its />. Other types add nothing, and the scan moves one char
					// on.
					String stype = extractBetween(content.substring(i+7), "type=\"","\"");
					if (stype.toUpperCase().equals("TEXT"))
					{
						int pos = content.substring(i+7).toUpperCase().indexOf("/>");
						String sname = extractBetween(content.substring(i+7), "name=\"","\"");
						// For TEXT the value is searched only up to this tag's />, while SUBMIT
						// and HIDDEN search the rest of the page.
						String sval = extractBetween(content.substring(i+7,i+7+pos+2), "value=\"","\"");
						texts.addElement(sname);
						tags.addElement("INPUT_TXT");
						texts.addElement(sval);
						tags.addElement("INPUT_TXT");
						i=i+7+pos+1;
					}
					else if (stype.toUpperCase().equals("SUBMIT"))
					{
						int pos = content.substring(i+7).toUpperCase().indexOf("/>");
						String sval = extractBetween(content.substring(i+7), "value=\"","\"");
						texts.addElement(sval);
						tags.addElement("INPUT_BTN");
						i=i+7+pos+1;
					}
					else if (stype.toUpperCase().equals("HIDDEN"))
					{
						int pos = content.substring(i+7).toUpperCase().indexOf("/>");
						String sname = extractBetween(content.substring(i+7), "name=\"","\"");
						String sval = extractBetween(content.substring(i+7), "value=\"","\"");
						texts.addElement(sname);
						tags.addElement("HIDDEN");
						texts.addElement(sval);
						tags.addElement("HIDDEN");
						i=i+7+pos+1;
					}
				}
				else if (tag.toUpperCase().equals("SELECT"))
				{
					// nothing
				}
				else if (tag.toUpperCase().equals("OPTION"))
				{
					// nothing
				}
	
			}
		}
	
		}
		catch (Exception e)
		{
			ChatCommands.showDialog("Morosot","Morosot keur nyokotan eusi html, cobaan deui : "+e.toString(),"","Teurskeun");
			return;
		}
	}
}
