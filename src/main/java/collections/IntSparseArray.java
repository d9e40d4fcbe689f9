package collections;

/**
 * SparseArrays map integers to Objects. Unlike a normal array of Objects,
 * there can be gaps in the indices.
 * 
 * <p>Note that this container keeps its mappings in an array data structure,
 * using a binary search to find keys.</p>
 * 
 * <p>It is possible to iterate over the items in this container using
 * {@link #keyAt(int)} and {@link #valueAt(int)}. Iterating over the keys using
 * <code>keyAt(int)</code> with ascending values of the index will return the
 * keys in ascending order.</p>
 */
public class IntSparseArray<E> implements Cloneable {
	/**
	 * Sentinel stored in values for a removed entry: get treats its slot as absent, putInternal
	 * reuses the slot, and gc drops it.
	 */
	private static final Object DELETED = new Object();
	/**
	 * While true, slots may hold DELETED, so size(), keyAt() and valueAt() compact first to make
	 * indices count live entries only.
	 */
	private boolean needsGarbageCollection = false;

	/**
	 * Creates a new SparseArray containing no mappings.
	 */
	public IntSparseArray() {
		this(10);
	}

	/**
	 * Creates a new SparseArray containing no mappings that will not
	 * require any additional memory allocation to store the specified
	 * number of mappings.  If you supply an initial capacity of 0, the
	 * sparse array will be initialized with a light-weight representation
	 * not requiring any additional array allocations.
	 */
	public IntSparseArray(int initialCapacity) {
		if (initialCapacity == 0) {
			keys = ArrayUtils.EMPTY_INTS;
			values = ArrayUtils.EMPTY_OBJECTS;
		} else {
			// Capacity is rounded by idealIntArraySize, so the arrays may end up longer than
			// requested.
			initialCapacity = ArrayUtils.idealIntArraySize(initialCapacity);
			keys = new int[initialCapacity];
			values = new Object[initialCapacity];
		}
	}

	@Override
	public IntSparseArray<E> clone() {
		IntSparseArray<E> clone = null;
		try {
			// super.clone() copies the fields shallowly, so both arrays are cloned to keep the
			// copies independent; the stored values themselves stay shared.
			clone = (IntSparseArray<E>) super.clone();
			clone.keys = keys.clone();
			clone.values = values.clone();
		} catch (CloneNotSupportedException cnse) {
			throw new AssertionError(cnse);
		}
		return clone;
	}

	/**
	 * Gets the Object mapped from the specified key, or <code>null</code>
	 * if no such mapping has been made.
	 */
	public E get(int key) {
		return get(key, null);
	}

	/**
	 * Gets the Object mapped from the specified key, or the specified Object
	 * if no such mapping has been made.
	 */
	public E get(int key, E valueIfKeyNotFound) {
		// Searches only the first size entries. A negative result means the key is absent and is
		// the complement of its insertion point.
		int i = ArrayUtils.binarySearch(keys, size, key);
		if (i < 0 || values[i] == DELETED) {
			return valueIfKeyNotFound;
		} else {
			return (E) values[i];
		}
	}

	/**
	 * Removes all keys and values from the SparseArray.
	 */
	public void clear() {
		// Values are nulled to drop references. Keys are left as they are, since size bounds every
		// read.
		int n = size;
		Object[] values = this.values;

		for (int i = 0; i < n; i++) {
			values[i] = null;
		}

		size = 0;
		needsGarbageCollection = false;
	}

	/**
	 * Puts a key/value pair into the array, optimizing for the case where
	 * the key is greater than all existing keys in the array.
	 */
	public void put(int key, E value) {
		int s = size;
		// Fast append only when the key is greater than the last key. Equal or smaller keys take
		// the sorted insert, which also replaces an existing key.
		if (s != 0 && key <= keys[s - 1]) {
			putInternal(key, value);
			return;
		}

		// Compacting can free room, so it is tried before growing the arrays.
		if (needsGarbageCollection && s >= keys.length) {
			gc();
			// The size may have shrunk after compaction.
			s = size;
		}

		if (s >= keys.length) {
			int n = ArrayUtils.idealIntArraySize(s + 1);

			int[] nkeys = new int[n];
			Object[] nvalues = new Object[n];

			System.arraycopy(keys, 0, nkeys, 0, keys.length);
			System.arraycopy(values, 0, nvalues, 0, values.length);

			keys = nkeys;
			values = nvalues;
		}

		keys[s] = key;
		values[s] = value;
		s = s + 1;
		size = s;
	}


