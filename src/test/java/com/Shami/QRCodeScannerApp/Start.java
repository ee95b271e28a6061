/*
 * Builds the launcher without an intent, so the data folder travels in a system property of the
 * same name as the extra. It then follows whichever activity the launcher started last and, if a
 * control is named, clicks it and pumps the main looper while the script runs. Whichever activity
 * is on screen at the end is laid out at 480 by 800, its texts are printed and its pixels are
 * saved as a PNG. findText and printTexts both walk the view tree depth first.
 */
package com.Shami.QRCodeScannerApp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.milerel.kclientlibv50.CMyFormDlg;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start (not a test; surefire's patterns skip it): runs the launcher KClientDlg under Robolectric
 * on the data folder given by -Dkclient.dataFolder (default target/start-data), optionally chooses
 * the project -Dkclient.project=CODE, optionally clicks the control that shows -Dkclient.click=TEXT and
 * waits for its script, prints the texts on the screen and writes target/start.png.
 *   mvn -o -q test -Dtest=Start -Dkclient.dataFolder=/path/to/data [-Dkclient.project=CODE] [-Dkclient.click=TEXT]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
    @Test
    public void start() throws Exception
    {
        // KClientDlg.DATA_FOLDER serves here as a system property name; the launcher gets no
        // intent, so the property is where the folder comes from.
        if (System.getProperty(KClientDlg.DATA_FOLDER) == null)
            System.setProperty(KClientDlg.DATA_FOLDER, new File("target/start-data").getAbsolutePath());
        System.out.println("Data folder: " + System.getProperty(KClientDlg.DATA_FOLDER));

        KClientDlg launcher = Robolectric.buildActivity(KClientDlg.class).setup().get();
        String project = System.getProperty("kclient.project");
        ListView list = launcher.findViewById(R.id.KClientDlg_List);
        // The loop does nothing when no project is given, and it clicks every entry equal to the
        // project.
        for (int i = 0; project != null && i < list.getAdapter().getCount(); i++)
        {
            if (project.equals(list.getAdapter().getItem(i)))
                list.performItemClick(list, i, i);
        }

        Activity shown = launcher;
        Intent next = null;
        // getNextStartedActivity removes each intent as it returns it, so draining the queue keeps
        // only the last one, and a clicked project's form replaces one opened from LAST_PRJ.
        for (Intent started; (started = shadowOf(launcher).getNextStartedActivity()) != null; )
            next = started; // LAST_PRJ may have opened the project already
        if (next != null)
        {
            System.out.println("Started: " + next.getComponent().getClassName() + " " + next.getExtras());
            // Any other started activity is only printed, and the launcher stays the screen shown.
            if (next.getComponent().getClassName().equals(CMyFormDlg.class.getName()))
                shown = Robolectric.buildActivity(CMyFormDlg.class, next).setup().get();
        }

        String click = System.getProperty("kclient.click");
        // findText returns the first match in depth-first order, so when several views carry the
        // same text, the one earliest in the tree is clicked.
        View clicked = click != null ? findText(shown.getWindow().getDecorView(), click) : null;
        if (clicked != null)
        {
            System.out.println("Clicked: " + click);
            clicked.performClick();
            // The script runs on its own thread: wait until it opens a form, shows a message or ends.
            Intent opened = null;
            // At most 300 rounds of about 10 ms, roughly three seconds; each round idles the main
            // looper so that work the script posts to it gets run.
            for (int i = 0; i < 300 && opened == null && ShadowAlertDialog.getLatestAlertDialog() == null; i++)
            {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                // A started activity other than CMyFormDlg ends the wait, but it is neither shown
                // nor printed.
                opened = shadowOf(shown).getNextStartedActivity();
            }
            if (opened != null && opened.getComponent().getClassName().equals(CMyFormDlg.class.getName()))
            {
                System.out.println("Started: " + opened.getComponent().getClassName() + " " + opened.getExtras());
                shown = Robolectric.buildActivity(CMyFormDlg.class, opened).setup().get();
            }
            // A message is printed even when a form was opened as well.
            AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
            if (message != null)
                System.out.println("Message: " + ((TextView) message.findViewById(android.R.id.message)).getText());
        }

        View root = shown.getWindow().getDecorView().getRootView();
        // Measuring and laying out at exactly the bitmap's 480 by 800 makes the drawn views fill
        // the image.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("Screen of " + shown.getClass().getSimpleName() + ":");
        printTexts(root);

        // With the class's NATIVE graphics mode, draw renders real pixels into this ARGB_8888
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs covers a run before target exists; PNG is lossless, so the quality of 100 has no
        // effect.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png"))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/start.png");
    }

    static View findText(View view, String text)
    {
        // Buttons are TextViews too, so a control matches only when its whole text equals the one
        // given.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return view;
        // The instanceof check in the loop condition ends the loop at once for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    static void printTexts(View view)
    {
        // Both INVISIBLE and GONE stop the walk here, so a hidden view's whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty texts are skipped, and each text is indented by two spaces under the screen
        // heading.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
