package androidx.databinding;

/** The binding component type that the data-binding build step would write; none is used. */
public interface DataBindingComponent {
}
