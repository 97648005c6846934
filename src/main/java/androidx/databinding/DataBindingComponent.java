package androidx.databinding;

/**
 * The component interface the data-binding compiler would generate. No binding adapters here
 * need instances, so it has no members.
 */
public interface DataBindingComponent {
}
