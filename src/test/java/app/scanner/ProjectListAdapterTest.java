/*
 * Runs under Robolectric with two empty icon entries and two project names. It checks that the
 * adapter reports two rows and that each row shows its name. It also checks that each row's icon
 * is the default one, by the colour of the bitmap's centre pixel.
 */
package app.scanner;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.Shami.QRCodeScannerApp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProjectListAdapterTest
{
    @Test
    public void showsEachProjectNameAndTheDefaultIconWhenAProjectHasNone()
    {
        Context context = RuntimeEnvironment.getApplication();
        // Empty strings in the first array model projects without an icon; the second array gives
        // the names.
        ProjectListAdapter adapter = new ProjectListAdapter(context, new String[] {"", ""}, new String[] {"STOCK", "ORDERS"});
        FrameLayout parent = new FrameLayout(context);

        assertEquals(2, adapter.getCount());
        for (int i = 0; i < 2; i++)
        {
            android.view.View row = adapter.getView(i, null, parent);
            // The expected text comes from getItem(i), so row text must match the adapter's item.
            assertEquals(adapter.getItem(i), ((TextView) row.findViewById(R.id.projectNameTextView)).getText().toString());
            ImageView icon = row.findViewById(R.id.projectIconImageView);
            // The cast needs the icon to be a BitmapDrawable; any other drawable type fails with
            // ClassCastException.
            android.graphics.Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
            // kapp_default_icon is a blue square
            assertEquals(0xFF1565C0, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        }
    }
}
