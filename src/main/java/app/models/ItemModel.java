/*
 * Adds no members and relies on Model's keyed entries and owner.
 */
package app.models;

import app.core.Model;

public class ItemModel extends Model
{
}
