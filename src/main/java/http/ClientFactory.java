package http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import transfer.ProgressListener;

/**
 * Request bodies that report how far they have been written.
 */
public final class ClientFactory {

    private ClientFactory() {
    }

    /**
     * @return a body that writes body and tells listener, after each chunk, the bytes written so
     * far, the total (-1 when unknown) and whether all of it is written
     */
    public static RequestBody wrap(final RequestBody body, final ProgressListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                Sink counting = new ForwardingSink(sink) {
                    private long written = 0L;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        if (listener != null) {
                            listener.onProgress(written, total, total >= 0 && written >= total);
                        }
                    }
                };
                BufferedSink buffered = Okio.buffer(counting);
                body.writeTo(buffered);
                buffered.flush();
            }
        };
    }
}
