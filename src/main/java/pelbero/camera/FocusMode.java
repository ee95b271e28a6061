/*
 * Three focus choices: Focus_Auto, Focus_Fix and Focus_Far.
 */
package pelbero.camera;

public enum FocusMode {
    Focus_Auto,
    Focus_Fix,
    Focus_Far
}
