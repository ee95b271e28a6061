/*
 * Builds a lookup from class to Binding out of a set of TypeBinding pairs given at construction.
 */
package pelbero.registry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.binding.Binding;

public class BindingRegistry {
    /**
     * A later pair for the same type replaces an earlier one, following the set's iteration order.
     */
    private final Map bindings = new HashMap();

    public BindingRegistry(Set bindingSet) {
        Iterator bindingIterator = bindingSet.iterator();
        while (bindingIterator.hasNext()) {
            // Every element of the set must be a TypeBinding, or this cast throws
            // ClassCastException.
            TypeBinding typeBinding = (TypeBinding) bindingIterator.next();
            this.bindings.put(typeBinding.getType(), typeBinding.getBinding());
        }
    }

    /**
     * Pairs a class with its Binding; the getters are package-private, so only this package reads
     * them.
     */
    public static class TypeBinding {
        private final Class type;
        private final Binding binding;

        public TypeBinding(Class type, Binding binding) {
            this.type = type;
            this.binding = binding;
        }

        final Class getType() {
            return this.type;
        }

        final Binding getBinding() {
            return this.binding;
        }
    }
}
