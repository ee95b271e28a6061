/*
 * AlertDialog with its own vertical layout of a large title, a message line and a horizontal
 * progress bar running from 0 to 100. The constructor builds this layout, and the setTitle and
 * setMessage overrides write into these views rather than the dialog's built-in title and message.
 * setProgressValue hides the bar for negative values and otherwise shows it at the given value.
 */
package app.scanner;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressAlertDialog extends AlertDialog
{
	ProgressBar progressBar;
	TextView titleView, messageView;

	public ProgressAlertDialog(Context context) 
	{
		super(context);
		buildLayout(context);
	}
	
	public void buildLayout(Context context)
	{	
		LinearLayout rootLayout = new LinearLayout(context);		
		rootLayout.setOrientation(LinearLayout.VERTICAL);		
		titleView = new TextView(context);
		titleView.setTextAppearance(context, android.R.style.TextAppearance_Large);
		messageView = new TextView(context);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setIndeterminate(false);
		// The bar starts hidden and appears only once setProgressValue receives a value of 0 or
		// more.
		progressBar.setVisibility(View.INVISIBLE);
		progressBar.setMax(100);
		rootLayout.addView(titleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rootLayout.addView(messageView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rootLayout.addView(progressBar, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setView(rootLayout);
	}
	
	public void setProgressValue(int currentPercentage)
	{
		if (currentPercentage < 0)
		{
			progressBar.setVisibility(View.INVISIBLE);
		}
		else
		{
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(currentPercentage);
		}
	}
	
	@Override
	public void setMessage(CharSequence message)
	{
		messageView.setText(message);
	}
	
	@Override
	public void setTitle(CharSequence title)
	{
		// The appended CR LF adds an empty line below the title text.
		titleView.setText(title + "\r\n");
	}
}
