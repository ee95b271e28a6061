/*
 * List adapter that shows one row per project, pairing each name with the icon string at the same
 * index of a parallel array. The row count comes from the names array given to the superclass, so
 * the icons array must be at least as long as the names array or getView fails on the missing
 * index. An empty icon string shows the bundled default icon; any other string is used as an image
 * URI.
 */
package app.scanner;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Shami.QRCodeScannerApp.R;

public class ProjectListAdapter extends ArrayAdapter<String>
{
    private final Context context;
    private final String[] projectIcons;
    private final String[] projectNames;

    @Override
    public String getItem(int position)
    {
        // Reads from the stored names array, which is the same array the superclass was given, so
        // positions match the rows shown.
        return projectNames[position];
    }

    public ProjectListAdapter(Context context, String[] _projectIcons, String[] _projectNames)
    {
        // Rows use the projectlistitem layout, and the superclass takes its item count from the
        // names array.
        super(context, R.layout.projectlistitem, _projectNames);
        this.context = context;
        this.projectIcons = _projectIcons;
        this.projectNames = _projectNames;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // 1. Create inflater
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 2. Get rowView from inflater
        View rowView = inflater.inflate(R.layout.projectlistitem, parent, false);
        // 3. Get TextView from rowView
        TextView projectNameTextView = (TextView) rowView.findViewById(R.id.projectNameTextView);
        // 4. Get icon ImageView from rowView
        ImageView projectIconImageView = (ImageView) rowView.findViewById(R.id.projectIconImageView);
        // 5. Set project name into textview
        projectNameTextView.setText(projectNames[position]);
        // 6. Pick the appropriate icon, then set icon into imageview
        if(projectIcons[position].equals(""))
        {
            // An empty icon string selects the bundled default drawable. A null entry would throw
            // NullPointerException at the equals call above.
            projectIconImageView.setImageResource(R.drawable.kapp_default_icon);
        }
        else
        {
            // Any non-empty string is parsed as a URI with no check that it points to an image,
            // and the view then loads from that URI.
            projectIconImageView.setImageURI(Uri.parse(projectIcons[position]));
        }
        // 7. return rowView
        return rowView;
    }
}
