/*
 * Declares an empty abstract Activity subclass adding no members or behavior.
 */
package pelbero.ui;

import android.app.Activity;

public abstract class BaseActivity extends Activity {}
