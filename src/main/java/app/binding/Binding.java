package app.binding;

/**
 * Marker for an object bound to a type in a BindingRegistry.
 */
public interface Binding {
}
