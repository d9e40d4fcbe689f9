/*
 * Downloads a URL with one blocking HTTP call and streams the body into a local file, reporting
 * progress to an RxJava observer as a 0–100 percentage. The caller owns the observer. The download
 * ends with onCompleted after a full copy or an unsuccessful status, or with onError on an I/O
 * failure, and both streams are closed in finally either way.
 */
package image.gallery;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

import rx.Observer;

import app.network.ApiClient;

public class ImageDownloader {

    public void download(Observer<? super Integer> subscriber, String sourcePath, String localPath) {

        InputStream is = null;
        OutputStream os = null;

        try {

            Response response = ApiClient.getInstance().longTimeoutClient.newCall(new Request.Builder().url(sourcePath).build()).execute();

            if (!response.isSuccessful()) {

                // An unsuccessful status completes the observer without emitting progress or
                // creating the file.
                subscriber.onCompleted();
                return;

            }

            is = response.body().byteStream();
            long contentLength = response.body().contentLength();

            os = new FileOutputStream(localPath);

            byte[] buff = new byte[2048];
            int len;
            long downloadLOng = 0;
            subscriber.onNext(0);

            while ((len = is.read(buff)) != -1) {

                downloadLOng += len;
                // The multiplication happens in long arithmetic before dividing, e.g. 2048 bytes
                // of 4096 gives 100*2048/4096 = 50.
                subscriber.onNext((int) (100 * downloadLOng / contentLength));
                os.write(buff, 0, len);

            }

            os.flush();
            os.close();
            is.close();

        } catch (IOException e) {

            // Returning here skips the final onCompleted, so an observer gets either an error or a
            // completion, not both.
            subscriber.onError(e);
            return;

        } finally {

            try {

                if (is != null) is.close();

            } catch (IOException ignored) {
            }

            try {

                if (os != null) os.close();

            } catch (IOException ignored) {
            }


        }

        // Reached only when the copy loop finishes without an exception.
        subscriber.onCompleted();

    }

}
