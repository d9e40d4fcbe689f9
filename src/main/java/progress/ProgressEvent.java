package progress;

import java.io.Serializable;

/**
 * Data model for a progress event
 */
public class ProgressEvent implements Serializable {

	/**
	 * Value holder; fields are set only here and have no setters.
	 */
	public ProgressEvent(long currentBytes, long contentLength, boolean done) {
		this.currentBytes = currentBytes;
		this.contentLength = contentLength;
		this.done = done;
	}

	/**
	 * 当前读取字节长度
	 */
	private long currentBytes;
	/**
	 * 总字节长度
	 */
	private long contentLength;
	/**
	 * Taken as given; not derived from currentBytes reaching contentLength.
	 */
	private boolean done;

	public long getContentLength() {
		return contentLength;
	}

	public long getCurrentBytes() {
		return currentBytes;
	}

	/** The bytes read so far; the same as {@link #getCurrentBytes()}. */
	public long getCurrent() {
		return currentBytes;
	}

	/** The whole length in bytes; the same as {@link #getContentLength()}. */
	public long getTotal() {
		return contentLength;
	}

	public boolean isDone() {
		return done;
	}

	@Override
	public String toString() {
		return "ProgressModel{" +
				"currentBytes=" + currentBytes +
				", contentLength=" + contentLength +
				", done=" + done +
				'}';
	}
}
