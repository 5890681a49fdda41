package androidx.databinding;

/**
 * Stand-in for the data binding runtime's ObservableField: a value that notifies its callbacks
 * when set to something else.
 */
public class ObservableField<T> extends BaseObservable {

    private T mValue;

    /**
     * Unlike the library, there is no constructor taking Observable dependencies.
     */
    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
