package ph;

/**
 * What a {@link d_2#create} source reports through: values, then completion.
 */
public interface ObservableEmitter<T> {

    void onNext(T value);

    void onComplete();
}
