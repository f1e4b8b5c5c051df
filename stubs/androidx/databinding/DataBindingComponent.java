// Stand-in for androidx.databinding:databinding-runtime DataBindingComponent (generated interface; this app binds no adapters).
package androidx.databinding;

public interface DataBindingComponent {
}