	/**
	 * The internal function of put functionality
	 *
	 * @param key key
	 */
	public void putInternal(int key, E value) {//获得key的索引地址
		int i = ArrayUtils.binarySearch(keys, size, key);
		if (i >= 0) {
			values[i] = value;
		} else {
			// Insertion point: a search result of -3 gives i = 2.
			i = ~i;
			// Reusing a removed slot at the insertion point keeps keys sorted without shifting,
			// because its neighbours still bracket the key.
			if (i < size && values[i] == DELETED) {
				keys[i] = key;
				values[i] = value;
				return;
			}

			// Compaction moves entries, so the insertion point found earlier is stale afterwards.
			if (needsGarbageCollection && size >= keys.length) {
				gc();

				// Search again because indices may have changed.
				i = ~ArrayUtils.binarySearch(keys, size, key);
			}

			if (size >= keys.length) {
				int n = ArrayUtils.idealIntArraySize(size + 1);

				int[] nkeys = new int[n];
				Object[] nvalues = new Object[n];

				System.arraycopy(keys, 0, nkeys, 0, keys.length);
				System.arraycopy(values, 0, nvalues, 0, values.length);

				keys = nkeys;
				values = nvalues;
			}

			// Shifts the tail right by one to open slot i.
			if (size - i != 0) {
				System.arraycopy(keys, i, keys, i + 1, size - i);
				System.arraycopy(values, i, values, i + 1, size - i);
			}

			keys[i] = key;
			values[i] = value;
			size++;
		}
	}


	/**
	 * Returns the number of key-value mappings that this SparseArray
	 * currently stores.
	 */
	public int size() {
		if (needsGarbageCollection) {
			gc();
		}
		return size;
	}

	/**
	 * Given an index in the range <code>0...size()-1</code>, returns
	 * the key from the <code>index</code>th key-value mapping that this
	 * SparseArray stores.
	 *
	 * <p>The keys corresponding to indices in ascending order are guaranteed to
	 * be in ascending order, e.g., <code>keyAt(0)</code> will return the
	 * smallest key and <code>keyAt(size()-1)</code> will return the largest
	 * key.</p>
	 */
	public int keyAt(int index) {
		if (needsGarbageCollection) {
			gc();
		}

		return keys[index];
	}

	/**
	 * Given an index in the range <code>0...size()-1</code>, returns
	 * the value from the <code>index</code>th key-value mapping that this
	 * SparseArray stores.
	 *
	 * <p>The values corresponding to indices in ascending order are guaranteed
	 * to be associated with keys in ascending order, e.g.,
	 * <code>valueAt(0)</code> will return the value associated with the
	 * smallest key and <code>valueAt(size()-1)</code> will return the value
	 * associated with the largest key.</p>
	 */
	public E valueAt(int index) {
		if (needsGarbageCollection) {
			gc();
		}

		return (E) values[index];
	}

	/**
	 * Moves live entries down in order and nulls the vacated value slots. Example: values [a,
	 * DELETED, b] become [a, b, null] with size 2, and keys keep ascending order.
	 */
	private void gc() {
		int n = size;
		int o = 0;
		int[] keys = this.keys;
		Object[] values = this.values;

		for (int i = 0; i < n; i++) {
			Object val = values[i];

			if (val != DELETED) {
				if (i != o) {
					keys[o] = keys[i];
					values[o] = val;
					values[i] = null;
				}

				o++;
			}
		}

		needsGarbageCollection = false;
		size = o;
	}

	/**
	 * Returns a string representation of the object.
	 */
	@Override
	public String toString() {
		if (size() <= 0) {
			return "{}";
		}

		// Initial capacity guesses about 28 characters per entry.
		StringBuilder buffer = new StringBuilder(size * 28);
		buffer.append('{');
		for (int i = 0; i < size; i++) {
			if (i > 0) {
				buffer.append(", ");
			}
			int key = keyAt(i);
			buffer.append(key);
			buffer.append('=');
			E value = valueAt(i);
			// A map that contains itself prints a label, which avoids endless recursion.
			if (value != this) {
				buffer.append(value);
			} else {
				buffer.append("(this Map)");
			}
		}
		buffer.append('}');
		return buffer.toString();
	}

	private int[] keys;//id数组
	private Object[] values;//值数组
	private int size;//数量
}
