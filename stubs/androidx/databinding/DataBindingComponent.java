package androidx.databinding;

/**
 * Stand-in for the data binding runtime's DataBindingComponent: this app declares no instance
 * binding adapters, so the component has no members.
 */
public interface DataBindingComponent {
}
