/*
 * AntiCollisionCode subtype with no fields; unlike FixedQCode it carries no value.
 */
package pelbero.reader2;

public class DynamicQCode extends AntiCollisionCode {
}
