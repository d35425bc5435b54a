/*
 * Builds a send intent prefilled with one recipient, a subject, a body and optional CC, BCC and
 * file attachments. The three-argument constructor passes null for every optional, giving a plain
 * single-message send.
 */
package cz.torvalin.android.fw.mail;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

public class EmailIntent extends Intent 
{  
  public EmailIntent(String email, String subject, String text)
  {
    this(email, subject, text, null, null, null);
  }
  
  public EmailIntent(String email, String subject, String text, 
                  String[] cc, String[] bcc, String[] files)
  {
    super(android.content.Intent.ACTION_SEND);
    
    setType("plain/text");
    putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });
    putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
    putExtra(android.content.Intent.EXTRA_TEXT, text);
    if(cc != null)
    {
      putExtra(android.content.Intent.EXTRA_CC, cc);
    } 
    if(bcc != null)
    {
      putExtra(android.content.Intent.EXTRA_BCC, bcc);
    }
    // Any non-null files array, even an empty one, switches the action to multi-send, so the
    // stream extra carries a list of URIs.
    if(files != null)
    {
      
      setAction(Intent.ACTION_SEND_MULTIPLE);
      
      ArrayList<Uri> uris = new ArrayList<Uri>();
      for(String file : files)
      {
        File fileIn = new File(file);
        // Each path becomes a file URI exactly as given, with no check that the file exists.
        Uri u = Uri.fromFile(fileIn);
        uris.add(u);
        
      }
      putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
    }
  }
  
}
