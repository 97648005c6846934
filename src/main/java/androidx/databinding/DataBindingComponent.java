package androidx.databinding;

/**
 * Written by hand in place of the one the data-binding compiler generates; no binding adapter of
 * this project needs a component, so it is empty.
 */
public interface DataBindingComponent {
}
