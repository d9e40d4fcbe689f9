package listener;

/**
 * Told which row of a list was tapped: its position and its item.
 */
public interface ItemClickListener<T> {
    void onItemClick(int position, T item);
}
